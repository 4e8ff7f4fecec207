/*
 * A parsed news card that can be passed through a Parcel. Its int contentType hides the String
 * contentType inherited from CardData, so code reading through a CardData reference sees the other
 * field. Only docId, title, url, type, imageUrl, coverUrl, sourceName, contentType, displayStyle
 * and imageUrls cross a parcel; every other field comes back at its default.
 */
package news.card;

import android.os.Parcel;
import android.os.Parcelable;

import news.model.FeedItem;

/**
 * 一条新闻卡片，由 FeedParser 从新闻流 JSON 解析得到。
 */
public class NewsCard extends FeedItem implements Parcelable {
    public static final int STYLE_LARGE_IMAGE = 1;
    public static final int STYLE_THREE_IMAGES = 3;

    public String coverUrl;
    /** 20, 22, 23 and 2100 are video content. */
    public int contentType;
    public String url;
    public String docId;
    /** "news", "video", "video_live" or "advertisement". */
    public String type;
    public int displayStyle;

    public NewsCard() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every later
     * value. The docId read also fills newsId.
     */
    protected NewsCard(Parcel in) {
        docId = newsId = in.readString();
        title = in.readString();
        url = in.readString();
        type = in.readString();
        imageUrl = in.readString();
        coverUrl = in.readString();
        sourceName = in.readString();
        contentType = in.readInt();
        displayStyle = in.readInt();
        imageUrls = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(docId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(imageUrl);
        dest.writeString(coverUrl);
        dest.writeString(sourceName);
        dest.writeInt(contentType);
        dest.writeInt(displayStyle);
        dest.writeStringList(imageUrls);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /**
     * Builds a NewsCard whatever subclass was written, so a VideoCard comes back as a plain
     * NewsCard without playCount or duration.
     */
    public static final Creator<NewsCard> CREATOR = new Creator<NewsCard>() {
        @Override
        public NewsCard createFromParcel(Parcel in) {
            return new NewsCard(in);
        }

        @Override
        public NewsCard[] newArray(int size) {
            return new NewsCard[size];
        }
    };
}
