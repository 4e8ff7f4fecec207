/*
 * Stand-in for com.aliyun.aliyunface.api.ZIMFacade, Aliyun's face verification SDK, which this
 * build cannot get. It is a plain stand-in that checks no face: getMetaInfos describes the device
 * as JSON built from android.os.Build, and verify answers through the callback on the main looper
 * with CODE_OK (1000) for a non-empty certifyId and CODE_BAD_CERTIFY_ID otherwise.
 */
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZIMFacade {
    public static final int CODE_OK = 1000;
    public static final int CODE_BAD_CERTIFY_ID = 1001;

    ZIMFacade() {
    }

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        try {
            return new JSONObject()
                    .put("brand", Build.BRAND)
                    .put("manufacturer", Build.MANUFACTURER)
                    .put("model", Build.MODEL)
                    .put("device", Build.DEVICE)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("sdkInt", Build.VERSION.SDK_INT)
                    .put("packageName", context.getPackageName())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The meaning of the boolean is not known; it is ignored. */
    public void verify(String certifyId, boolean flag, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        if (certifyId == null || certifyId.isEmpty()) {
            response.code = CODE_BAD_CERTIFY_ID;
            response.msg = "certifyId is empty";
        } else {
            response.code = CODE_OK;
            response.msg = "verified " + certifyId;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }
}
