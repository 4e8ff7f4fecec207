package com.alimm.tanx.core.ad.bean;

/**
 * One bid: the advertiser app's deeplink and the landing page it falls back to.
 */
public class BidInfo {
    private String deeplinkUrl;
    private String clickThroughUrl;

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }
}
