package com.alimm.tanx.core.utils;

import android.util.Log;

import com.alimm.tanx.core.TanxCoreSdk;

/**
 * Log for testing an integration: written only in debug mode.
 */
public class TanxTestLog {
    public static void sendLog(String name, Object value) {
        if (TanxCoreSdk.getConfig() != null && TanxCoreSdk.getConfig().isDebugMode()) {
            Log.d("TanxTestLog", name + ": " + value);
        }
    }
}
