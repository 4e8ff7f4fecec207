/*
 * Device stand-in for the maker's OAID library (Xiaomi phones). The device's OAID is the system
 * property kuaibu.oaid; without it the device reports no support.
 */
package com.miui.deviceid;

import android.content.Context;

public class IdentifierManager {
    public static boolean isSupported() {
        return System.getProperty("kuaibu.oaid") != null;
    }

    public static String getOAID(Context context) {
        return System.getProperty("kuaibu.oaid");
    }
}
