/*
 * Stand-in for com.aliyun.svideo.editor.publish.VideoStateListener of the Aliyun short-video SDK's
 * editor module, which this build cannot get. It is a plain stand-in: the listener UploadActivity
 * tells about the upload state.
 */
package com.aliyun.svideo.editor.publish;

public interface VideoStateListener {
    void upLoadState(String state);
}
