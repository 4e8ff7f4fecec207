/*
 * Device stand-in for the maker's OAID library (OPPO phones). The device's OAID is the system
 * property kuaibu.oaid; without it the device reports no support.
 */
package com.heytap.openid.sdk;

import android.content.Context;

public class OpenIDSDK {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isSupported() {
        return initialized && System.getProperty("kuaibu.oaid") != null;
    }

    public static String getOAID(Context context) {
        return isSupported() ? System.getProperty("kuaibu.oaid") : null;
    }
}
