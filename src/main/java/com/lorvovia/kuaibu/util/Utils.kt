/*
 * Hashes strings to lowercase hex MD5, once or repeatedly, and returns an empty string for empty
 * input.
 */
package com.lorvovia.kuaibu.util

import android.text.TextUtils
import okhttp3.internal.and
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class Utils {
    /**
     * 对字符串进行MD5加密，返回加密后的字符串
     *
     * @param string 待加密字符串
     * @return 加密后的字符串
     */
    fun md5(string: String): String {
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        try {
            val md = MessageDigest.getInstance("MD5")
            val md5Bytes = md.digest(string.toByteArray())
            val str = StringBuilder()
            for (b in md5Bytes) {
                // Masking with 0xff maps a negative byte into 0 to 255, and padding keeps each
                // byte at two digits, so the 16 digest bytes always give 32 characters; for
                // example -1 gives ff and 10 gives 0a.
                var tempStr = Integer.toHexString(b and 0xff)
                if (tempStr.length == 1) {
                    tempStr = "0$tempStr"
                }
                str.append(tempStr)
            }
            return str.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 对字符串进行多次MD5加密
     * @param string 待加密的字符串
     * @param times 加密的次数
     */
    fun md5(string: String?, times: Int): String {
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        var md5Str = md5(string!!)
        // MD5 runs times + 1 times in total; for example, times 2 gives one call above, one in the
        // loop and one on return, and times 0 or less still hashes twice.
        for (i in 0 until times - 1) {
            md5Str = md5(md5Str)
        }
        return md5(md5Str)
    }
}
