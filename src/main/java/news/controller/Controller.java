/*
 * Loads list data for an activity: load fetches the first screen and loadMore the following pages,
 * and both report through LoadCallback.
 */
package news.controller;

import android.app.Activity;

import news.loader.callback.LoadCallback;
import news.request.Request;

/**
 * 列表数据的加载：首屏 load，翻页 loadMore。
 */
public interface Controller {
    void load(Activity activity, Request param, LoadCallback callback);

    void loadMore(Activity activity, Request param, LoadCallback callback);
}
