/*
 * Hosts an AdSdk native express ad inside a Flutter platform view. A white LinearLayout is the
 * view handed to Flutter. Building the view starts a request for one ad at position "n1", and the
 * loaded ad is rendered into that same layout.
 */
package com.lorvovia.kuaibu.ui.ad.information

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.lorvovia.kuaibu.util.DensityUtils
import com.mob.adsdk.AdSdk
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

class MyInsertView(
    context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    args: Map<String?, Any?>?,
    var activity: Activity
) : PlatformView {
    var group: LinearLayout = LinearLayout(context)
    /**
     * Holds the ad that was loaded last; it stays null until onAdLoad runs.
     */
    private var mNativeExpressAd: AdSdk.NativeExpressAd? = null
    override fun getView(): View {
        return group
    }

    override fun dispose() {}

    init {
        group.setBackgroundColor(Color.WHITE)
        loadInformation(group.width, group.width / 2, 1)
    }

    //获取信息流
    fun loadInformation(width: Int, height: Int, num: Int) {
        // The request width comes from the activity's screen, not from the layout. The width in dp
        // is cut to an Int and then turned back into pixels.
        val screenWidthDp = DensityUtils.getScreenWidth(activity).toInt()
        val widthPx = DensityUtils.dipToPx(activity, screenWidthDp)
        AdSdk.getInstance().loadNativeExpressAd(
            activity,
            "n1", widthPx, 1,
            object : AdSdk.NativeExpressAdListener {
                override fun onError(adPositionId: String, errorCode: Int, errorMessage: String) {}
                override fun onAdLoad(nativeExpressAdList: List<AdSdk.NativeExpressAd>) {
                    // Keeps the first ad of the list and renders it into the group, so it shows
                    // inside the view Flutter displays.
                    mNativeExpressAd = nativeExpressAdList[0]
                    mNativeExpressAd!!.render(group)
                }

                override fun onAdShow(adPositionId: String) {}
                override fun onAdClose(adPositionId: String) {}
                override fun onAdClick(adPositionId: String) {}
            })
    }
}
