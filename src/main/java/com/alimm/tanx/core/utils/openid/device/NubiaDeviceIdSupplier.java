/*
 * Reads the OAID from a vendor content provider by querying the URI and taking the
 * device_ids_grndid column of the first row. A null context, a null cursor or an empty result
 * gives null.
 */
package com.alimm.tanx.core.utils.openid.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alimm.tanx.core.utils.openid.IDeviceIdSupplier;

/**
 * ZTE nubia OAID
 */
class NubiaDeviceIdSupplier implements IDeviceIdSupplier{

    private final static String OAID_CONTENT_URL = "content://cn.nubia.provider.deviceid.dataid/oaid";

    @Override
    public String getOAID(Context context) {
        if(context == null) {
            return null;
        }
        Uri uri = Uri.parse(OAID_CONTENT_URL);
        Cursor cursor = context.getContentResolver()
            .query(uri, null, null, null, null);
        String oaid = null;
        if(cursor != null) {
            if(cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("device_ids_grndid"));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return oaid;
    }
}
