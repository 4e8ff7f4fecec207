/*
 * Stand-in for com.aliyun.svideo.base.http.EffectService of the Aliyun short-video SDK, which this
 * build cannot get. It is a plain stand-in that only keeps the app information it is given.
 */
package com.aliyun.svideo.base.http;

public class EffectService {
    private static volatile String appName;
    private static volatile String packageName;
    private static volatile String versionName;
    private static volatile int versionCode;

    private EffectService() {
    }

    public static void setAppInfo(String appName, String packageName, String versionName, int versionCode) {
        EffectService.appName = appName;
        EffectService.packageName = packageName;
        EffectService.versionName = versionName;
        EffectService.versionCode = versionCode;
    }

    public static String getAppName() { return appName; }

    public static String getPackageName() { return packageName; }

    public static String getVersionName() { return versionName; }

    public static int getVersionCode() { return versionCode; }
}
