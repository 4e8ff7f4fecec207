/*
 * Stand-in for com.aliyun.aliyunface.api.ZIMResponse of Aliyun's face verification SDK, which this
 * build cannot get. It is a plain stand-in: the result code (1000 = verified) and a message.
 */
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "ZIMResponse{code=" + code + ", msg=" + msg + "}";
    }
}
