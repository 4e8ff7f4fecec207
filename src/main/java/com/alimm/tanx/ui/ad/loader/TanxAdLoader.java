/*
 * Routes the app's feed and splash ad requests to helpers that are created on first use and then
 * reused, all built from the Context given to the constructor. Feed requests go through one
 * FeedAdPresenter. Splash loads and splash preloads share one SplashAdLoader, so a preload and a
 * later load reach the same instance. Each entry point catches any Exception, prints it, logs it
 * and reports it through TanxBaseUt.utError. In that case nothing is thrown to the caller and the
 * listener is not called from here.
 */
package com.alimm.tanx.ui.ad.loader;

import android.content.Context;

import com.alimm.tanx.core.ad.loader.TanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.ut.impl.TanxBaseUt;
import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.ui.ad.express.ITanxFeedExpressAd;
import com.alimm.tanx.ui.ad.presenter.FeedAdPresenter;
import com.alimm.tanx.ui.splash.ITanxSplashExpressAd;
import com.alimm.tanx.ui.splash.SplashAdLoader;

public class TanxAdLoader extends TanxRequestLoader implements ITanxAdLoader {
    /**
     * Shared by loadSplashAd and preloadSplashAd and created by whichever of them runs first.
     */
    private SplashAdLoader splashLoader;
    protected Context context;
    private FeedAdPresenter feedPresenter;

    public TanxAdLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadFeedAd(TanxAdSlot adSlot, OnAdLoadListener<ITanxFeedExpressAd> adLoadListener) {
        try {
            // The slot is flagged for express rendering before hand-off; BaseAdPresenter.request
            // then also sets the template render type on the same slot.
            adSlot.setExpressRender(true);
            // Built once and reused for every later feed request on this loader.
            if (feedPresenter == null) {
                feedPresenter = new FeedAdPresenter(context);
            }
            feedPresenter.request(adSlot, adLoadListener);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e);
            TanxBaseUt.utError(e);
        }
    }

    @Override
    public void loadSplashAd(TanxAdSlot adSlot, OnAdLoadListener<ITanxSplashExpressAd> adLoadListener, long toleranceTimeout) {
        try {
            adSlot.setExpressRender(true);
            if (splashLoader == null) {
                splashLoader = new SplashAdLoader(context);
            }
            splashLoader.loadAd(adSlot, adLoadListener, toleranceTimeout);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e);
            TanxBaseUt.utError(e);
        }
    }

    @Override
    public void loadSplashAd(TanxAdSlot adSlot, OnAdLoadListener<ITanxSplashExpressAd> adLoadListener) {
        // Passes a tolerance timeout of 0L to the three-argument overload.
        loadSplashAd(adSlot, adLoadListener, 0L);
    }

    @Override
    public void preloadSplashAd(TanxAdSlot adSlot) {
        try {
            // Preloading does not set the express render flag that loadSplashAd sets, but it uses
            // the same lazily created loader.
            if (splashLoader == null) {
                splashLoader = new SplashAdLoader(context);
            }
            splashLoader.preloadAd(adSlot);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e);
            TanxBaseUt.utError(e);
        }
    }

    @Override
    public void destroy() {

    }
}
