package com.alimm.tanx.ui.splash;

import android.content.Context;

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
 * preloaded answer is handed to the next load instead of a new request.
 */
public class SplashAdLoader {
    private final Context context;
    private List<ITanxSplashExpressAd> preloaded;

    public SplashAdLoader(Context context) {
        this.context = context;
    }

    public void loadAd(TanxAdSlot adSlot, final ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd> listener, long toleranceTimeout) {
        if (preloaded != null) {
            List<ITanxSplashExpressAd> ads = preloaded;
            preloaded = null;
            listener.onLoaded(ads);
            return;
        }
        request(adSlot, listener, toleranceTimeout);
    }

    public void preloadAd(TanxAdSlot adSlot) {
        request(adSlot, new ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>() {
            @Override
            public void onLoaded(List<ITanxSplashExpressAd> ads) {
                preloaded = ads;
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
        new FeedAdModel() {
            @Override
            protected String getScene() {
                return "splash";
            }
        }.sendRequest(adSlot, new ITanxRequestLoader.ITanxRequestListener<ITanxAd>() {
            @Override
            public void onSuccess(List<ITanxAd> ads) {
                List<ITanxSplashExpressAd> splashAds = new ArrayList<>();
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
