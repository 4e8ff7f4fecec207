/*
 * Picks an IDeviceIdSupplier implementation from Build.MANUFACTURER; makers not listed get null,
 * which callers must handle.
 */
package com.alimm.tanx.core.utils.openid.device;

import android.content.Context;
import android.os.Build;

import com.alimm.tanx.core.utils.openid.IDeviceIdSupplier;

import java.util.Locale;

public class DeviceIdSupplier {
    /**
     * The supplier for the device's maker, or null for a maker without one.
     */
    public static IDeviceIdSupplier getDeviceIdSupplier(Context context) {
        // String.valueOf turns a null maker into "NULL", which falls to default. Locale.ROOT keeps
        // upper-casing independent of the device language, so "Xiaomi" matches "XIAOMI".
        switch (String.valueOf(Build.MANUFACTURER).toUpperCase(Locale.ROOT)) {
            // Huawei and Honor devices share one supplier.
            case "HUAWEI":
            case "HONOR":
                return new HuaweiDeviceIdSupplier();
            case "LENOVO":
                return new LenovoDeviceIdSupplier();
            case "NUBIA":
                return new NubiaDeviceIdSupplier();
            case "OPPO":
                return new OppoDeviceIdSupplier();
            case "VIVO":
                return new VivoDeviceIdSupplier();
            case "XIAOMI":
                return new XiaomiDeviceIdSupplier();
            default:
                return null;
        }
    }
}
