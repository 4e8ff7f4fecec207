/*
 * Bridges a rewarded-video ad SDK to Flutter over the "kuaibu/ad" channel. Flutter sets or clears
 * the ad user id and requests an ad by a type string. The plugin maps that type to an ad code and
 * loads the ad with itself as the SDK listener. The SDK callbacks push events back by invoking
 * channel methods whose names depend on the type from the latest showAd call. The plugin is also
 * the Result for those invocations, so Flutter's replies land in success, error and
 * notImplemented.
 */
package com.lorvovia.kuaibu.plugin

import android.app.Activity

import com.mob.adsdk.AdSdk

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * 广告插件
 */
class MobadPlugin(var context: Activity) : FlutterPlugin, MethodCallHandler,
    AdSdk.RewardVideoAdListener, MethodChannel.Result {
    private var binding: FlutterPluginBinding? = null

    private lateinit var channel: MethodChannel

    companion object {
        private const val CHANNEL_KUAIBU_AD = "kuaibu/ad"
    }

    private var activityBinding: ActivityPluginBinding? = null
    /**
     * Set by each showAd call and read by the later SDK callbacks; a second showAd before the
     * first ad's callbacks arrive changes how those callbacks are routed.
     */
    var type: String? = null
    var adCode: String? = null

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        this.binding = binding
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_KUAIBU_AD)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        this.binding = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            //设置广告用户id
            "setUserId" -> {
                setUserId(result, call)
            }
            //弹出广告
            "showAd" -> {
                showAd(result, call)
            }
            //重置此用户
            "clearAdUserId" -> {
                clearAdUserId(result)
            }
        }
    }

    private fun setUserId(result: Result, call: MethodCall) {
        val userId: String? = call.arguments as String?
        AdSdk.getInstance().setUserId(userId)
        result.success(true)
    }

    private fun clearAdUserId(result: Result) {
        AdSdk.getInstance().setUserId(null)
        result.success(true)
    }

    private fun showAd(result: Result, call: MethodCall) {
        //接收到的是String类型，使用Int类型就接收不了
        //把flutter侧传入type值与mobtech平台的广告id映射
        type = call.argument("type")
        // Types "2" and "4" share ad code rv2. A type matching none of these keeps the adCode of
        // the previous showAd call, or null if there was none. The reply below does not wait for
        // the ad; outcomes reach Flutter only through the listener callbacks.
        if (type == "1") {
            adCode = "rv1"
        } else if (type == "2") {
            adCode = "rv2"
        } else if (type == "3") {
            adCode = "rv3"
        } else if (type == "4") {
            adCode = "rv2"
        } else if (type == "5") {
            adCode = "rv4"
        } else if (type == "6") {
            adCode = "rv5"
        }

        //mobtech广告的请求方式
        AdSdk.getInstance().loadRewardVideoAd(context, adCode, false, this)
        //加载广告，无论成功失败都返回 flutter false
        result.success(false)
    }

    override fun onAdShow(id: String?) {
        //广告显示
    }

    override fun onAdClick(id: String?) {
        //点击广告
    }

    override fun onAdClose(id: String?) {
        //广告关闭
        channel.invokeMethod("onClose", id, this)
    }

    /**
     * Only the message reaches Flutter; the numeric code is not sent.
     */
    override fun onError(id: String?, code: Int, message: String?) {
        //弹出广告失败

        //糖果奖励和普通奖励的的错误回调方法不同
        if (type == "5") {
            channel.invokeMethod("onSweetError", message, this)
        } else {
            channel.invokeMethod("onError", message, this)
        }
    }

    override fun onVideoCached(id: String?) {

    }

    override fun onAdLoad(id: String?) {
        //广告加载
    }

    /**
     * Example: after showAd with type "4" the ad plays as rv2, but no branch matches, so no reward
     * method reaches Flutter; types "1" and "2" both map to onReward.
     */
    override fun onReward(id: String?) {
        //返回广告id
        //糖果奖励和答题签到的奖励方法只是方法名不同
        if (type == "3") {
            channel.invokeMethod("onSignReward", id, this)
        } else if (type == "2" || type == "1") {
            channel.invokeMethod("onReward", id, this)
        } else if (type == "5") {
            channel.invokeMethod("onSweetReward", id, this)
        } else if (type == "6") {
            channel.invokeMethod("onTaskReward", id, this)
        }
    }

    override fun onVideoComplete(id: String?) {
        //返回广告id
        //视频完成
        channel.invokeMethod("onComplete", id, this)
    }

    override fun notImplemented() {

    }

    /**
     * Runs when a Flutter handler for one of the invoked callbacks replies with an error; the
     * error code is passed on as the argument of an onError call on the channel.
     */
    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
        //flutter侧回调失败调用此方法
        channel.invokeMethod("onError", errorCode, this)
    }

    override fun success(result: Any?) {
        //flutter侧回调成功调用此方法
    }
}
