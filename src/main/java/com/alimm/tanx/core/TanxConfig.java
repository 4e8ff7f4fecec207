package com.alimm.tanx.core;

/**
 * The app's settings for the SDK: its app key and whether it runs in debug mode.
 */
public class TanxConfig {
    private final String appKey;
    private final boolean debugMode;

    public TanxConfig(String appKey, boolean debugMode) {
        this.appKey = appKey;
        this.debugMode = debugMode;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
