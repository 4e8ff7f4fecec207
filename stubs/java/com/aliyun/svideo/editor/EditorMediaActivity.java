/*
 * Stand-in for com.aliyun.svideo.editor.EditorMediaActivity, the media import screen of the Aliyun
 * short-video SDK's editor module, which this build cannot get. It is a plain stand-in: an empty
 * activity. startImport starts it with the param (Serializable) and the authorization as extras.
 */
package com.aliyun.svideo.editor;

import android.app.Activity;
import android.content.Intent;

import com.aliyun.svideo.editor.bean.AlivcEditInputParam;

public class EditorMediaActivity extends Activity {
    public static final String EXTRA_PARAM = "com.aliyun.svideo.editor.PARAM";
    public static final String EXTRA_AUTHORIZATION = "com.aliyun.svideo.editor.AUTHORIZATION";

    public static void startImport(Activity activity, AlivcEditInputParam param, String authorization) {
        Intent intent = new Intent(activity, EditorMediaActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_AUTHORIZATION, authorization);
        activity.startActivity(intent);
    }
}
