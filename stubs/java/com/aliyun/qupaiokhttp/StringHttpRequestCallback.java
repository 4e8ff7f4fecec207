/*
 * Stand-in for com.aliyun.qupaiokhttp.StringHttpRequestCallback of the Aliyun short-video SDK's
 * HTTP helper, which this build cannot get. It is a plain stand-in: an open class whose two
 * methods do nothing until overridden. Both are called on an OkHttp thread (see HttpRequest).
 */
package com.aliyun.qupaiokhttp;

public class StringHttpRequestCallback {
    /** The body of a 2xx reply. */
    public void onSuccess(String content) {
    }

    /** The HTTP status of a non-2xx reply, or HttpRequest.ERROR_NO_REPLY; msg is never null. */
    public void onFailure(int errorCode, String msg) {
    }
}
