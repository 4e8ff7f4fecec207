/*
 * Base class for presenters that turn raw ads into express ads. A subclass supplies the request
 * model through createModel and the per-ad wrapping through convertAd. On each request a model is
 * made, the slot is sent with a listener, and on success the raw ads are converted in order and
 * passed to onLoaded. Errors and timeouts are forwarded to the caller's listener unchanged.
 */
package com.alimm.tanx.ui.ad.presenter;

import android.content.Context;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.model.BaseModel;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.express.ITanxExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdPresenter<T extends ITanxAd, F extends ITanxExpressAd> implements IPresenter {
    protected Context context;

    public BaseAdPresenter(Context context) {
        this.context = context;
    }

    @Override
    public IPresenter request(TanxAdSlot adSlot, ITanxAdLoader.OnAdLoadListener onAdLoadListener, long timeout) {
        // With no listener nothing is requested, and the presenter is still returned for chaining.
        if (onAdLoadListener == null) {
            return this;
        }

        adSlot.setRenderType2Template();

        // createModel runs on every request; FeedAdPresenter returns a new FeedAdModel each time,
        // so separate calls do not share a model.
        BaseModel baseModel = createModel();
        baseModel.sendRequest(adSlot, new ITanxRequestLoader.ITanxRequestListener<T>() {
            @Override
            public void onSuccess(List<T> ads) {
                onAdLoadListener.onLoaded(convertAds(ads));
            }

            @Override
            public void onError(TanxError tanxError) {
                onAdLoadListener.onError(tanxError);
            }

            @Override
            public void onTimeOut() {
                onAdLoadListener.onTimeOut();
            }
        }, timeout);
        return this;
    }

    @Override
    public IPresenter request(TanxAdSlot adSlot, ITanxAdLoader.OnAdLoadListener onAdLoadListener) {
        // Uses a timeout of 0L.
        return request(adSlot, onAdLoadListener, 0L);
    }


    /**
     * Keeps order and count, so three raw ads become three express ads in the same order; the list
     * is presized from ads.size(), which means ads must not be null.
     */
    protected List<F> convertAds(List<T> ads) {
        List<F> expressAds = new ArrayList<>(ads.size());
        for (T ad : ads) {
            expressAds.add(convertAd(ad));
        }
        return expressAds;
    }

    protected abstract BaseModel createModel();

    protected abstract F convertAd(T ad);

    @Override
    public IPresenter destroy() {
        return this;
    }
}
