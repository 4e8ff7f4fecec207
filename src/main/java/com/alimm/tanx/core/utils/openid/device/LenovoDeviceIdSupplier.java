/*
 * Gets the OAID through the vendor OpenDeviceId library. The library is initialised once per
 * supplier instance, and whether its service bind succeeded is cached.
 */
package com.alimm.tanx.core.utils.openid.device;

import android.content.Context;

import com.alimm.tanx.core.utils.openid.IDeviceIdSupplier;
import com.alimm.tanx.core.utils.openid.util.Logger;
import com.zui.opendeviceidlibrary.OpenDeviceId;

class LenovoDeviceIdSupplier implements IDeviceIdSupplier {
    private static final int BIND_SERVICE_SUCCESSFUL = 1;
    private OpenDeviceId mOpenDeviceId;
    private boolean isInit = false;
    private boolean isSupported = false;

    @Override
    public String getOAID(Context context) {
        if(context == null) {
            return null;
        }
        if(!isInit) {
            mOpenDeviceId = new OpenDeviceId();
            int result = mOpenDeviceId.init(context, null);
            // Only an init result of 1 counts as a successful bind. Any other result is kept and
            // init is not retried, so this instance keeps returning null.
            isSupported = (result == BIND_SERVICE_SUCCESSFUL);
            isInit = true;
        }
        Logger.d("getOAID", "isSupported", isSupported);
        if(isSupported) {
            // The library's own support check is still consulted on every call.
            if(mOpenDeviceId.isSupported()) {
                return mOpenDeviceId.getOAID();
            }
        }
        return null;
    }
}
