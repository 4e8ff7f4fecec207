/*
 * Stand-in for com.aliyun.svideo.recorder.activity.AlivcSvideoRecordActivity, the recording screen
 * of the Aliyun short-video SDK's recorder module, which this build cannot get. It is a plain
 * stand-in: an empty activity. startRecord starts it with the param (Serializable) and the
 * authorization as extras.
 */
package com.aliyun.svideo.recorder.activity;

import android.app.Activity;
import android.content.Intent;

import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam;

public class AlivcSvideoRecordActivity extends Activity {
    public static final String EXTRA_PARAM = "com.aliyun.svideo.recorder.PARAM";
    public static final String EXTRA_AUTHORIZATION = "com.aliyun.svideo.recorder.AUTHORIZATION";

    public static void startRecord(Activity activity, AlivcRecordInputParam param, String authorization) {
        Intent intent = new Intent(activity, AlivcSvideoRecordActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_AUTHORIZATION, authorization);
        activity.startActivity(intent);
    }
}
