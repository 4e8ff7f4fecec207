/*
 * Feed ad ready to show, wrapping a raw feed ad together with the context its clicks use.
 */
package com.alimm.tanx.ui.ad.express;

import android.content.Context;

import com.alimm.tanx.core.ad.ITanxFeedAd;
import com.alimm.tanx.core.ad.click.AdClickInfo;
import com.alimm.tanx.core.ad.click.BidInfoCache;

public class FeedExpressAdImpl implements ITanxFeedExpressAd {
    private final Context context;
    private final ITanxFeedAd ad;
    private final ExpressRenderConfig config;

    public FeedExpressAdImpl(Context context, ITanxFeedAd ad, ExpressRenderConfig config) {
        this.context = context;
        this.ad = ad;
        this.config = config;
    }

    @Override
    public ITanxFeedAd getTanxAd() {
        return ad;
    }

    @Override
    public void click() {
        // Builds the click record from the raw ad, taking the position id from the slot's pid, and
        // hands it with the context to BidInfoCache.
        BidInfoCache.getInstance().clearAndHandleClick(context,
                new AdClickInfo(ad.getAdSlot(), ad.getAdSlot().getPid(), ad.getBidInfo(), ad.getRequestId()));
    }
}
