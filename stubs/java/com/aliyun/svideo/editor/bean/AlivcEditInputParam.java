/*
 * Stand-in for com.aliyun.svideo.editor.bean.AlivcEditInputParam of the Aliyun short-video SDK's
 * editor module, which this build cannot get. It is a plain stand-in: a Serializable value object
 * (so it can travel as an Intent extra) filled by its Builder.
 */
package com.aliyun.svideo.editor.bean;

import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;

import java.io.Serializable;

public class AlivcEditInputParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private int ratio;
    private VideoDisplayMode scaleMode;
    private VideoQuality videoQuality;
    private int resolutionMode;
    private boolean hasTailAnimation;
    private int frameRate;
    private int gop;
    private VideoCodecs videoCodec;

    public int getRatio() { return ratio; }

    public VideoDisplayMode getScaleMode() { return scaleMode; }

    public VideoQuality getVideoQuality() { return videoQuality; }

    public int getResolutionMode() { return resolutionMode; }

    public boolean isHasTailAnimation() { return hasTailAnimation; }

    public int getFrameRate() { return frameRate; }

    public int getGop() { return gop; }

    public VideoCodecs getVideoCodec() { return videoCodec; }

    public static class Builder {
        private final AlivcEditInputParam param = new AlivcEditInputParam();

        public Builder setRatio(int value) { param.ratio = value; return this; }

        public Builder setScaleMode(VideoDisplayMode value) { param.scaleMode = value; return this; }

        public Builder setVideoQuality(VideoQuality value) { param.videoQuality = value; return this; }

        public Builder setResolutionMode(int value) { param.resolutionMode = value; return this; }

        public Builder setHasTailAnimation(boolean value) { param.hasTailAnimation = value; return this; }

        public Builder setFrameRate(int value) { param.frameRate = value; return this; }

        public Builder setGop(int value) { param.gop = value; return this; }

        public Builder setVideoCodec(VideoCodecs value) { param.videoCodec = value; return this; }

        /** Returns the param these setters fill; use a new Builder for each param. */
        public AlivcEditInputParam build() { return param; }
    }
}
