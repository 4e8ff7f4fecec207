/*
 * Adapts the generic controller interface to NewsAdLoader. Both load and loadMore cast the
 * incoming Request to FeedRequest, start a feed load that reports to the caller's callback, and
 * then record a tracking event keyed by the configured ad type. The loader is created once per
 * controller and reused across calls.
 */
package news.adcontroller;

import android.app.Activity;

import com.mob.newssdk.utils.EventTracker;

import news.adloader.NewsAdLoader;
import news.config.AdConfig;
import news.controller.BaseController;
import news.controller.Controller;
import news.feed.FeedRequest;
import news.feed.FeedResult;
import news.loader.callback.LoadCallback;
import news.request.Request;

public class AdLoaderController extends BaseController implements Controller {
    private NewsAdLoader adLoader;

    private AdConfig adConfig;


    public AdLoaderController(AdConfig config) {
        adConfig = config;
        adLoader = new NewsAdLoader();
    }

    @Override
    public void load(Activity activity, Request param, LoadCallback callback) {
        adLoader.load(activity, (FeedRequest) param, callback);
        EventTracker.track(AdConfig.toEventKey(adConfig.getType()));
    }

    @Override
    public void loadMore(Activity activity, Request param, final LoadCallback callback) {
        // The anonymous callback passes results and failures to the caller's callback unchanged.
        adLoader.load(activity, (FeedRequest) param, new LoadCallback<FeedResult>() {
            @Override
            public void onLoaded(FeedResult result) {
                callback.onLoaded(result);
            }

            @Override
            public void onFailed(Throwable t) {
                callback.onFailed(t);
            }
        });
        EventTracker.track(AdConfig.toEventKey(adConfig.getType()));
    }
}
