/*
 * Registers MyDrawViewFactory on a Flutter engine's platform-view registry under VIEW_TYPE, giving
 * it the engine's Dart messenger and the activity.
 */
package com.lorvovia.kuaibu.ui.ad.draw

import android.app.Activity

import io.flutter.embedding.engine.FlutterEngine

/**
 * 注册 MyDrawViewFactory，Flutter 用 "kuaibu/draw" 创建这个广告视图。
 */
class MyDrawViewPlugin(var activity: Activity) {

    fun registerWith(flutterEngine: FlutterEngine) {
        flutterEngine.platformViewsController.registry.registerViewFactory(
            VIEW_TYPE,
            MyDrawViewFactory(flutterEngine.dartExecutor.binaryMessenger, activity)
        )
    }

    /**
     * Must equal the viewType string the Dart side asks for.
     */
    companion object {
        const val VIEW_TYPE = "kuaibu/draw"
    }
}
