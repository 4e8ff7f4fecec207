/*
 * Lets Flutter open the native GameActivity through the kuaibu/game channel. jumpGame reads the
 * Authorization argument, passes it as the "token" extra and starts GameActivity from the
 * currently bound activity, answering true. It answers false when no activity is attached. The
 * plugin also implements LifecycleOwner, backed by its own LifecycleRegistry.
 */
package com.lorvovia.kuaibu.plugin

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.lorvovia.kuaibu.GameActivity

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

class GamePlugin(var context: Activity) : FlutterPlugin, MethodCallHandler, ActivityAware,
    LifecycleOwner {
    private var activityBinding: ActivityPluginBinding? = null
    private var binding: FlutterPluginBinding? = null
    lateinit var channel: MethodChannel
    private val mLifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        binding = flutterPluginBinding
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_KUAIBU_GAME)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        this.binding = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "jumpGame" -> jumpGame(result, call)
            else -> {
            }
        }
    }

    private fun jumpGame(result: MethodChannel.Result, call: MethodCall) {
        // token is null when the Authorization argument is absent; the intent then carries a null
        // "token" extra.
        val token: String? = call.argument<String>("Authorization")
        // activityBinding is set by onAttachedToActivity and cleared on detach, so the launch uses
        // whichever Activity currently hosts Flutter, not the constructor's context.
        activityBinding?.let {
            val intent = Intent()
            intent.setClass(it.activity, GameActivity::class.java)
            intent.putExtra("token", token)
            it.activity.startActivity(intent)
            result.success(true)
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

    /**
     * During a configuration change the binding is cleared until
     * onReattachedToActivityForConfigChanges restores it, so a jumpGame that arrives in between
     * answers false.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    companion object {
        private const val CHANNEL_KUAIBU_GAME = "kuaibu/game"
    }

    /**
     * Returns the registry created once with this plugin as owner, so every call gives the same
     * Lifecycle instance.
     */
    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }
}
