/*
 * Counts events by name in memory and logs each running total.
 */
package com.mob.newssdk.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件：按事件名计数并写入日志。
 */
public class EventTracker {
    private static final Map<String, Integer> counts = new HashMap<>();

    /**
     * Synchronized so that concurrent calls for the same name cannot lose an increment.
     */
    public static synchronized void track(String event) {
        Integer count = counts.get(event);
        counts.put(event, count == null ? 1 : count + 1);
        Log.d("EventTracker", event + " " + counts.get(event));
    }
}
