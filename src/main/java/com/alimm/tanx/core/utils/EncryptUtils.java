package com.alimm.tanx.core.utils;

import com.alimm.tanx.core.TanxCoreSdk;

public class EncryptUtils {
    /**
     * The app's own part of the AES password: the MD5 of its package name.
     */
    public static String getMd5PackageName() {
        return MD5Utils.getMD5String(TanxCoreSdk.getApplication().getPackageName());
    }
}
