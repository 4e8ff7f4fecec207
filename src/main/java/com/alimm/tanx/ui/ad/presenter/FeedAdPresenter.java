/*
 * Specializes the base presenter for feed ads: requests go through FeedAdModel, and each returned
 * ITanxFeedAd is wrapped in a FeedExpressAdImpl.
 */
package com.alimm.tanx.ui.ad.presenter;

import android.content.Context;

import com.alimm.tanx.core.ad.ITanxFeedAd;
import com.alimm.tanx.core.ad.model.BaseModel;
import com.alimm.tanx.core.ad.model.FeedAdModel;
import com.alimm.tanx.ui.ad.express.ExpressRenderConfig;
import com.alimm.tanx.ui.ad.express.FeedExpressAdImpl;
import com.alimm.tanx.ui.ad.express.ITanxFeedExpressAd;

public class FeedAdPresenter extends BaseAdPresenter<ITanxFeedAd, ITanxFeedExpressAd> {
    /**
     * One instance is passed to every FeedExpressAdImpl this presenter creates.
     */
    private ExpressRenderConfig expressConfig = new ExpressRenderConfig();

    public FeedAdPresenter(Context context) {
        super(context);
    }

    @Override
    protected ITanxFeedExpressAd convertAd(ITanxFeedAd ad) {
        return new FeedExpressAdImpl(context, ad, expressConfig);
    }

    @Override
    public BaseModel createModel() {
        return new FeedAdModel();
    }
}
