/*
 * Stand-in for com.aliyun.svideo.editor.publish.UploadActivity, the upload screen of the Aliyun
 * short-video SDK's editor module, which this build cannot get. It is a plain stand-in: an empty
 * activity that uploads nothing. The listener is held statically; reportState is how the screen
 * (or a test acting for it) tells the listener about an upload's state, on the caller's thread.
 */
package com.aliyun.svideo.editor.publish;

import android.app.Activity;

public class UploadActivity extends Activity {
    private static volatile VideoStateListener videoListener;

    public static void setVideoListener(VideoStateListener listener) {
        videoListener = listener;
    }

    /** Passes state to the listener set last; does nothing when none is set. */
    public static void reportState(String state) {
        VideoStateListener listener = videoListener;
        if (listener != null) {
            listener.upLoadState(state);
        }
    }
}
