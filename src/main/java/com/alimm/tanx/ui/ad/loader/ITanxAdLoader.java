/*
 * App-facing loading contract. Feed and splash ads are requested for a slot and reported as
 * display-ready ads through OnAdLoadListener. Splash loads may take a tolerance timeout, and
 * splash ads can also be preloaded.
 */
package com.alimm.tanx.ui.ad.loader;

import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.express.ITanxFeedExpressAd;
import com.alimm.tanx.ui.splash.ITanxSplashExpressAd;

import java.util.List;

public interface ITanxAdLoader {
    /**
     * Gets one of the three calls per load, on the main thread.
     */
    interface OnAdLoadListener<T> {
        void onLoaded(List<T> ads);

        void onError(TanxError tanxError);

        void onTimeOut();
    }

    void loadFeedAd(TanxAdSlot adSlot, OnAdLoadListener<ITanxFeedExpressAd> adLoadListener);

    void loadSplashAd(TanxAdSlot adSlot, OnAdLoadListener<ITanxSplashExpressAd> adLoadListener, long toleranceTimeout);

    void loadSplashAd(TanxAdSlot adSlot, OnAdLoadListener<ITanxSplashExpressAd> adLoadListener);

    /**
     * Has no listener, so its outcome is not reported to the caller.
     */
    void preloadSplashAd(TanxAdSlot adSlot);

    void destroy();
}
