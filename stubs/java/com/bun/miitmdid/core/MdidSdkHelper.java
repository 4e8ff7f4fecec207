/*
 * Stand-in for com.bun.miitmdid.core.MdidSdkHelper of the MSA OAID SDK, which this build cannot
 * get. It is a plain stand-in that asks no vendor service: the OAID is a random UUID made on first
 * use and kept in the app's SharedPreferences (file PREFS, key KEY_OAID), so it stays the same
 * until the app's data is cleared. InitSdk returns INIT_OK and answers on the main looper with
 * OnSupport(true, supplier).
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_OK = 0;
    public static final String PREFS = "miitmdid_stand_in";
    public static final String KEY_OAID = "oaid";

    private MdidSdkHelper() {
    }

    /** The meaning of the boolean is not known; it is ignored. */
    public static int InitSdk(Context context, boolean flag, IIdentifierListener listener) {
        String oaid = oaid(context);
        IdSupplier supplier = () -> oaid;
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, supplier));
        return INIT_OK;
    }

    private static synchronized String oaid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = prefs.getString(KEY_OAID, null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_OAID, oaid).apply();
        }
        return oaid;
    }
}
