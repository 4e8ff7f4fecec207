/*
 * Reads sizes and densities from display metrics, in pixels unless dp is named.
 */
package com.mob.newssdk.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸与 dp/px 换算。无 Context 的方法使用系统的显示参数。
 */
public class ScreenUtils {

    public static float getDensity() {
        // System resources do not carry an app's own configuration, so this density can differ
        // from a context's.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The display width in px. */
    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float pxToDp(Context context, int px) {
        // Returns fractional dp: 100 px at density 3 gives about 33.33.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 1 dp at density 2.625 gives 2.625, which rounds to 3.
        return Math.round(dp * getDensity());
    }
}
