/*
 * Thin wrappers over android.util.Log; the Throwable overloads also log the stack trace, under
 * "TanxSDK" when no tag is given.
 */
package com.alimm.tanx.core.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "TanxSDK";

    public static void d(String tag, String msg) {
        // String.valueOf passes "null" instead of a null message, which Log rejects.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
