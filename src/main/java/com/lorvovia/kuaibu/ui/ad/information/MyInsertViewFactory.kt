/*
 * Builds a MyInsertView each time Flutter asks for this platform view type, and passes the
 * activity given at construction to every view.
 */
package com.lorvovia.kuaibu.ui.ad.information

import android.app.Activity
import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class MyInsertViewFactory(
    val messenger: BinaryMessenger,
    var activity: Activity
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // 此处可以获取到Flutter端传递过来的参数
        @Suppress("UNCHECKED_CAST")
        val params = args as Map<String?, Any?>?
        return MyInsertView(context, messenger, viewId, params, activity)
    }
}
