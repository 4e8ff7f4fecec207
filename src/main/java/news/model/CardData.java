/*
 * Plain data shared by the bottom panel and the feedback code: ids, source, dislike reasons,
 * extras and an optional ChannelTag, all public fields with no checks. FeedParser fills most of
 * them.
 */
package news.model;

import java.util.HashMap;
import java.util.List;

/**
 * 卡片底栏与负反馈使用的数据。
 */
public class CardData implements ItemModel {
    public String newsId;
    public String categoryId;
    public String contentType;
    public String channelName;
    public String sourceName;
    public int sourceType;
    public List<String> reasons;
    public HashMap<String, String> extras;
    public ChannelTag channelTag;
    public String hotFlag;
    public int commentCount;
    /** ms since the epoch. */
    public long publishTime;
    public String imageUrl;
    public boolean hideFeedback;

    /**
     * Name and colours of a channel label, kept as the raw strings from the feed.
     */
    public static class ChannelTag {
        public String name;
        public String color;
        public String topicColor;
    }
}
