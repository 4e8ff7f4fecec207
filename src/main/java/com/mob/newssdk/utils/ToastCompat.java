/*
 * Shows Android toasts: either one the caller has already built, or a short text toast created
 * from a context and a string.
 */
package com.mob.newssdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示 Toast。
 */
public class ToastCompat {

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
