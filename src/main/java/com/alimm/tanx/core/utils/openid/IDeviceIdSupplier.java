package com.alimm.tanx.core.utils.openid;

import android.content.Context;

/**
 * Each implementation reads the ID from one source and returns null when it is unavailable.
 */
public interface IDeviceIdSupplier {
    /**
     * get OAID(ID）
     * 
     * @param context Context
     * @return OAID
     */
    String getOAID(Context context);
}
