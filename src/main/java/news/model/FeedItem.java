/*
 * Adds to CardData the title, thumbnail, tag, action type and image list that channel cards read.
 */
package news.model;

import java.util.List;

/**
 * 频道卡片（linkin 卡片）读取的字段。
 */
public class FeedItem extends CardData {
    public String title;
    public String thumbnailUrl;
    public String tagName;
    public int actionType;
    public List<String> imageUrls;
}
