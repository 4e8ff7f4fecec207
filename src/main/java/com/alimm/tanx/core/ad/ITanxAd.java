package com.alimm.tanx.core.ad;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.request.TanxAdSlot;

/**
 * A raw ad: one bid of an ad response for a slot.
 */
public interface ITanxAd {
    TanxAdSlot getAdSlot();

    BidInfo getBidInfo();

    String getRequestId();
}
