/*
 * Wraps one draw-video entry from the ad SDK as a list item, so it can sit beside news cards.
 */
package news.ad;

import com.mob.adsdk.AdSdk;

import news.model.ItemModel;

/**
 * 列表中的 Draw 视频入口。
 */
public class NativeAdItem implements ItemModel {
    private final AdSdk.DrawVideoEntry nativeAd;

    public NativeAdItem(AdSdk.DrawVideoEntry nativeAd) {
        this.nativeAd = nativeAd;
    }

    public AdSdk.DrawVideoEntry getNativeAd() {
        return nativeAd;
    }
}
