/*
 * Gets the OAID through OpenIDSDK. init is called only on this instance's first use, and support
 * is checked on every call. A null context or an unsupported device returns null.
 */
package com.alimm.tanx.core.utils.openid.device;

import android.content.Context;

import com.alimm.tanx.core.utils.openid.IDeviceIdSupplier;
import com.alimm.tanx.core.utils.openid.util.Logger;
import com.heytap.openid.sdk.OpenIDSDK;

class OppoDeviceIdSupplier implements IDeviceIdSupplier {
    private boolean isInit = false;

    @Override
    public String getOAID(Context context) {
        if(context == null) {
            return null;
        }
        if(!isInit) {
            OpenIDSDK.init(context);
            isInit = true;
        }
        boolean isSupported = OpenIDSDK.isSupported();
        Logger.d("getOAID", "isSupported", isSupported);
        if(!isSupported) {
            return null;
        }
        return OpenIDSDK.getOAID(context);
    }
}
