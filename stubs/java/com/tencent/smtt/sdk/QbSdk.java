/*
 * Stand-in for com.tencent.smtt.sdk.QbSdk, the Tencent X5 WebView SDK, which this build cannot get.
 * It is a plain stand-in that loads no X5 core: initX5Environment reports on the main looper that
 * the core init finished and that the system WebView (not X5) is used.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {
    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }
}
