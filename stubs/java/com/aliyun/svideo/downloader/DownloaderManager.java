/*
 * Stand-in for com.aliyun.svideo.downloader.DownloaderManager of the Aliyun short-video SDK, which
 * this build cannot get. It is a plain stand-in: the app only initialises it, so init does nothing.
 */
package com.aliyun.svideo.downloader;

import android.content.Context;

public class DownloaderManager {
    private static final DownloaderManager INSTANCE = new DownloaderManager();

    public static DownloaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
