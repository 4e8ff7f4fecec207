/*
 * Stand-in for com.aliyun.svideo.recorder.bean.AlivcRecordInputParam of the Aliyun short-video
 * SDK's recorder module, which this build cannot get. It is a plain stand-in: a Serializable value
 * object (so it can travel as an Intent extra) filled by its Builder.
 */
package com.aliyun.svideo.recorder.bean;

import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.mixrecorder.MixAudioSourceType;

import java.io.Serializable;

public class AlivcRecordInputParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private int resolutionMode;
    private int ratioMode;
    private int maxDuration;
    private int minDuration;
    private VideoQuality videoQuality;
    private int gop;
    private VideoCodecs videoCodec;
    private MixAudioSourceType mixAudioSourceType;
    private int mixBackgroundColor;
    private String mixBackgroundImagePath;
    private int mixBackgroundImageMode;

    public int getResolutionMode() { return resolutionMode; }

    public int getRatioMode() { return ratioMode; }

    public int getMaxDuration() { return maxDuration; }

    public int getMinDuration() { return minDuration; }

    public VideoQuality getVideoQuality() { return videoQuality; }

    public int getGop() { return gop; }

    public VideoCodecs getVideoCodec() { return videoCodec; }

    public MixAudioSourceType getMixAudioSourceType() { return mixAudioSourceType; }

    public int getMixBackgroundColor() { return mixBackgroundColor; }

    public String getMixBackgroundImagePath() { return mixBackgroundImagePath; }

    public int getMixBackgroundImageMode() { return mixBackgroundImageMode; }

    public static class Builder {
        private final AlivcRecordInputParam param = new AlivcRecordInputParam();

        public Builder setResolutionMode(int value) { param.resolutionMode = value; return this; }

        public Builder setRatioMode(int value) { param.ratioMode = value; return this; }

        public Builder setMaxDuration(int value) { param.maxDuration = value; return this; }

        public Builder setMinDuration(int value) { param.minDuration = value; return this; }

        public Builder setVideoQuality(VideoQuality value) { param.videoQuality = value; return this; }

        public Builder setGop(int value) { param.gop = value; return this; }

        public Builder setVideoCodec(VideoCodecs value) { param.videoCodec = value; return this; }

        public Builder setMixAudioSourceType(MixAudioSourceType value) { param.mixAudioSourceType = value; return this; }

        public Builder setMixBackgroundColor(int value) { param.mixBackgroundColor = value; return this; }

        public Builder setMixBackgroundImagePath(String value) { param.mixBackgroundImagePath = value; return this; }

        public Builder setMixBackgroundImageMode(int value) { param.mixBackgroundImageMode = value; return this; }

        /** Returns the param these setters fill; use a new Builder for each param. */
        public AlivcRecordInputParam build() { return param; }
    }
}
