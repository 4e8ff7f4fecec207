package com.alimm.tanx.ui.ad.express;

public interface ITanxFeedExpressAd extends ITanxExpressAd {
    /**
     * The user clicked the ad: opens its deeplink, else its landing page.
     */
    void click();
}
