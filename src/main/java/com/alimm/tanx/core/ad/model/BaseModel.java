/*
 * Runs one ad request per instance. sendRequest posts the scene and slot as JSON and arms an
 * optional main-thread timer. finish() lets only the first of answer, error or timeout through.
 * That outcome goes first to timerCancelNotify, then to the listener, or on success to the
 * subclass's onSuccess.
 */
package com.alimm.tanx.core.ad.model;

import android.os.Handler;

import com.alimm.tanx.core.ad.bean.AdInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.net.NetWorkManager;
import com.alimm.tanx.core.net.bean.RequestBean;
import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.net.okhttp.HttpConfig;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one ad request for the subclass's scene and hands the parsed AdInfo to onSuccess, all on
 * the main thread. With a timeout above 0, whichever comes first of the answer and the timeout
 * wins; timerCancelNotify hears how it ended.
 */
public abstract class BaseModel {
    protected ITanxRequestLoader.ITanxRequestListener requestListener;
    protected TanxAdSlot adSlot;
    /**
     * Set only by the three-argument overload. The two-argument one keeps the current value, which
     * is 0 at first and arms no timer.
     */
    private long timeout;
    /**
     * Never cleared, so once an outcome has won, every later callback on this instance, from any
     * request, is dropped.
     */
    private boolean finished;

    public void sendRequest(TanxAdSlot adSlot, ITanxRequestLoader.ITanxRequestListener requestListener, long timeout) {
        this.timeout = timeout;
        sendRequest(adSlot, requestListener);
    }

    public void sendRequest(TanxAdSlot adSlot, ITanxRequestLoader.ITanxRequestListener requestListener) {
        this.adSlot = adSlot;
        this.requestListener = requestListener;
        // Gson turns this map into the JSON body, with the slot's own fields nested under
        // "adSlot".
        Map<String, Object> body = new HashMap<>();
        body.put("scene", getScene());
        body.put("adSlot", adSlot);
        RequestBean requestBean = new RequestBean().setUrl(HttpConfig.getInstance().getBaseUrl() + "ad")
                .setJson(new Gson().toJson(body)).build();
        final Handler handler = HttpConfig.getInstance().getHandler();
        final Runnable timer = new Runnable() {
            @Override
            public void run() {
                if (finish()) {
                    timerCancelNotify(null, true, "timeout");
                    if (BaseModel.this.requestListener != null) {
                        BaseModel.this.requestListener.onTimeOut();
                    }
                }
            }
        };
        if (timeout > 0) {
            handler.postDelayed(timer, timeout);
        }
        // With false and true, the answer is not decrypted and callbacks are posted to the main
        // Handler. That is the timer's thread too, so the plain finished flag needs no locking.
        NetWorkManager.getInstance().sendHttpPost(requestBean, AdInfo.class, false, true, new NetWorkCallBack<AdInfo>() {
            @Override
            public void error(String errorCode, String errorMsg) {
                if (finish()) {
                    // Removes the pending timer so it does not run later; finish() alone would
                    // already keep it silent.
                    handler.removeCallbacks(timer);
                    timerCancelNotify(null, false, errorMsg);
                    if (BaseModel.this.requestListener != null) {
                        BaseModel.this.requestListener.onError(new TanxError(errorCode + " " + errorMsg));
                    }
                }
            }

            @Override
            public void succ(AdInfo bizObject) {
                if (finish()) {
                    handler.removeCallbacks(timer);
                    timerCancelNotify(bizObject, false, null);
                    onSuccess(bizObject);
                }
            }
        });
    }

    /**
     * Returns true only on the first call per instance, and that caller owns the outcome.
     */
    private boolean finish() {
        boolean first = !finished;
        finished = true;
        return first;
    }

    protected abstract String getScene();

    protected abstract void onSuccess(AdInfo bizObject);

    protected abstract void timerCancelNotify(AdInfo bizObject, boolean isTimeout, String error);
}
