/*
 * Receives one NetWorkManager outcome: error with code and message, or succ.
 */
package com.alimm.tanx.core.net.callback;

public interface NetWorkCallBack<T> {
    void error(String errorCode, String errorMsg);

    void succ(T bizObject);
}
