/*
 * Debug-logs the arguments under tag, joined by Arrays.toString, e.g. "[a, 1]".
 */
package com.alimm.tanx.core.utils.openid.util;

import com.alimm.tanx.core.utils.LogUtils;

import java.util.Arrays;

public class Logger {
    public static void d(String tag, Object... args) {
        LogUtils.d(tag, Arrays.toString(args));
    }
}
