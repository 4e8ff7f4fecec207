/*
 * Both methods put the start and end coordinates into a navigation URI as given, attach it to an
 * Intent and start an activity with it. Each returns true once startActivity returns, and false
 * when anything in the try throws, such as ActivityNotFoundException when no installed app handles
 * the URI.
 */
package com.lorvovia.kuaibu.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lorvovia.kuaibu.R

object SystemUtils {

    /**
     * 去百度地图导航
     *
     * @param context  context
     * @param startLat   起点纬度
     * @param startLng   起点经度
     * @param endLat 终点纬度
     * @param endLng 终点经度
     */
    @JvmStatic
    fun openBaiduMap(context: Context, startLat: String, startLng: String,
                     endLat: String, endLng: String): Boolean {
        return try {
            val intent = Intent()
            intent.run {
                // No action or package is set, so the URI scheme alone picks the handling app. The
                // coordinates must already be in the gcj02 system named below.
                data = Uri.parse("baidumap://map/direction?" +
                        "origin=$startLat,$startLng" +
                        "&destination=$endLat,$endLng" +
                        "&coord_type=gcj02" +
                        "&mode=driving")
                // If context is not an Activity, Android may refuse the start without
                // FLAG_ACTIVITY_NEW_TASK; that exception is caught and gives false.
                context.startActivity(this)
            }
            true
        } catch (e: Exception) {
            // 无法打开百度地图时返回false
            false
        }
    }

    /**
     * 去高德地图导航
     *
     * @param context  context
     * @param startLat   起点纬度
     * @param startLng   起点经度
     * @param endLat 终点纬度
     * @param endLng 终点经度
     */
    @JvmStatic
    fun openGaodeMap(context: Context, startLat: String, startLng: String,
                     endLat: String, endLng: String): Boolean {
        return try {
            val intent = Intent()
            intent.run {
                // Setting the package limits the intent to that one app, so startActivity throws,
                // and the method returns false, when it is missing.
                `package` = "com.autonavi.minimap"
                action = "android.intent.action.VIEW"
                addCategory("android.intent.category.DEFAULT")
                data = Uri.parse(
                        "androidamap://route?sourceApplication=${context.getString(R.string.app_name)}" +
                                "&slat=$startLat&slon=$startLng&dlat=$endLat&dlon=$endLng&dname=&dev=0&t=0")
                context.startActivity(this)
            }
            true
        } catch (e: Exception) {
            // 无法打开高德地图时返回false
            false
        }
    }
}
