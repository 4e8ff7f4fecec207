/*
 * Converts sizes using the display metrics of the given context.
 */
package com.lorvovia.kuaibu.util

import android.app.Activity
import android.content.Context

object DensityUtils {

    /**
     * dp 转 px
     */
    @JvmStatic
    fun dipToPx(context: Context, dp: Int): Int {
        // Adding 0.5 and then truncating rounds to the nearest pixel for non-negative dp: 3 dp at
        // density 1.5 is 4.5, which gives 5.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 屏幕宽度（dp）
     */
    @JvmStatic
    fun getScreenWidth(activity: Activity): Float {
        val metrics = activity.resources.displayMetrics
        return metrics.widthPixels / metrics.density
    }
}
