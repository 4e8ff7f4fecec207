/*
 * Puts an AdSdk float view for position "f1" inside a FrameLayout that Flutter shows as a platform
 * view. The float view is built once, when the view is constructed, and getView returns that
 * container.
 */
package com.lorvovia.kuaibu.ui.ad.suspend

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.mob.adsdk.AdSdk
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

class MySuspendView(
    context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    args: Map<String?, Any?>?,
    var activity: Activity
) : PlatformView {
    var group: FrameLayout
    override fun getView(): View {
        return group
    }

    override fun dispose() {}

    init {
        group = FrameLayout(context)

        // Every listener callback is empty, so show, error, click and close events do nothing
        // here.
        val floatView = AdSdk.getInstance().getFloatView(
            activity,
            "f1",
            15,
            object : AdSdk.FloatViewListener {
                override fun onShow() {}
                override fun onError(adPositionId: String, errorCode: Int, errorMessage: String) {}
                override fun onClick() {}
                override fun onClose() {}
            })

        group.addView(floatView)
    }
}
