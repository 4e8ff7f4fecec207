/*
 * A shared instance that always returns a fixed 17 sp title size.
 */
package com.mob.newssdk;

/**
 * 新闻标题字号（sp）。
 */
public class TextSizeManager {
    private static final TextSizeManager INSTANCE = new TextSizeManager();

    public static TextSizeManager getInstance() {
        return INSTANCE;
    }

    public float getTitleTextSize() {
        return 17f;
    }
}
