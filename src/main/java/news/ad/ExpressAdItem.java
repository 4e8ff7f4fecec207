/*
 * Wraps one native express ad from the ad SDK as a list item, so it can sit beside news cards.
 */
package news.ad;

import com.mob.adsdk.AdSdk;

import news.model.ItemModel;

/**
 * 列表中的一条原生模板广告。
 */
public class ExpressAdItem implements ItemModel {
    private final AdSdk.NativeExpressAd expressAd;

    public ExpressAdItem(AdSdk.NativeExpressAd expressAd) {
        this.expressAd = expressAd;
    }

    public AdSdk.NativeExpressAd getExpressAd() {
        return expressAd;
    }
}
