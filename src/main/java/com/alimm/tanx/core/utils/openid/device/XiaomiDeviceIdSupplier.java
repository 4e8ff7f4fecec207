/*
 * Gets the OAID through the vendor IdentifierManager, whose support check takes no context. A null
 * context or missing support returns null.
 */
package com.alimm.tanx.core.utils.openid.device;

import android.content.Context;

import com.alimm.tanx.core.utils.openid.IDeviceIdSupplier;
import com.alimm.tanx.core.utils.openid.util.Logger;
import com.miui.deviceid.IdentifierManager;

class XiaomiDeviceIdSupplier implements IDeviceIdSupplier {

    @Override
    public String getOAID(Context context) {
        if(context == null) {
            return null;
        }
        boolean isSupported = IdentifierManager.isSupported();
        Logger.d("getOAID", "isSupported", isSupported);
        if(!isSupported) {
            return null;
        }
        return IdentifierManager.getOAID(context);
    }

}
