/*
 * Hosts an ad SDK banner inside a Flutter platform view. On construction it maps the creation
 * argument "type" to an ad code and asks AdSdk to load a banner into a RelativeLayout, which
 * getView hands to Flutter. The listener only acts once a banner has loaded, setting its refresh
 * interval.
 */
package com.lorvovia.kuaibu.ui.ad.banner

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.lorvovia.kuaibu.util.DensityUtils
import com.mob.adsdk.AdSdk
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

//banner广告
class MyBannerView(
    context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    args: Map<String, Any>?,
    activity: Activity
) : PlatformView {

    var adCode: String? = null
    var activity: Activity = activity

    var group: RelativeLayout = RelativeLayout(context)

    init {
        // The arguments must not be null, and "type" must be a String. Values other than "1" to
        // "4" leave adCode null.
        if (args!!.containsKey("type")) {
            when (args["type"] as String) {
                "1" -> adCode = "b1"
                "2" -> adCode = "b2"
                "3" -> adCode = "b3"
                "4" -> adCode = "b4"
            }
        }


        // The screen width is passed through DensityUtils.dipToPx to give the banner width.
        DensityUtils.dipToPx(
            activity,
            DensityUtils.getScreenWidth(activity).toInt()
        ).let {
            // The height is the width divided by 6.4, so a width of 1080 gives 168.75.
            AdSdk.getInstance().loadBannerAd(activity,
                adCode,
                group,
                it,
                it / 6.4f,
                object : AdSdk.BannerAdListener {
                    override fun onAdLoad(id: String, ad: AdSdk.BannerAd) {
                        ad.refreshInterval = 30
                    }

                    override fun onAdShow(id: String) {
                    }

                    override fun onAdClick(id: String) {
                    }

                    override fun onAdClose(id: String) {
                    }

                    override fun onError(id: String, code: Int, message: String) {

                    }

                })
        }
    }

    /**
     * Returns the same layout the banner was loaded into.
     */
    override fun getView(): View {
        return group
    }

    override fun dispose() {
    }

}
