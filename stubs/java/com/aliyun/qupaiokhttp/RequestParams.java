/*
 * Stand-in for com.aliyun.qupaiokhttp.RequestParams of the Aliyun short-video SDK's HTTP helper,
 * which this build cannot get. It is a plain stand-in holding the headers and the body that
 * HttpRequest sends.
 */
package com.aliyun.qupaiokhttp;

import okhttp3.Headers;
import okhttp3.RequestBody;

public class RequestParams {
    private final Headers.Builder headers = new Headers.Builder();
    private RequestBody body;

    public void addHeader(String name, String value) {
        headers.add(name, value);
    }

    public void setCustomRequestBody(RequestBody body) {
        this.body = body;
    }

    Headers headers() {
        return headers.build();
    }

    RequestBody body() {
        return body;
    }
}
