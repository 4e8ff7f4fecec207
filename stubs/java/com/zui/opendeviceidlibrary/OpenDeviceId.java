/*
 * Device stand-in for the maker's OAID library (Lenovo phones). The device's OAID is the system
 * property kuaibu.oaid; without it the service does not bind (init returns -1).
 */
package com.zui.opendeviceidlibrary;

import android.content.Context;

public class OpenDeviceId {
    private String oaid;

    /**
     * 1 when the ID service bound. The stand-in has no callback to make.
     */
    public int init(Context context, Object callBack) {
        oaid = System.getProperty("kuaibu.oaid");
        return oaid != null ? 1 : -1;
    }

    public boolean isSupported() {
        return oaid != null;
    }

    public String getOAID() {
        return oaid;
    }
}
