/*
 * A video card that adds play count and duration to NewsCard; FeedParser fills both.
 */
package news.video;

import news.card.NewsCard;

/**
 * 视频卡片。
 */
public class VideoCard extends NewsCard {
    public int playCount;
    /** In seconds. */
    public int duration;
}
