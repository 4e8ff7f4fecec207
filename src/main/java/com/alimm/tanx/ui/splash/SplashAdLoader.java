/*
 * Loads splash ads through a one-off FeedAdModel subclass whose scene is "splash", wrapping each
 * returned raw ad. One preloaded result, tagged with its pid, is kept between calls. loadAd
 * consumes it when the pid matches and otherwise sends a fresh request.
 */
package com.alimm.tanx.ui.splash;

import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.model.FeedAdModel;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash ads: requested for scene "splash" with the feed's bid rules, one splash ad per bid. A
 * preloaded answer is handed to the next load of the same position instead of a new request.
 */
public class SplashAdLoader {
    /**
     * Holds at most one cached result; a later preload replaces it, whatever its pid.
     */
    private List<ITanxSplashExpressAd> preloaded;
    private String preloadedPid;

    public SplashAdLoader(Context context) {
    }

    public void loadAd(TanxAdSlot adSlot, final ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd> listener, long toleranceTimeout) {
        // TextUtils.equals also treats two null pids as a match.
        if (preloaded != null && TextUtils.equals(adSlot.getPid(), preloadedPid)) {
            List<ITanxSplashExpressAd> ads = preloaded;
            // Cleared before delivery so the cache serves one load only; the listener is called
            // synchronously, inside loadAd.
            preloaded = null;
            listener.onLoaded(ads);
            return;
        }
        request(adSlot, listener, toleranceTimeout);
    }

    public void preloadAd(final TanxAdSlot adSlot) {
        // Timeout 0 arms no timer in BaseModel, so a preload waits for the answer. Errors and
        // timeouts are only logged and keep any earlier cache.
        request(adSlot, new ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>() {
            @Override
            public void onLoaded(List<ITanxSplashExpressAd> ads) {
                // A preload that answers after loadAd has already sent its own request is still
                // stored for the next load.
                preloaded = ads;
                preloadedPid = adSlot.getPid();
            }

            @Override
            public void onError(TanxError tanxError) {
                LogUtils.d("SplashAdLoader", "preload: " + tanxError);
            }

            @Override
            public void onTimeOut() {
                LogUtils.d("SplashAdLoader", "preload: timeout");
            }
        }, 0);
    }

    private void request(TanxAdSlot adSlot, final ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd> listener, long timeout) {
        // A new model per request, because BaseModel's finished flag makes each instance
        // single-use.
        new FeedAdModel() {
            @Override
            protected String getScene() {
                return "splash";
            }
        }.sendRequest(adSlot, new ITanxRequestLoader.ITanxRequestListener<ITanxAd>() {
            @Override
            public void onSuccess(List<ITanxAd> ads) {
                List<ITanxSplashExpressAd> splashAds = new ArrayList<>();
                // Order is kept, and an empty answer yields an empty list.
                for (final ITanxAd ad : ads) {
                    splashAds.add(new ITanxSplashExpressAd() {
                        @Override
                        public ITanxAd getTanxAd() {
                            return ad;
                        }
                    });
                }
                listener.onLoaded(splashAds);
            }

            @Override
            public void onError(TanxError tanxError) {
                listener.onError(tanxError);
            }

            @Override
            public void onTimeOut() {
                listener.onTimeOut();
            }
        }, timeout);
    }
}
