package news.feed;

import news.request.Request;

/**
 * 一页新闻流的请求：频道、条数、偏移，以及本页插入的原生广告数。
 */
public class FeedRequest extends Request {
    public String channelId;
    public String channelName;
    public int count;
    /** "refresh" for the first page, "more" for the next ones. */
    public String action;
    public int offset;
    public String extra;
    public int adCount;
}
