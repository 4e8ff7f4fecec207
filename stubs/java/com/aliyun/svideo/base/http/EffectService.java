/*
 * Stand-in for com.aliyun.svideo.base.http.EffectService of the Aliyun short-video SDK, which this
 * build cannot get. It is a plain stand-in: the app information it is given has no use here.
 */
package com.aliyun.svideo.base.http;

public class EffectService {
    private EffectService() {
    }

    public static void setAppInfo(String appName, String packageName, String versionName, int versionCode) {
    }
}
