/*
 * Talks to the news server over HTTP through one shared OkHttpClient: requestFeed fetches a feed
 * page, and report posts a "not interested" feedback. Both build URLs from the kuaibu.news.base
 * system property plus a path segment and run asynchronously on OkHttp's threads. requestFeed
 * posts its result back through a main-looper Handler, while report ignores the outcome.
 */
package news.report;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import news.net.JsonCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 新闻服务端接口：新闻流分页请求（feed）与负反馈上报（feedback）。服务端地址取自系统属性
 * kuaibu.news.base。回调在主线程调用。
 */
public class FeedbackReporter {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static HttpUrl.Builder url(String path) {
        // The property is read on every call, so changing it affects the next request; a malformed
        // value makes HttpUrl.get throw.
        return HttpUrl.get(System.getProperty("kuaibu.news.base", "http://127.0.0.1/")).newBuilder().addPathSegment(path);
    }

    /** A failed call, an HTTP error or a body that is not a JSON object goes to onFailure. */
    public static void requestFeed(String channelId, String channelName, int count, String action, int offset,
                                   String extra, final JsonCallback callback) {
        HttpUrl.Builder url = url("feed")
                .addQueryParameter("channel_id", channelId)
                .addQueryParameter("channel_name", channelName)
                .addQueryParameter("count", String.valueOf(count))
                .addQueryParameter("action", action)
                .addQueryParameter("offset", String.valueOf(offset));
        // A null extra is left out of the query rather than sent.
        if (extra != null) {
            url.addQueryParameter("extra", extra);
        }
        client.newCall(new okhttp3.Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // enqueue calls back on an OkHttp worker thread, so each result is posted to the
                // main thread before it reaches the callback.
                mainHandler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, which releases the
                // connection.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status, say 500, becomes an IOException with the message "HTTP
                        // 500" and goes to onFailure like a network error.
                        throw new IOException("HTTP " + r.code());
                    }
                    // The whole body is read as a string; a body that is not a JSON object throws
                    // JSONException here.
                    final JSONObject data = new JSONObject(r.body().string());
                    mainHandler.post(() -> callback.onSuccess(data));
                } catch (IOException | JSONException e) {
                    mainHandler.post(() -> callback.onFailure(e));
                }
            }
        });
    }

    /** Reports "not interested" for a news id; reasons is a JSON array string or null. */
    public static void report(String newsId, String reasons) {
        // A null id is sent as an empty docid field.
        FormBody.Builder body = new FormBody.Builder().add("docid", newsId == null ? "" : newsId);
        if (reasons != null) {
            body.add("reasons", reasons);
        }
        client.newCall(new okhttp3.Request.Builder().url(url("feedback").build()).post(body.build()).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Closing the unread response frees its connection for reuse.
                        response.close();
                    }
                });
    }
}
