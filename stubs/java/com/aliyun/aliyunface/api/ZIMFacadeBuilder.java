/*
 * Stand-in for com.aliyun.aliyunface.api.ZIMFacadeBuilder of Aliyun's face verification SDK, which
 * this build cannot get. It is a plain stand-in that makes a ZIMFacade; the activity is not used.
 */
package com.aliyun.aliyunface.api;

import android.app.Activity;

public class ZIMFacadeBuilder {
    private ZIMFacadeBuilder() {
    }

    public static ZIMFacade create(Activity activity) {
        return new ZIMFacade();
    }
}
