/*
 * Exposes two native actions to Flutter over the "kuaibu/init" channel: setting up SDKs and
 * opening the splash ad screen. The plugin keeps two bindings that arrive at different times. The
 * engine binding is set in onAttachedToEngine and gives initApp the application context. The
 * activity binding is tracked through the ActivityAware callbacks and lets showSplashAd start an
 * activity. Each action replies true when its binding is present and false otherwise, so Flutter
 * can tell whether the work ran.
 */
package com.lorvovia.kuaibu.plugin

import android.content.Intent

import androidx.startup.AppInitializer

import com.aliyun.aliyunface.api.ZIMFacade
import com.lorvovia.kuaibu.initializer.NewsSdkInitializer
import com.lorvovia.kuaibu.ui.SplashAdActivity

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * 初始化插件
 * 负责初始化sdk
 */
class InitPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Null before onAttachedToEngine and after onDetachedFromEngine; initApp checks it to pick
     * between the true and false replies.
     */
    private var binding: FlutterPluginBinding? = null

    lateinit var channel: MethodChannel

    companion object {
        private const val CHANNEL_KUAIBU_INIT = "kuaibu/init"
    }

    private var activityBinding: ActivityPluginBinding? = null

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        this.binding = binding
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_KUAIBU_INIT)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        this.binding = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "initApp" -> {
                //初始化mobtech消息插件等
                initApp(result)
            }

            "showSplashAd" -> {
                //打开开屏广告页面
                showSplashAd(result)
            }
        }
    }

    /**
     * 完成消息插件和阿里人脸识别的初始化
     */
    private fun initApp(result: Result) {
        // Both SDK setups use the application context rather than an activity, so they need only
        // the engine binding.
        if (binding != null) {
            AppInitializer.getInstance(binding!!.applicationContext)
                .initializeComponent(NewsSdkInitializer::class.java)
            //初始化阿里人脸识别sdk
            ZIMFacade.install(binding!!.applicationContext)
            result.success(true)
            return
        }
        result.success(false)
    }

    /**
     * 显示广告页面
     */
    private fun showSplashAd(result: Result) {
        // With no activity attached the let block is skipped and Flutter gets false instead of a
        // new screen.
        activityBinding?.let { binding ->
            val intent: Intent = Intent()
            intent.setClass(binding.activity, SplashAdActivity::class.java)
            binding.activity.startActivity(intent)
            result.success(true)
            return
        }
        result.success(false)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.activityBinding = binding
    }

    override fun onDetachedFromActivity() {
        this.activityBinding = null
    }

    /**
     * A configuration change clears the activity binding until
     * onReattachedToActivityForConfigChanges restores it, so showSplashAd called in that gap
     * replies false.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }


}
