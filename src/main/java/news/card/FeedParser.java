/*
 * Turns feed JSON pages into NewsCard objects and appends them to one list that is never cleared.
 * Each parse call adds its page's cards after earlier ones, and getCards returns that same live
 * list. Each entry of the result array becomes a VideoCard for the two video types, or a NewsCard
 * otherwise, and is filled field by field. The top-level channel name goes onto every card of the
 * page. strings and parseTime turn optional JSON values into an empty list or 0 instead of
 * failing.
 */
package news.card;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import news.model.CardData;
import news.video.VideoCard;

/**
 * 解析新闻流接口的返回：{"code":0,"channel":...,"result":[卡片...]}。
 * 没有 docid 或 title 的条目被跳过；ctype 为 video / video_live 的条目解析为 VideoCard。
 */
public class FeedParser {
    private final List<NewsCard> cards = new ArrayList<>();

    public void parse(JSONObject data) {
        JSONArray result = data.optJSONArray("result");
        // A missing or non-array result adds nothing.
        if (result == null) {
            return;
        }
        for (int i = 0; i < result.length(); i++) {
            JSONObject item = result.optJSONObject(i);
            // optString returns an empty string for an absent key, so isEmpty skips entries
            // lacking docid or title; non-object entries are skipped too.
            if (item == null || TextUtils.isEmpty(item.optString("docid")) || TextUtils.isEmpty(item.optString("title"))) {
                continue;
            }
            // An entry without ctype is treated as "news".
            String type = item.optString("ctype", "news");
            NewsCard card;
            if ("video".equals(type) || "video_live".equals(type)) {
                VideoCard video = new VideoCard();
                video.playCount = item.optInt("play_count");
                video.duration = item.optInt("duration");
                card = video;
            } else {
                card = new NewsCard();
            }
            card.type = type;
            // Several fields are filled in pairs from one key: docid sets docId and newsId, cover
            // sets coverUrl and thumbnailUrl, and content_type sets contentType and actionType.
            card.docId = card.newsId = item.optString("docid");
            card.title = item.optString("title");
            card.url = item.optString("url");
            card.imageUrl = item.optString("image");
            card.coverUrl = card.thumbnailUrl = item.optString("cover");
            card.imageUrls = strings(item.optJSONArray("image_urls"));
            card.contentType = card.actionType = item.optInt("content_type");
            card.displayStyle = item.optInt("dtype");
            card.tagName = item.optString("tag");
            // Taken from the page rather than the entry, so all cards from one parse share it.
            card.channelName = data.optString("channel");
            card.categoryId = item.optString("category");
            card.sourceName = item.optString("source");
            card.sourceType = item.optInt("source_type");
            card.commentCount = item.optInt("comment_count");
            card.hotFlag = item.optString("hot");
            card.publishTime = parseTime(item.optString("date"));
            card.reasons = strings(item.optJSONArray("dislike_reasons"));
            // Each card gets a fresh empty map.
            card.extras = new HashMap<>();
            JSONObject tag = item.optJSONObject("channel_tag");
            // Without a channel_tag object, the card's channelTag stays null.
            if (tag != null) {
                card.channelTag = new CardData.ChannelTag();
                card.channelTag.name = tag.optString("name");
                card.channelTag.color = tag.optString("color");
                card.channelTag.topicColor = tag.optString("topic_color");
            }
            cards.add(card);
        }
    }

    public List<NewsCard> getCards() {
        return cards;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        // A null array yields an empty list, never null, so callers can iterate directly.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** "yyyy-MM-dd HH:mm:ss" (Beijing time) in ms; 0 when absent or malformed. */
    private static long parseTime(String date) {
        try {
            // A new formatter is made per call because SimpleDateFormat holds mutable parse state
            // and is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // The text is read as GMT+8 wall-clock time, whatever the device's zone.
            format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
