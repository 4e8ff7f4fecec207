package com.alimm.tanx.core.utils;

import android.content.Context;

import com.alimm.tanx.core.TanxCoreSdk;

/**
 * The SDK's settings, in the shared preferences "tanx_sdk".
 */
public class SharedPreferencesHelper {
    private static final SharedPreferencesHelper instance = new SharedPreferencesHelper();

    public static SharedPreferencesHelper getInstance() {
        return instance;
    }

    /**
     * "encrypt": encrypt even in debug mode; off by default.
     */
    public boolean getEncryptBoolean() {
        return TanxCoreSdk.getApplication().getSharedPreferences("tanx_sdk", Context.MODE_PRIVATE)
                .getBoolean("encrypt", false);
    }
}
