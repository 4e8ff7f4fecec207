/*
 * Bridges the Aliyun face verification SDK to Flutter over the kuaibu/certify channel. getMetaInfo
 * returns ZIMFacade's meta info, which needs the engine binding's application context.
 * startCertify needs an attached Activity to launch verification for a certifyId. Verification
 * finishes asynchronously: ZIMCallbackImpl keeps the pending Result and answers it with true for
 * code 1000 and false for any other code or a null response.
 */
package com.lorvovia.kuaibu.plugin

import com.aliyun.aliyunface.api.ZIMCallback
import com.aliyun.aliyunface.api.ZIMFacade
import com.aliyun.aliyunface.api.ZIMFacadeBuilder
import com.aliyun.aliyunface.api.ZIMResponse

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

class CertifyPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private var activityBinding: ActivityPluginBinding? = null
    private var binding: FlutterPlugin.FlutterPluginBinding? = null

    /**
     * Keeps the channel Result from startCertify so that the later SDK callback answers the Dart
     * call.
     */
    class ZIMCallbackImpl(private val result: MethodChannel.Result) : ZIMCallback {
        //认证结束，认证结果通过本回调返回。
        override fun response(zimResponse: ZIMResponse?): Boolean {
            //结果码验证成功1000
            if (zimResponse != null && 1000 == zimResponse.code) {
                result.success(true)
            } else {
                result.success(false)
            }
            return true
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        binding = flutterPluginBinding
        MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_KUAIBU_CERTIFY)
            .setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getMetaInfo" -> getMetaInfo(result)
            "startCertify" -> {
                val certifyId: String? = call.argument<String>("certifyId")
                // A missing or empty certifyId is rejected with error code "500" before any SDK
                // call. isNullOrEmpty also smart-casts certifyId to non-null for startCertify.
                if (certifyId.isNullOrEmpty()) {
                    result.error("500", "参数错误", "")
                    return
                }
                startCertify(certifyId, result)
            }
            else -> {
            }
        }
    }

    private fun getMetaInfo(result: MethodChannel.Result) {
        // binding is null before onAttachedToEngine and after onDetachedFromEngine; in that case
        // Dart gets an error instead of meta info.
        binding?.let {
            result.success(ZIMFacade.getMetaInfos(it.applicationContext))
        } ?: result.error("500", "初始化错误", null)
    }

    private fun startCertify(certifyId: String, result: MethodChannel.Result) {
        // Without an attached Activity, such as between a configuration-change detach and the
        // reattach, verification cannot start and Dart gets false at once. Otherwise the answer
        // comes later through ZIMCallbackImpl.
        activityBinding?.let {
            ZIMFacadeBuilder.create(it.activity)
                .verify(certifyId, true, ZIMCallbackImpl(result))
            return
        }
        result.success(false)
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
        private const val CHANNEL_KUAIBU_CERTIFY = "kuaibu/certify"
    }
}
