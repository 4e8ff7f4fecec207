/*
 * Builds tracker events for clicks and errors and sends them through the IUserTracker from
 * AdUtAnalytics.getInstance(), held once in a static field.
 */
package com.alimm.tanx.core.ut.impl;

import com.alimm.tanx.core.ad.click.AdClickInfo;
import com.alimm.tanx.core.ut.AdUtAnalytics;
import com.alimm.tanx.core.ut.IUserTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's user-tracking reports.
 */
public class TanxBaseUt {
    private static final int ACTION_CLICK = 1;
    private static final int ACTION_ERROR = 2;
    private static final IUserTracker tracker = AdUtAnalytics.getInstance();

    /**
     * Labels: position id, request id, and the URL the click opened; attrs: the click's extras.
     */
    public static void utClick(AdClickInfo clickInfo, String realClickUrl) {
        // Copies the extras so the tracker gets its own map; null extras become an empty map.
        Map<String, String> attrs = clickInfo.getExtras() == null ? new HashMap<String, String>()
                : new HashMap<>(clickInfo.getExtras());
        tracker.track("ad_click", ACTION_CLICK, clickInfo.getPositionId(), clickInfo.getRequestId(), realClickUrl, attrs);
    }

    public static void utError(Exception e) {
        Map<String, String> attrs = new HashMap<>();
        // String.valueOf(e) is the exception's toString: its class name plus its message.
        attrs.put("error", String.valueOf(e));
        // Here the labels are the class name and the message, with no URL.
        tracker.track("ad_error", ACTION_ERROR, e.getClass().getName(), e.getMessage(), null, attrs);
    }
}
