/*
 * Stand-in for com.aliyun.common.utils.MD5Util of the Aliyun short-video SDK, which this build
 * cannot get. It is a plain stand-in that really computes MD5: the UTF-8 bytes of the text, as 32
 * lowercase hex digits. Null is treated as the empty string.
 */
package com.aliyun.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    private MD5Util() {
    }

    public static String getMD5(String text) {
        byte[] input = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        try {
            StringBuilder hex = new StringBuilder(32);
            for (byte b : MessageDigest.getInstance("MD5").digest(input)) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is not available", e);
        }
    }
}
