/*
 * Binds a platform-view factory for this view type in the given engine's registry, handing it the
 * engine's Dart messenger and the held activity; registerWith must run on an engine before Dart
 * creates such a view there.
 */
package com.lorvovia.kuaibu.ui.ad.information

import android.app.Activity

import io.flutter.embedding.engine.FlutterEngine

/**
 * 注册 MyInsertViewFactory，Flutter 用 "kuaibu/insert" 创建这个广告视图。
 */
class MyInsertViewPlugin(var activity: Activity) {

    fun registerWith(flutterEngine: FlutterEngine) {
        flutterEngine.platformViewsController.registry.registerViewFactory(
            VIEW_TYPE,
            MyInsertViewFactory(flutterEngine.dartExecutor.binaryMessenger, activity)
        )
    }

    companion object {
        const val VIEW_TYPE = "kuaibu/insert"
    }
}
