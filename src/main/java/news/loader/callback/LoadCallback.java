/*
 * Receives the outcome of a load: the result on success, or the Throwable that stopped it.
 */
package news.loader.callback;

public interface LoadCallback<T> {
    void onLoaded(T result);

    void onFailed(Throwable t);
}
