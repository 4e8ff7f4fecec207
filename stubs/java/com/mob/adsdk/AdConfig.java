/*
 * Stand-in for com.mob.adsdk.AdConfig of the ad SDK, which this build cannot get. It is a
 * plain stand-in: a value object built the way AdSdkInitializer builds it, holding the app id and
 * the two switches for AdSdk.init.
 */
package com.mob.adsdk;

public class AdConfig {
    private final String appId;
    private final boolean multiProcess;
    private final boolean debug;

    private AdConfig(Builder builder) {
        appId = builder.appId;
        multiProcess = builder.multiProcess;
        debug = builder.debug;
    }

    public String getAppId() { return appId; }

    public boolean isMultiProcess() { return multiProcess; }

    public boolean isDebug() { return debug; }

    public static class Builder {
        private String appId;
        private boolean multiProcess;
        private boolean debug;

        public Builder appId(String appId) { this.appId = appId; return this; }

        public Builder multiProcess(boolean multiProcess) { this.multiProcess = multiProcess; return this; }

        public Builder debug(boolean debug) { this.debug = debug; return this; }

        public AdConfig build() { return new AdConfig(this); }
    }
}
