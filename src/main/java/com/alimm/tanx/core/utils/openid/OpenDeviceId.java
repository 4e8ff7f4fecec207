/*
 * Single entry point for reading the device's OAID. getOAID validates its caller, resolves an
 * IDeviceIdSupplier once through DeviceIdSupplier, then delegates to it and maps any exception to
 * null. The supplier and its init flag are shared static state, guarded by the class lock that the
 * synchronized getOAID holds.
 */
package com.alimm.tanx.core.utils.openid;

import android.content.Context;
import android.os.Looper;

import com.alimm.tanx.core.utils.openid.device.DeviceIdSupplier;

/**
 *
 * usage <pre>
 *            {@code
 *              @Override
 *              protected void onCreate(Bundle savedInstanceState) {
 *                  super.onCreate(savedInstanceState);
 *                  setContentView(R.layout.activity_main);
 *                  new Thread(new Runnable() {
 *                      @Override
 *                      public void run() {
 *                          Log.d("MainActivity", "OAID: " + OpenDeviceId.getOAID(MainActivity.this));
 *                      }
 *                  }).start();
 *              }
 *            }
 *         </pre>
 *
 * <pre>
 * @icon
 * @name OpenDeviceId
 * @brief get OAID（ID）
 */
public class OpenDeviceId {
    private static IDeviceIdSupplier deviceIdSupplier;
    /**
     * Set after the first lookup even when it returned null, so a device without a supplier is
     * never looked up again and keeps getting null.
     */
    private static boolean isInitDeviceIdSupplier = false;

    /**
     * get OAID(ID）
     *
     * @param context Context
     * @return OAID
     */
    public synchronized static String getOAID(Context context) {
        if(context == null) {
            throw new RuntimeException("Context is null");
        }
        // Suppliers may block, the service-binding one for up to five seconds, so calls from the
        // main thread are refused.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        initDeviceIdSupplier(context);
        if(deviceIdSupplier != null) {
            try {
                return deviceIdSupplier.getOAID(context);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private static void initDeviceIdSupplier(Context context) {
        if(deviceIdSupplier == null && !isInitDeviceIdSupplier) {
            synchronized (OpenDeviceId.class) {
                if(deviceIdSupplier == null && !isInitDeviceIdSupplier) {
                    deviceIdSupplier = DeviceIdSupplier.getDeviceIdSupplier(context);
                    isInitDeviceIdSupplier = true;
                }
            }
        }
    }
}
