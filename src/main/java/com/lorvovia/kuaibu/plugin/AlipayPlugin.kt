/*
 * Exposes Alipay payment to Flutter over the kuaibu/alipay method channel. A Dart call to
 * alipayAction carries an orderInfo string, and the plugin runs PayTask.payV2 on a new background
 * thread. It then answers on the UI thread of the Activity given to the constructor, with true
 * only when resultStatus equals "9000". The activity binding is tracked across attach, detach and
 * configuration changes, but payment uses the constructor's Activity.
 */
package com.lorvovia.kuaibu.plugin

import android.app.Activity
import android.text.TextUtils
import android.util.Log

import com.alipay.sdk.app.PayTask

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

class AlipayPlugin(var context: Activity) : FlutterPlugin, MethodCallHandler, ActivityAware {
    private var activityBinding: ActivityPluginBinding? = null
    private var binding: FlutterPluginBinding? = null
    lateinit var channel: MethodChannel
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        binding = flutterPluginBinding
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_KUAIBU_ALIPAY)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        this.binding = null
    }

    /**
     * Only alipayAction is handled; any other method name returns without calling result.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "alipayAction" -> alipayAction(result, call)
            else -> {
            }
        }
    }

    private fun alipayAction(result: MethodChannel.Result, call: MethodCall) {
        // orderInfo is null when Dart omits the argument, and it is handed to payV2 unchanged.
        val orderInfo: String? = call.argument<String>("orderInfo")

        val payRunnable = Runnable {
            val alipay = PayTask(context)
            // payResult is the payment response map; result, the MethodChannel.Result, is answered
            // on the main thread.
            val payResult: Map<String, String> = alipay.payV2(orderInfo, true)
            Log.d("mspmsp", payResult.toString())
            val resultStatus = payResult["resultStatus"]

            // The channel Result is answered on the main thread through runOnUiThread.
            // TextUtils.equals gives false when resultStatus is missing from the map, so a map
            // without it reports failure.
            context.runOnUiThread { result.success(TextUtils.equals(resultStatus, "9000")) }
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
    }

    override fun onDetachedFromActivity() {
        activityBinding = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    companion object {
        private const val CHANNEL_KUAIBU_ALIPAY = "kuaibu/alipay"
    }
}
