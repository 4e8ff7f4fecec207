package com.alimm.tanx.core;

import android.app.Application;

/**
 * SDK entry point: init once with the Application and the config before loading ads.
 */
public class TanxCoreSdk {
    private static Application application;
    private static TanxConfig config;

    public static void init(Application application, TanxConfig config) {
        TanxCoreSdk.application = application;
        TanxCoreSdk.config = config;
    }

    public static TanxConfig getConfig() {
        return config;
    }

    public static Application getApplication() {
        return application;
    }
}
