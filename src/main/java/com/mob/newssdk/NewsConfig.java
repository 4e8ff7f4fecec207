package com.mob.newssdk;

/**
 * 新闻 SDK 的配置。
 */
public class NewsConfig {
    private final String appId;
    private final boolean debug;

    private NewsConfig(Builder builder) {
        this.appId = builder.appId;
        this.debug = builder.debug;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public NewsConfig build() {
            return new NewsConfig(this);
        }
    }
}
