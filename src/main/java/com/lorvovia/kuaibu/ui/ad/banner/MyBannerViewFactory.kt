/*
 * Builds a banner platform view each time Flutter asks for one. It passes along the stored
 * messenger and activity, and the creation arguments decoded by StandardMessageCodec.
 */
package com.lorvovia.kuaibu.ui.ad.banner

import android.app.Activity
import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

//banner广告
class MyBannerViewFactory(
    val messenger: BinaryMessenger,
    var activity: Activity
) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // A null argument passes the cast, but any value that is not a Map throws
        // ClassCastException.
        return MyBannerView(context, messenger, viewId, args as Map<String, Any>?, activity)
    }

}
