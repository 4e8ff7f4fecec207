package com.mob.newssdk;

/**
 * 新闻 SDK 的配置。
 */
public class NewsConfig {
    private final String appId;
    private final boolean debug;
    private final String unitId;
    private final String drawEntryUnitId;
    private final Params params;

    private NewsConfig(Builder builder) {
        this.appId = builder.appId;
        this.debug = builder.debug;
        this.unitId = builder.unitId;
        this.drawEntryUnitId = builder.drawEntryUnitId;
        this.params = new Params(builder.drawEntryPosition);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    /** The ad position id of the feed's native express ads. */
    public String getUnitId() {
        return unitId;
    }

    /** The ad position id of the draw-video entry. */
    public String getDrawEntryUnitId() {
        return drawEntryUnitId;
    }

    public Params getParams() {
        return params;
    }

    public static class Params {
        private final int drawEntryPosition;

        Params(int drawEntryPosition) {
            this.drawEntryPosition = drawEntryPosition;
        }

        /** The list position of the draw-video entry; below 0 turns the entry off. */
        public int getDrawEntryPosition() {
            return drawEntryPosition;
        }

        /** The chance (0..1) that a touch on an express ad is not passed to it; none here. */
        public float getMissProbability() {
            return 0f;
        }
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private String unitId;
        private String drawEntryUnitId;
        private int drawEntryPosition = -1;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder unitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder drawEntryUnitId(String drawEntryUnitId) {
            this.drawEntryUnitId = drawEntryUnitId;
            return this;
        }

        public Builder drawEntryPosition(int drawEntryPosition) {
            this.drawEntryPosition = drawEntryPosition;
            return this;
        }

        public NewsConfig build() {
            return new NewsConfig(this);
        }
    }
}
