/*
 * Shows an SDK draw video ad in a Flutter platform view and lets Dart control it over the
 * "kuaibu/draw/ad" method channel. Construction registers the channel handler and requests one ad
 * for code "dv1". onAdLoad keeps the first ad and renders it into the FrameLayout returned by
 * getView. The Dart call "stopAd" lays the ad's image over the view and calls render(null), and
 * "disposeAd" destroys the ad. Both calls check first that an ad has loaded, and both reply true.
 */
package com.lorvovia.kuaibu.ui.ad.draw

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.mob.adsdk.AdSdk
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

//视频广告
class MyDrawView constructor(
    context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    args: Map<String, Any>?,
    activity: Activity
) : PlatformView, MethodChannel.MethodCallHandler, MethodChannel.Result,
    AdSdk.DrawVideoAdListener {


    var activity: Activity = activity

    /**
     * Assigned only in onAdLoad, so every other use checks isInitialized first.
     */
    lateinit var mDrawVideoAd: AdSdk.DrawVideoAd
    var adCode: String? = null


    var group: FrameLayout = FrameLayout(context)
    /**
     * The channel name does not include viewId. Each new instance therefore sets itself as the
     * handler for the same name, replacing the handler of an earlier instance.
     */
    var methodChannel = MethodChannel(messenger, "kuaibu/draw/ad")
    var myNativeView: TextView = TextView(context)
    var myImageView: ImageView = ImageView(context)

    init {
        methodChannel.setMethodCallHandler(this)

        // Asks for 1 ad. The results come back through this object's DrawVideoAdListener
        // callbacks.
        AdSdk.getInstance().loadDrawVideoAd(activity, "dv1", 1, this)

    }

    override fun getView(): View {
        return group
    }

    override fun dispose() {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Any other method name gets no reply.
        when (call.method) {
            "stopAd" ->
                stopAd(result, call)
            "disposeAd" -> //注销界面
                disposeAd(result, call)
        }
    }


    private fun disposeAd(result: MethodChannel.Result, call: MethodCall) {
        // Before an ad has loaded, only the reply is sent.
        if (this::mDrawVideoAd.isInitialized) {
            mDrawVideoAd.destroy()
        }
        result.success(true)
    }

    private fun stopAd(result: MethodChannel.Result, call: MethodCall) {
        if (this::mDrawVideoAd.isInitialized) {
            Log.d("1-2-3-4", "来了")
            Glide.with(activity).load(mDrawVideoAd.imgUrl).into(myImageView)
            // The parent check keeps a repeated stopAd from adding the image twice. addView throws
            // for a view that already has a parent.
            if (myImageView.parent == null) group.addView(myImageView)
            mDrawVideoAd.render(null)
        }

        result.success(true)
    }

    override fun onError(id: String?, statusCode: Int, message: String?) {
        myNativeView.setText("该视频不见了")
        myNativeView.setTextColor(Color.WHITE)
        // The message is centered in the frame at its own size.
        val params: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        params.gravity = Gravity.CENTER
        myNativeView.setLayoutParams(params)
        group.addView(myNativeView)
    }

    override fun onAdLoad(ads: MutableList<AdSdk.DrawVideoAd>?) {
        if (ads != null) {
            // Only the first ad in the list is kept and rendered.
            mDrawVideoAd = ads[0]
            mDrawVideoAd.render(group)
        }
    }

    override fun onAdShow(id: String?) {
    }

    override fun onAdClick(id: String?) {
    }

    override fun onVideoStart(id: String?) {
    }

    override fun onVideoPause(id: String?) {
    }

    override fun onVideoResume(id: String?) {
    }

    override fun onVideoComplete(id: String?) {
    }

    override fun success(result: Any?) {
    }

    override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
    }

    override fun notImplemented() {
    }


}
