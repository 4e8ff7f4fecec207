package com.mob.newssdk.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 解析服务端下发的颜色字符串（如 "#3377FF"）。
 */
public class ColorUtils {

    /** Returns the parsed colour, or the colour of the resource fallbackColorRes when color is empty or invalid. */
    public static int parseColor(String color, int fallbackColorRes) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
            }
        }
        return AppContext.getContext().getResources().getColor(fallbackColorRes);
    }
}
