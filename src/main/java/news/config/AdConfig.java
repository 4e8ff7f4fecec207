/*
 * Holds an ad slot's type; toEventKey appends the type to a fixed prefix, so type 1 gives
 * "news_ad_load_1".
 */
package news.config;

/**
 * 新闻流广告位的配置：类型决定统计事件名。
 */
public class AdConfig {
    public static final int TYPE_FEED = 1;

    private final int type;

    public AdConfig(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static String toEventKey(int type) {
        return "news_ad_load_" + type;
    }
}
