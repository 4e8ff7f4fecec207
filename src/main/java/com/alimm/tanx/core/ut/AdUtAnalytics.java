/*
 * Records tracking events through a lazily created singleton. track passes every argument to send.
 * send writes the page name, action, the three labels and the attribute map to the debug log, and
 * forwards only the page name and attributes to TanxTestLog.
 */
package com.alimm.tanx.core.ut;

import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.core.utils.TanxTestLog;

import java.util.Map;

public class AdUtAnalytics implements IUserTracker {
    private static final String TAG = "AdUtAnalytics";

    private static AdUtAnalytics sInstance;

    private AdUtAnalytics() {
    }

    public static AdUtAnalytics getInstance() {
        // Double-checked locking takes the class lock only while no instance exists, so later
        // calls return the cached object without synchronizing.
        if (sInstance == null) {
            synchronized (AdUtAnalytics.class) {
                if (sInstance == null) {
                    sInstance = new AdUtAnalytics();
                }
            }
        }
        return sInstance;
    }

    public void send(String utName, int action, String lableA, String lableB, String lableC, Map<String, String> attrs) {
        LogUtils.d(TAG, "sendUtData: page = " + utName + ",event = " + action + ",arg1 = " + lableA + ",arg2 = " + lableB + ",arg3 = " + lableC + ",args = " + attrs);
        // action and the three labels appear only in the log line above.
        TanxTestLog.sendLog(utName, attrs);
    }

    @Override
    public void track(String utName, int action, String lableA, String lableB, String lableC, Map<String, String> attrs) {
        send(utName, action, lableA, lableB, lableC, attrs);
    }
}
