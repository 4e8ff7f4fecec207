/*
 * Passes pending launch data from native storage to Flutter over the "kuaibu/jump" channel. Values
 * are read and removed through DataUtils under the keys "uri" and "error", with the constructor's
 * Activity as the context. Flutter pulls them with initJumpData and checkInit. A stored uri is not
 * returned in the reply; the plugin pushes it back by calling the Flutter-side getScheme method on
 * the same channel. The channel must therefore exist, from onAttachedToEngine, before either call
 * arrives.
 */
package com.lorvovia.kuaibu.plugin

import android.app.Activity

import com.lorvovia.kuaibu.util.DataUtils

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * 跳转插件
 * 处理跳转逻辑
 * 以invokeMethod方式给flutter返回跳转数据
 */
class JumpPlugin(var context: Activity) : FlutterPlugin, MethodCallHandler,
    ActivityAware {

    private var binding: FlutterPluginBinding? = null

    /**
     * Created in onAttachedToEngine; initJumpData also uses it to call into Flutter, not only to
     * receive calls.
     */
    lateinit var channel: MethodChannel

    companion object {
        private const val CHANNEL_KUAIBU_JUMP = "kuaibu/jump"
    }

    private var activityBinding: ActivityPluginBinding? = null

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        this.binding = binding
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_KUAIBU_JUMP)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        this.binding = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "initJumpData" -> {
                initJumpData(result, call)
            }

            "checkInit" -> {
                checkInit(result, call)
            }
        }
    }

    /**
     * The reply is always null and the uri travels through getScheme instead. Because the uri is
     * cleared after sending, a second initJumpData call sends nothing until a new uri is stored.
     */
    private fun initJumpData(result: Result, call: MethodCall) {
        val data = DataUtils().getData(context, "uri")
        if (data != null) {
            //invokeMethod方式主动调用flutter侧getScheme方法
            channel.invokeMethod("getScheme", data)
            DataUtils().clearData(context, "uri")
        }
        result.success(null)
    }

    private fun checkInit(result: Result, call: MethodCall) {
        // Reading a pending "error" entry removes it, so the next checkInit call does not find it
        // again; the entry is the reply.
        var err = DataUtils().getData(context, "error")
        if (err !=null){
            DataUtils().clearData(context, "error")
        }
        result.success(err)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.activityBinding = binding
    }

    override fun onDetachedFromActivity() {
        this.activityBinding = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }
}
