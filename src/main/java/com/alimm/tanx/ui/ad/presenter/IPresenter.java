/*
 * Presenter contract for requesting an ad, optionally with a timeout, and for destroying; each
 * call returns the presenter for chaining.
 */
package com.alimm.tanx.ui.ad.presenter;

import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;

public interface IPresenter {
    IPresenter request(TanxAdSlot adSlot, ITanxAdLoader.OnAdLoadListener onAdLoadListener, long timeout);

    IPresenter request(TanxAdSlot adSlot, ITanxAdLoader.OnAdLoadListener onAdLoadListener);

    IPresenter destroy();
}
