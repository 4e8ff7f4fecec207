/*
 * Bridges a bound step-counting service to Flutter: a method channel starts the binding and reads
 * today's and past counts, and an event channel streams live counts. startCounter needs
 * onAttachedToEngine to have run first, because it binds through StepCounterHelper with the stored
 * binding. onServiceConnected then keeps the StepInterface proxy and registers this object as its
 * StepChangeCallback. Until that connection arrives, or after it drops, reads answer 0 or an empty
 * list. Each onStepChange is posted to the main looper and sent to whichever sink onListen last
 * stored.
 */
package com.lorvovia.kuaibu.plugin

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import com.lorvovia.kuaibu.StepChangeCallback
import com.lorvovia.kuaibu.StepInterface
import com.lorvovia.kuaibu.step.StepCounterHelper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class StepPlugin : StepChangeCallback.Stub(), ServiceConnection, FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    /**
     * onStepChange comes in on a binder thread as an AIDL stub call, so sink calls are moved to
     * the main looper through this handler.
     */
    private val handler : Handler by lazy { Handler(Looper.getMainLooper()) }

    private var binding:FlutterPlugin.FlutterPluginBinding? = null
    /**
     * Holds bindService's result so that detaching unbinds only a connection that was actually
     * made.
     */
    private var isBindService = false
    private var stepService: StepInterface? = null

    private var eventSink: EventChannel.EventSink? = null

    companion object {
        private const val CHANNEL_KUAIBU_STEP = "kuaibu/step"
        private const val CHANNEL_STREAM_KUAIBU_STEP = "kuaibu/step_stream"
    }
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        MethodChannel(binding.binaryMessenger, CHANNEL_KUAIBU_STEP).setMethodCallHandler(this)
        EventChannel(binding.binaryMessenger,CHANNEL_STREAM_KUAIBU_STEP).setStreamHandler(this)

        this.binding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        if (this.isBindService){
            StepCounterHelper.unbindService(binding.applicationContext,this)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when(call.method) {
            "startCounter" -> startCounter(result)
            "getCurrentStep" -> getCurrentStep(result)
            "getHistorySteps" -> getHistorySteps(result)
        }
    }


    private fun startCounter(result: MethodChannel.Result) {
        val binding = this.binding
        if (binding == null) {
            result.success(false)
            return
        }
        // The same Boolean is kept for the detach path and returned to Dart as the answer to
        // startCounter.
        val isBindService = StepCounterHelper.bindService(binding.applicationContext,this)
        this.isBindService = isBindService
        result.success(isBindService)
    }

    private fun getCurrentStep(result: MethodChannel.Result) {
        result.success(this.stepService?.todayStep ?: 0)
    }

    private fun getHistorySteps(result: MethodChannel.Result) {
        val stepService = this.stepService
        if (stepService == null) {
            result.success(emptyList<Any>())
            return
        }
        // Each history entry becomes a map with date and step keys, so the standard codec can send
        // the list as a list of maps.
        result.success(stepService.historySteps.map {
            mapOf(
                    "date" to it.date,
                    "step" to it.step
            )
        })
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        this.eventSink = events
    }

    override fun onStepChange(steps: Int) {
        // If no listener has been set, the posted step value is simply dropped.
        this.handler.post {
            this.eventSink?.success(steps)
        }
    }

    override fun onCancel(arguments: Any?) {

    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // asInterface wraps the raw binder in a StepInterface proxy; a null binder yields null,
        // and registration is then skipped.
        val stepService = StepInterface.Stub.asInterface(service)
        this.stepService = stepService
        // Registering this Stub lets the service push new counts back through onStepChange.
        stepService?.registerCallback(this)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // The binder is dead: calls fall back to 0 steps until the service connects again.
        val stepService = this.stepService
        this.stepService = null
        try {
            stepService?.unregisterCallback(this)
        } catch (e: RemoteException) {
            // the dead service's callback list went with it
        }
    }


}
