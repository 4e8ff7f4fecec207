/*
 * Bundles what one ad click needs: the slot, position id, bid and request id, all fixed at
 * construction, plus a mutable string map of extras. ClickHandler reads the bid from it to choose
 * between a deeplink and a landing page.
 */
package com.alimm.tanx.core.ad.click;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.request.TanxAdSlot;

import java.util.HashMap;
import java.util.Map;

public class AdClickInfo {
    private TanxAdSlot slot;
    private String positionId;
    private BidInfo bidInfo;
    /**
     * Starts as an empty map, so getExtras returns null only after setExtras is given null.
     */
    private Map<String, String> extras = new HashMap<>();
    private String requestId;

    public AdClickInfo(TanxAdSlot slot, String positionId, BidInfo bidInfo, String requestId) {
        this.slot = slot;
        this.positionId = positionId;
        this.bidInfo = bidInfo;
        this.requestId = requestId;
    }

    public BidInfo getBidInfo() {
        return bidInfo;
    }

    public TanxAdSlot getSlot() {
        return slot;
    }

    public String getPositionId() {
        return positionId;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public String getRequestId() {
        return requestId;
    }
}
