/*
 * Stand-in for com.aliyun.common.httpfinal.QupaiHttpFinal of the Aliyun short-video SDK, which this
 * build cannot get. It is a plain stand-in: initOkHttpFinal does nothing, because the stand-in
 * com.aliyun.qupaiokhttp.HttpRequest keeps its own OkHttp client.
 */
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
