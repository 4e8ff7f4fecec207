package com.lorvovia.kuaibu.util

import android.app.Activity
import android.content.Context

/**
 * The key doubles as the SharedPreferences file name and the entry key, so each key lives in its
 * own private file.
 */
class DataUtils {
    /**
     * 保存数据到SharedPreferences
     * @param context Activity
     * @param key key
     * @param info 待保存数据
     */
    fun saveData(context: Activity, key: String, info: String) {
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().run {
            putString(key, info)
            apply()
        }
    }

    /**
     * 通过key读取数据
     * @param context Activity
     * @param key key
     * @return data
     */
    fun getData(context: Activity, key: String): String? {
        context.getSharedPreferences(key, Context.MODE_PRIVATE).run {
            // Returns an empty string, not null, when nothing was saved under this key.
            return getString(key, "")
        }
    }

    /**
     * 清空数据
     * @param context Activity
     */
    fun clearData(context: Activity, key: String) {
        // Clears only the file named by this key, so other keys are untouched.
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().run {
            clear()
            apply()
        }
    }
}
