package com.alimm.tanx.core.ad;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.request.TanxAdSlot;

/**
 * One bid wrapped as an ad item, with the slot it was requested for and the response's request id.
 */
public class BidAdItem implements ITanxFeedAd {
    private final TanxAdSlot adSlot;
    private final BidInfo bidInfo;
    private final String requestId;

    public BidAdItem(TanxAdSlot adSlot, BidInfo bidInfo, String requestId) {
        this.adSlot = adSlot;
        this.bidInfo = bidInfo;
        this.requestId = requestId;
    }

    @Override
    public TanxAdSlot getAdSlot() {
        return adSlot;
    }

    @Override
    public BidInfo getBidInfo() {
        return bidInfo;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
