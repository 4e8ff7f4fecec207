/*
 * Binds a platform-view factory for this view type in the given engine's registry, passing the
 * engine's Dart messenger and the held activity; each engine that shows this view needs its own
 * registerWith call first.
 */
package com.lorvovia.kuaibu.ui.ad.suspend

import android.app.Activity

import io.flutter.embedding.engine.FlutterEngine

/**
 * 注册 MySuspendViewFactory，Flutter 用 "kuaibu/suspend" 创建这个广告视图。
 */
class MySuspendViewPlugin(var activity: Activity) {

    fun registerWith(flutterEngine: FlutterEngine) {
        flutterEngine.platformViewsController.registry.registerViewFactory(
            VIEW_TYPE,
            MySuspendViewFactory(flutterEngine.dartExecutor.binaryMessenger, activity)
        )
    }

    companion object {
        const val VIEW_TYPE = "kuaibu/suspend"
    }
}
