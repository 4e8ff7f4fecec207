/*
 * Turns a RequestBean into an OkHttp call, enqueues it, and sends every outcome down one path.
 * Failures and non-2xx statuses become error(code, message), and a readable body becomes succ with
 * the text or a Gson object. Both are delivered through deliver, which picks the main Handler or
 * the OkHttp callback thread.
 */
package com.alimm.tanx.core.net;

import com.alimm.tanx.core.net.bean.RequestBean;
import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.net.okhttp.HttpConfig;
import com.alimm.tanx.core.utils.AesUtil;
import com.alimm.tanx.core.utils.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends requests over OkHttp. The answer is parsed into clazz (Object or String: the text as it
 * is), after AES decryption when isEncrypt; callbacks run on the main thread when isMainThread,
 * else on OkHttp's thread. Errors are logged unless the request overrides error handling.
 */
public class NetWorkManager {
    private static final NetWorkManager instance = new NetWorkManager();

    public static NetWorkManager getInstance() {
        return instance;
    }

    public void sendHttpGet(RequestBean requestBean, Class<?> clazz, boolean isEncrypt, boolean isMainThread, NetWorkCallBack callBack) {
        send(new Request.Builder().url(requestBean.getUrl()).build(), requestBean, clazz, isEncrypt, isMainThread, callBack);
    }

    public void sendHttpPost(RequestBean requestBean, Class<?> clazz, boolean isEncrypt, boolean isMainThread, NetWorkCallBack callBack) {
        RequestBody body = RequestBody.create(requestBean.getJson(), MediaType.get("application/json; charset=utf-8"));
        send(new Request.Builder().url(requestBean.getUrl()).post(body).build(), requestBean, clazz, isEncrypt, isMainThread, callBack);
    }

    private void send(Request request, final RequestBean requestBean, final Class<?> clazz, final boolean isEncrypt,
                      final boolean isMainThread, final NetWorkCallBack callBack) {
        // enqueue returns at once; the callbacks below run later on OkHttp's dispatcher threads.
        HttpConfig.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures get code "-999"; String.valueOf turns a null message into
                // "null".
                error("-999", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response and its body on every path, including the
                // early return.
                try (Response answer = response) {
                    // The body is read before the status check so an error carries the server's
                    // text, e.g. code "404" with its page.
                    String text = answer.body().string();
                    if (!answer.isSuccessful()) {
                        error(String.valueOf(answer.code()), text);
                        return;
                    }
                    if (isEncrypt) {
                        text = AesUtil.decrypt(text);
                    }
                    // Assigned once as a final local so the Runnable below can capture it.
                    final Object result = clazz == Object.class || clazz == String.class ? text : new Gson().fromJson(text, clazz);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callBack.succ(result);
                        }
                    });
                } catch (Exception e) {
                    // Failures in reading, decryption or Gson parsing land here with code "-999".
                    error("-999", String.valueOf(e.getMessage()));
                }
            }

            private void error(final String code, final String message) {
                // Logs through LogUtils unless the bean opted out; the callback hears the error
                // either way.
                if (!requestBean.isOverrideError()) {
                    LogUtils.e("NetWorkManager", requestBean.getUrl() + " " + code + " " + message);
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callBack.error(code, message);
                    }
                });
            }

            private void deliver(Runnable runnable) {
                // When true, the callback is posted to the main Looper and runs later; otherwise
                // it runs now on the OkHttp thread.
                if (isMainThread) {
                    HttpConfig.getInstance().getHandler().post(runnable);
                } else {
                    runnable.run();
                }
            }
        });
    }
}
