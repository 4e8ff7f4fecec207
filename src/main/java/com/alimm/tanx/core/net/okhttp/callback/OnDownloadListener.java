/*
 * Download callbacks for total size, progress, and the saved file or the failure.
 */
package com.alimm.tanx.core.net.okhttp.callback;

import java.io.File;

public interface OnDownloadListener {
    void onDownLoadTotal(long total);

    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFailed(Exception e);
}
