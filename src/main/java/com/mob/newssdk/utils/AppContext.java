/*
 * Keeps one static application context for code that has none of its own; getContext and get
 * return the same value, which is null until init runs.
 */
package com.mob.newssdk.utils;

import android.content.Context;

/**
 * 保存应用的 Context，由 NewsSdk.init 设置。
 */
public class AppContext {
    private static Context context;

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }
}
