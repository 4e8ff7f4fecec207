/*
 * Immutable share channel: display title, icon, type number and entry-animation offset in pixels,
 * all set in the constructor and exposed through getters.
 */
package news.share;

import android.graphics.drawable.Drawable;

/**
 * 一个分享渠道：名称、图标、类型，以及入场动画的起始偏移（px）。
 */
public class ShareItem {
    private final String title;
    private final Drawable icon;
    private final int type;
    private final int offset;

    public ShareItem(String title, Drawable icon, int type, int offset) {
        this.title = title;
        this.icon = icon;
        this.type = type;
        this.offset = offset;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getOffset() {
        return offset;
    }
}
