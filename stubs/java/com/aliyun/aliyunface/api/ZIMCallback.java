/*
 * Stand-in for com.aliyun.aliyunface.api.ZIMCallback of Aliyun's face verification SDK, which this
 * build cannot get. It is a plain stand-in: the callback that receives the verification result.
 */
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
