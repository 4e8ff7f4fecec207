/*
 * Receives a parsed JSON object on success, or the error otherwise.
 */
package news.net;

import org.json.JSONObject;

/**
 * 接口返回的回调，在主线程调用。
 */
public interface JsonCallback {
    void onSuccess(JSONObject data);

    void onFailure(Throwable t);
}
