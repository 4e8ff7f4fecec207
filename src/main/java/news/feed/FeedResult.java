/*
 * One loaded page: cards, express ads and an optional draw entry typed as Object. The constructor
 * stores the given lists without copying them.
 */
package news.feed;

import com.mob.adsdk.AdSdk;

import java.util.List;

import news.card.NewsCard;

/**
 * 一页的加载结果：卡片、原生模板广告和 Draw 视频入口（可为 null）。
 */
public class FeedResult {
    public final List<NewsCard> cards;
    public final List<AdSdk.NativeExpressAd> ads;
    public final Object drawEntry;

    public FeedResult(List<NewsCard> cards, List<AdSdk.NativeExpressAd> ads, Object drawEntry) {
        this.cards = cards;
        this.ads = ads;
        this.drawEntry = drawEntry;
    }
}
