/*
 * Callers get 0 for every type except 1, and 0 is never a valid resource id.
 */
package com.mob.newssdk.utils;

import com.mob.newssdk.R;

/**
 * 来源类型对应的图标：1 为认证来源，其余无图标。
 */
public class SourceIconUtil {

    public static int getIconResId(int sourceType) {
        return sourceType == 1 ? R.drawable.news_source_verified : 0;
    }
}
