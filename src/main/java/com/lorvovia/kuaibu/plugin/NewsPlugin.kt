/*
 * Drives a reading-reward countdown in a news SDK and reports rewards to Flutter over the
 * "kuaibu/news" channel. On engine attach it registers a CountdownView pinned to the bottom end of
 * the screen and sets itself as the reading listener. Two counters decide whether a countdown
 * starts. Flutter seeds them through setupNewsProgress, and they are refreshed from Flutter's
 * reply to each onReward invocation. That reply arrives in success because the plugin is also the
 * Result for its own calls.
 */
package com.lorvovia.kuaibu.plugin

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import com.lorvovia.kuaibu.util.DensityUtils
import com.lorvovia.kuaibu.widget.CountdownView
import com.mob.newssdk.NewsSdk

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * 阅读倒计时插件
 */
class NewsPlugin : FlutterPlugin, MethodCallHandler, MethodChannel.Result,
    NewsSdk.ReadingCountdownListener {

    private var binding: FlutterPluginBinding? = null

 

    private lateinit var channel: MethodChannel

    /**
     * Countdowns start only while totalTimes exceeds todayRewardTimes, so the defaults of 6 and 0
     * allow countdowns until Flutter supplies other values.
     */
    private var totalTimes: Int = 6
    private var todayRewardTimes: Int = 0

    companion object {
        private const val CHANNEL_KUAIBU_NEWS = "kuaibu/news"
    }

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        this.binding = binding
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.END
        )
        // setMargins takes left, top, right, bottom, so the 8 dp offsets apply to the right and
        // bottom edges only.
        layoutParams.setMargins(
            0, 0,
            DensityUtils.dipToPx(binding.applicationContext, 8),
            DensityUtils.dipToPx(binding.applicationContext, 8)
        )
        //开启阅读倒计时
        NewsSdk.getInstance().configReadingCountdown(CountdownView::class.java,layoutParams, this)

        channel = MethodChannel(binding.binaryMessenger, CHANNEL_KUAIBU_NEWS)
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "setupNewsProgress" -> {
                setupNewsProgress(call, result)
            }
        }
    }

    private fun setupNewsProgress(call: MethodCall, result: Result) {
        // A missing argument comes back as null and keeps the current count.
        totalTimes = (call.argument("totalTimes") as Int?) ?: totalTimes
        todayRewardTimes = (call.argument("todayRewardTimes") as Int?) ?: todayRewardTimes
        result.success(true)
    }

    override fun success(result: Any?) {
        val binding = this.binding
        // Only map replies update state. Each one shows its message as a short toast, and a
        // counter changes only when its entry is an Int.
        if (binding != null && result is Map<*, *>) {

            Toast.makeText(binding.applicationContext, (result["message"]).toString(), Toast.LENGTH_SHORT)
                .show()
            if (result["totalTimes"] is Int) {
                totalTimes = result["totalTimes"] as Int
            }
            if (result["todayRewardTimes"] is Int) {
                todayRewardTimes = result["todayRewardTimes"] as Int
            }
        }
    }

    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        this.binding = null
    }

    override fun notImplemented() {}

    override fun onReadingStart(
        handler: NewsSdk.ReadingCountdownHandler?,
        id: String,
        newsUrl: String,
        newsType: Int
    ) {
        // Example: totalTimes 6 and todayRewardTimes 5 start the countdown; once Flutter reports 6
        // of 6, later articles get none.
        if (totalTimes > todayRewardTimes) {
            handler?.startCountdown(10, 3, 1)
        }
    }

    override fun onReadingPause(id: String, newsUrl: String, newsType: Int) {}

    override fun onReadingResume(
        handler: NewsSdk.ReadingCountdownHandler?,
        id: String,
        newsUrl: String,
        newsType: Int
    ) {
    }

    override fun onReadingEnd(id: String, newsUrl: String, newsType: Int) {}

    override fun onReward(
        handler: NewsSdk.ReadingRewardHandler?,
        id: String,
        newsUrl: String,
        newsType: Int,
        rewardData: Any
    ) {
        channel.invokeMethod("onReward", id, this)
        // The SDK is told the reward succeeded right away, before Flutter's reply to onReward has
        // arrived in success.
        handler?.setRewardResult(true, rewardData)
    }

}
