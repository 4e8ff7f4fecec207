/*
 * Stand-in for com.alipay.sdk.app.PayTask, the Alipay payment SDK, which this build cannot get. It
 * is a plain billing stand-in that takes no money: payV2 always answers at once that the user
 * cancelled (resultStatus "6001"), never that the order was paid ("9000"), and nothing can change
 * that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
