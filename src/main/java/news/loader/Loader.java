/*
 * Generic asynchronous loader that takes a request and reports one result type through
 * LoadCallback.
 */
package news.loader;

import android.app.Activity;

import news.loader.callback.LoadCallback;

public interface Loader<Q, R> {
    void load(Activity activity, Q request, LoadCallback<R> callback);
}
