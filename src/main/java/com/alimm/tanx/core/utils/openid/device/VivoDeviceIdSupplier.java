/*
 * Gets the OAID through the vendor IdentifierManager, which is asked on every call whether the
 * device supports it. A null context or an unsupported device returns null.
 */
package com.alimm.tanx.core.utils.openid.device;

import android.content.Context;

import com.alimm.tanx.core.utils.openid.IDeviceIdSupplier;
import com.alimm.tanx.core.utils.openid.util.Logger;
import com.vivo.identifier.IdentifierManager;

class VivoDeviceIdSupplier implements IDeviceIdSupplier {

    @Override
    public String getOAID(Context context) {
        if(context == null) {
            return null;
        }
        boolean isSupported = IdentifierManager.isSupported(context);
        Logger.d("getOAID", "isSupported", isSupported);
        if(!isSupported) {
            return null;
        }
        return IdentifierManager.getOAID(context);
    }
}
