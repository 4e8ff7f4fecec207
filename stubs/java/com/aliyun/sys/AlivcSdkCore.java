/*
 * Stand-in for com.aliyun.sys.AlivcSdkCore of the Aliyun short-video SDK, which this build cannot
 * get. It is a plain stand-in: the app only registers with it, so register does nothing.
 */
package com.aliyun.sys;

import android.content.Context;

public class AlivcSdkCore {
    private AlivcSdkCore() {
    }

    public static void register(Context context) {
    }
}
