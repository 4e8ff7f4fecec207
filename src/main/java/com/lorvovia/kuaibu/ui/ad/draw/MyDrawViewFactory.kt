/*
 * Builds a draw video platform view for each Flutter request. It passes along the stored messenger
 * and activity, and the creation arguments decoded by StandardMessageCodec.
 */
package com.lorvovia.kuaibu.ui.ad.draw

import android.app.Activity
import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

//视频广告的工厂
class MyDrawViewFactory(
    val messenger: BinaryMessenger,
    var activity: Activity
) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // MyDrawView takes viewId and args but does not use them.
        return MyDrawView(context, messenger, viewId, args as Map<String, Any>?, activity)
    }

}
