/*
 * Stand-in for com.aliyun.svideosdk.common.struct.common.VideoQuality of the Aliyun short-video
 * SDK, which this build cannot get. It is a plain stand-in holding only the constant the app uses.
 */
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
    HD
}
