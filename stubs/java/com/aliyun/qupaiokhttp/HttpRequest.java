/*
 * Stand-in for com.aliyun.qupaiokhttp.HttpRequest of the Aliyun short-video SDK's HTTP helper,
 * which this build cannot get. It is a plain stand-in that really posts with OkHttp, asynchronously.
 * The callback runs on OkHttp's callback thread, not the main thread: onSuccess(body) for a 2xx
 * reply, onFailure(status, message) for any other reply, onFailure(ERROR_NO_REPLY, reason) when
 * there is no reply (connection or I/O failure). A URL that is not http(s) is reported the same
 * way, at once, on the calling thread. When the system property
 * kuaibu.upload.base is set (e.g. http://127.0.0.1:8089/), its scheme, host and port replace the
 * URL's, keeping the URL's path and query.
 */
package com.aliyun.qupaiokhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequest {
    public static final String BASE_URL_PROPERTY = "kuaibu.upload.base";
    public static final int ERROR_NO_REPLY = -1;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpRequest() {
    }

    public static void post(String url, RequestParams params, StringHttpRequestCallback callback) {
        HttpUrl target = resolve(url);
        if (target == null) {
            callback.onFailure(ERROR_NO_REPLY, "bad url: " + url + " (" + BASE_URL_PROPERTY + "="
                    + System.getProperty(BASE_URL_PROPERTY) + ")");
            return;
        }
        RequestBody body = params.body() != null ? params.body() : new FormBody.Builder().build();
        Request request = new Request.Builder().url(target).headers(params.headers()).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ERROR_NO_REPLY, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    callback.onFailure(ERROR_NO_REPLY, String.valueOf(e));
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(text);
                } else {
                    String message = response.message();
                    callback.onFailure(response.code(), message.isEmpty() ? "HTTP " + response.code() : message);
                }
            }
        });
    }

    /** The URL to post to, or null when it (or the configured base) is not an http(s) URL. */
    private static HttpUrl resolve(String url) {
        HttpUrl target = url == null ? null : HttpUrl.parse(url);
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (target == null || base == null || base.isEmpty()) {
            return target;
        }
        HttpUrl baseUrl = HttpUrl.parse(base);
        if (baseUrl == null) {
            return null;
        }
        return target.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build();
    }
}
