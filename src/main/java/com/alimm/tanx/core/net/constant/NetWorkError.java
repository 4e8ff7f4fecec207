/*
 * Lists the two network-request error kinds, each carrying a human-readable message given at
 * construction.
 */
package com.alimm.tanx.core.net.constant;

/**
 * 网络请求异常信息
 */
public enum  NetWorkError {
    /**
     * 网络异常清查看对应日志
     */
    NETWORK_ERROR("-999", "网络异常清查看对应日志"),

    /**
     * 传入参数有误，清检请求传入参数（本地参数有误）
     */
    NETWORK_PARAM_ERROR("-1", "传入参数有误，清检请求传入参数（本地参数有误）");

    private String msg;

    NetWorkError(String code, String msg) {
        this.msg = msg;
    }
}
