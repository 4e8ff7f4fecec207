/*
 * Downloads one URL into a file with the shared OkHttp client and handler taken from HttpConfig. A
 * caller sets the URL, directory, file name, tag and resume flag, then calls prepare() to build
 * the request, then download(); download needs the builder that prepare() creates. A key (the tag,
 * or the URL when no tag is set) goes into HttpConfig's shared set of downloading keys while a
 * request runs, so a second download of the same key is dropped. Every outcome is posted to the
 * handler through notifyListener, which turns its arguments into listener callbacks.
 */
package com.alimm.tanx.core.net.okhttp.download;

import android.os.Handler;
import android.text.TextUtils;

import com.alimm.tanx.core.net.okhttp.HttpConfig;
import com.alimm.tanx.core.net.okhttp.callback.OnDownloadListener;
import com.alimm.tanx.core.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {
    private String url;
    private String tag;
    private String directory;
    private String fileName;
    /**
     * While true, at most one download per key (tag, or URL without a tag) runs at a time.
     */
    private boolean unique = true;
    private boolean resume;
    private OkHttpClient client = HttpConfig.getInstance().getClient();
    private Handler handler = HttpConfig.getInstance().getHandler();
    /**
     * Bytes already on disk when resuming; this is the Range offset and the base of the reported
     * total.
     */
    private long downloadedBytes;
    private Request.Builder requestBuilder;

    /**
     * Call after setUrl and before download: a new builder is made each time, so request headers
     * set on an earlier builder are lost.
     */
    public DownloadTask prepare() {
        requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (!TextUtils.isEmpty(tag)) {
            requestBuilder.tag(tag);
        }
        //强制从网络获取数据
        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
        return this;
    }

    /**
     * Removes the same key that download added, so that key can be downloaded again.
     */
    public void unregister() {
        if (unique) {
            if (!TextUtils.isEmpty(tag)) {
                HttpConfig.getInstance().getDownloadingKeys().remove(tag);
            } else {
                HttpConfig.getInstance().getDownloadingKeys().remove(url);
            }
        }
    }

    public void download(final OnDownloadListener listener) {
        //同一个tag（无tag时为url）同时只下载一次
        if (unique) {
            // A duplicate key returns here without any listener callback.
            if (!TextUtils.isEmpty(tag)) {
                if (HttpConfig.getInstance().getDownloadingKeys().contains(tag)) {
                    return;
                } else {
                    HttpConfig.getInstance().getDownloadingKeys().add(tag);
                }
            } else {
                if (HttpConfig.getInstance().getDownloadingKeys().contains(url)) {
                    return;
                } else {
                    HttpConfig.getInstance().getDownloadingKeys().add(url);
                }
            }
        }
        //断点续传：从已有文件长度处继续下载
        if (resume) {
            File file = new File(directory, fileName);
            if (file.exists()) {
                downloadedBytes = file.length();
                // For example, 1000 bytes on disk gives "bytes=1000-", which asks for everything
                // from byte 1000 to the end.
                requestBuilder.header("RANGE", "bytes=" + downloadedBytes + "-");
            }
        }
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The key is released before the failure is reported, so a retry from the callback
                // is not dropped as a duplicate.
                unregister();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The key is released first, so it is freed even if writing the file throws
                    // later.
                    unregister();
                    // An HTTP error status fails, and its body is not written to the file.
                    if (!response.isSuccessful()) {
                        notifyListener(null, -1, -1, new IOException("HTTP " + response.code()), listener);
                        return;
                    }
                    File file = FileUtil.getAndCreateFile(directory, fileName);
                    // A whole body (not a 206 range) as long as the bytes already on disk is
                    // reported as finished without writing. With nothing downloaded, an empty body
                    // (0 == 0) also ends here.
                    if (response.code() != HttpURLConnection.HTTP_PARTIAL && downloadedBytes == response.body().contentLength()) {
                        notifyListener(file, -1, -1, null, listener);
                        return;
                    }
                    long total;
                    if (resume) {
                        // A 206 body holds only the remaining bytes: 1000 on disk plus a 500-byte
                        // body gives a total of 1500.
                        total = downloadedBytes + response.body().contentLength();
                    } else {
                        total = response.body().contentLength();
                    }
                    // The total is posted before any progress, so the listener knows the size
                    // before bytes arrive.
                    notifyListener(null, total, -1, null, listener);
                    // The body is written starting at downloadedBytes, and the resume flag is
                    // passed on; write errors come back through error(), and success is reported
                    // only when this returns true.
                    boolean written = FileUtil.writeFile(response.body(), file, downloadedBytes, resume, new FileUtil.WriteProgress() {
                        @Override
                        public void writeProgress(int progress) {
                            notifyListener(null, -1, progress, null, listener);
                        }

                        @Override
                        public void error(Exception exception) {
                            notifyListener(null, -1, -1, exception, listener);
                        }
                    });
                    if (written) {
                        notifyListener(file, -1, -1, null, listener);
                    }
                } catch (Exception e) {
                    notifyListener(null, -1, -1, e, listener);
                } finally {
                    // Runs on every path, including the early returns, so the response body and
                    // its connection are always released.
                    response.close();
                }
            }
        });
    }

    public DownloadTask setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public DownloadTask setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadTask setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DownloadTask setResume(boolean resume) {
        this.resume = resume;
        return this;
    }

    /**
     * A value of -1 or null means there is nothing to report for that slot, so one call can fire
     * several callbacks, always in the order progress, success, total, failure, on the handler's
     * thread; a null listener is ignored.
     */
    public void notifyListener(final File file, final long total, final int progress, final Exception exception, final OnDownloadListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progress > -1) {
                    listener.onDownloading(progress);
                }
                if (file != null) {
                    listener.onDownloadSuccess(file);
                }
                if (total > -1) {
                    listener.onDownLoadTotal(total);
                }
                if (exception != null) {
                    listener.onDownloadFailed(exception);
                }
            }
        });
    }

}
