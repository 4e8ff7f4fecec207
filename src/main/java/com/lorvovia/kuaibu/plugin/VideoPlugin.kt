/*
 * Exposes video features to Flutter over one method channel: opening a recorder or an album-import
 * editor, storing viewing-behavior records locally, and scheduling a periodic background worker.
 * Handlers that touch the database, WorkManager or the activities need the activity binding from
 * onAttachedToActivity. The engine binding decides whether recording and import start at all.
 * recordInfo stores at most one record per video, type and mobile. doUploadAction posts stored
 * records as one signed JSON batch and deletes them once the server answers code 0. Upload state
 * from the publish screen reaches Dart as getVideoState.
 */
package com.lorvovia.kuaibu.plugin

import android.app.Activity
import android.graphics.Color
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.common.utils.MD5Util
import com.aliyun.qupaiokhttp.HttpRequest
import com.aliyun.qupaiokhttp.RequestParams
import com.aliyun.qupaiokhttp.StringHttpRequestCallback
import com.aliyun.svideo.editor.EditorMediaActivity
import com.aliyun.svideo.editor.bean.AlivcEditInputParam
import com.aliyun.svideo.editor.publish.UploadActivity
import com.aliyun.svideo.editor.publish.VideoStateListener
import com.aliyun.svideo.recorder.activity.AlivcSvideoRecordActivity
import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode
import com.aliyun.svideosdk.common.struct.common.VideoQuality
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs
import com.aliyun.svideosdk.mixrecorder.MixAudioSourceType
import com.google.gson.JsonParser
import com.lorvovia.kuaibu.video.VideoDatabase
import com.lorvovia.kuaibu.video.VideoRepository
import com.lorvovia.kuaibu.video.VideoTable
import com.lorvovia.kuaibu.video.VideoWork
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import java.util.UUID
import java.util.concurrent.TimeUnit

class VideoPlugin(var context : Activity): FlutterPlugin, MethodChannel.MethodCallHandler,ActivityAware, VideoStateListener,
    LifecycleOwner {
    /**
     * Set on engine attach and cleared on detach; jumpAliyun and albumSelect answer false while it
     * is null.
     */
    private var binding                          :FlutterPlugin.FlutterPluginBinding? = null
    private var activityBinding                  :ActivityPluginBinding? = null
    /**
     * One VideoTable instance is shared by all recordInfo calls; each call overwrites the fields
     * it sets before the insert check.
     */
    val videoTable                               :VideoTable by lazy { VideoTable() }
    /**
     * Assigned in onAttachedToEngine; upLoadState uses it, so a state report before attach would
     * throw UninitializedPropertyAccessException.
     */
    lateinit var channel                         :MethodChannel
    /**
     * Returned by getLifecycle; this class makes no state changes to it.
     */
    private val mLifecycleRegistry               : LifecycleRegistry = LifecycleRegistry(this)


    companion object {
        private const val CHANNEL_KUAIBU_VIDEO = "kuaibu/aliyun_video"
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_KUAIBU_VIDEO)
        channel.setMethodCallHandler(this)
        // Makes the upload screen report its state to this plugin; onDetachedFromEngine clears it
        // so reports stop after the engine goes away.
        UploadActivity.setVideoListener(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = null
        UploadActivity.setVideoListener(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "jumpAliyun" -> {
                jumpAliyun(result,call)
            }

            "albumSelect" -> {
                albumSelect(result,call)
            }

            "initDatabase" ->{
                initDatabase(result,call)
            }
            "recordInfo" ->{
                recordInfo(result,call)
            }
            "startRequest" ->{
                startRequest(result,call)
            }
        }
    }

    private fun initDatabase(result: MethodChannel.Result,call: MethodCall){
        // Needs an attached activity; with none, the !! throws before result is answered.
        VideoDatabase.initDatabase(activityBinding!!.activity)
        result.success(true)
    }

    private fun startRequest(result: MethodChannel.Result,call: MethodCall){
        val mobile = call.argument<String>("mobile")
        val token = call.argument<String>("token")

        // mobile and token are handed to the worker as input data. The constraint holds runs until
        // the network is connected. 15 minutes is WorkManager's minimum period. The request is
        // enqueued without a unique name, so each call adds another periodic request.
        val data = Data.Builder()
            .putString("mobile", mobile)
            .putString("token", token)
            .build()
        // 设置限制条件
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // 创建周期性任务
        val workRequest = PeriodicWorkRequest.Builder(
            VideoWork::class.java,
            15, // 15分钟
            TimeUnit.MINUTES)
            .setConstraints(constraints)
            .setInputData(data)
            .build()
        // 注册任务
        WorkManager.getInstance(activityBinding!!.activity).enqueue(workRequest)
        result.success(true)
    }


    /**
     * Sends all stored records for one mobile in a single batch and returns without a request when
     * there are none; mobile must not be null because of the !!.
     */
    private fun doUploadAction(mobile:String?,token:String?){
        val all = VideoRepository.getInstance().getAll(mobile!!)
        if (null == all || all.size == 0){
            return
        }
        val uuid = UUID.randomUUID()
        // The uppercase random UUID names this batch in the body and seeds the signature.
        val requestId = uuid.toString().uppercase()
        // Seconds since the epoch, sent as the batch timestamp.
        val time = System.currentTimeMillis() / 1000
        val sign = getSign(all.size,requestId)

        val params = RequestParams()
        params.addHeader("Authorization","bearer $token")
        val array = JSONArray()
        // Each stored row becomes one behavior object with the server's field names.
        for (it in all){

            val appendParams = JSONObject()
            appendParams["appVersion"]      =it.itemVersion //app版本
            appendParams["behaviorTime"]    =it.itemTimestamp
            appendParams["behaviorType"]    =it.itemClickType
            appendParams["behaviorValue"]   =it.itemValues
            appendParams["itemId"]          =it.videoId
            appendParams["itemType"]        =it.itemType
            appendParams["netType"]         =it.itemNet
            array.add(appendParams)
        }
        val obj = JSONObject()
        try {
            obj.put("requestId",requestId)
            obj.put("sign",sign)
            obj.put("timestamp",time)
            obj.put("behaviors",array)
        }catch (e: JSONException){
            e.printStackTrace()
        }

        Log.d("上传work",obj.toString())
        // The JSON body is sent as a UTF-8 application/json request body instead of form
        // parameters.
        params.setCustomRequestBody(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), obj.toString()))
        //发送到指定的url并通过返回回调
        HttpRequest.post("https://upload.example/video/app/behavior",params, object : StringHttpRequestCallback() {
            override fun onSuccess(content: String) {
                super.onSuccess(content)
                Log.d("行为数据onSuccess",content )
                // asJsonObject throws if the response body is not a JSON object.
                val result = JsonParser().parse(content)   //Json解析
                val json = result.asJsonObject
                val element = json?.get("code")
                if (element != null){
                    val statusCode = element.asInt
                    // Only code 0 deletes the uploaded rows; any other code, a missing code or a
                    // failed request keeps them for the next upload.
                    if (statusCode == 0) {
                        // 成功并且清除数据
                        VideoRepository.getInstance().delete(all)
                    }
                }

            }

            override fun onFailure(errorCode: Int, msg: String) {
                super.onFailure(errorCode, msg)
            }
        })

    }

    // 对 requestId 的 MD5 加时间戳再散列，之后按条数重复散列
    private fun getSign(size: Int,requestId: String?): String {
        // After the first two hashes, the loop runs size % 5 + 1 more rounds because the range is
        // inclusive: for 7 records, 7 % 5 = 2, so i takes 0, 1 and 2, giving three more MD5
        // passes.
        var sign = MD5Util.getMD5(MD5Util.getMD5(requestId) + System.currentTimeMillis() / 1000)
        for (i in 0..size % 5) {
            sign = MD5Util.getMD5(sign)
            Log.d("md5$i",sign)
        }
        return sign
    }

    //本地记录
    private fun recordInfo(result: MethodChannel.Result,call: MethodCall){
        // videoId, type and mobile are forced non-null at the lookup below, so a call missing any
        // of them throws.
        val videoId   = call.argument<Int>("videoId")
        videoTable.videoId = videoId
        val type      = call.argument<String>("type")
        videoTable.itemClickType = type
        val time = call.argument<Int>("time")
        videoTable.itemTimestamp = time
        val tlValue = call.argument<Int>("tlValue")
        videoTable.itemValues = tlValue
        val net = call.argument<String>("net")
        videoTable.itemNet = net
        val version = call.argument<String>("version")
        videoTable.itemVersion = version

        val mobile = call.argument<String>("mobile")
        videoTable.mobile = mobile

        // Inserts only when no record exists yet for this video, type and mobile; a duplicate is
        // skipped, but the call still reports true.
        val once = VideoRepository.getInstance().getOnce(videoId!!, type!!,mobile!!)
        if (null == once){
            VideoRepository.getInstance().insertData(videoTable)
        }
        result.success(true)
    }

    //录制
    private fun jumpAliyun(result: MethodChannel.Result, call: MethodCall){
        // This checks only the engine binding; the activity itself comes from activityBinding with
        // !!, which throws when no activity is attached.
        if (this.binding == null){
            result.success(false)
            return
        }
        val authorization   = call.argument<String>("Authorization")
        // length is required, because setMaxDuration receives it through !!.
        val maxDuration     = call.argument<Int>("length")
        val recordParam = AlivcRecordInputParam.Builder()
                        .setResolutionMode(3)
                        .setRatioMode(2)
                        .setMaxDuration(maxDuration!!)
                        .setMinDuration(5000)
                        .setVideoQuality(VideoQuality.HD)
                        .setGop(30)
                        .setVideoCodec(VideoCodecs.H264_HARDWARE)
                        .setMixAudioSourceType(MixAudioSourceType.Original)
                        .setMixBackgroundColor(Color.BLACK)
                        .setMixBackgroundImagePath("")
                        .setMixBackgroundImageMode(0)
                        .build()
        // true means the recorder screen was started, not that a recording was made.
        AlivcSvideoRecordActivity.startRecord(activityBinding!!.activity,recordParam,authorization)
        result.success(true)
    }

    //选择视频
    private fun albumSelect(result: MethodChannel.Result, call: MethodCall){
        if (binding == null){
            result.success(false)
            return
        }
        val authorization = call.argument<String>("Authorization")
        val editParams = AlivcEditInputParam.Builder()
                .setRatio(3)
                .setScaleMode(VideoDisplayMode.SCALE)
                .setVideoQuality(VideoQuality.HD)
                .setResolutionMode(3)
                .setHasTailAnimation(false)
                .setFrameRate(30)
                .setGop(250)
                .setVideoCodec(VideoCodecs.H264_HARDWARE)
                .build()
        // As with recording, true reports only that the import screen was launched.
        EditorMediaActivity.startImport(activityBinding!!.activity,editParams,authorization)
        result.success(true)
    }


    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.activityBinding = binding
    }

    override fun onDetachedFromActivity() {
        this.activityBinding = null
    }

    /**
     * During a configuration change the binding is cleared and then restored through
     * onAttachedToActivity, so handlers that run in between find no activity.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun upLoadState(state: String?) {
        Log.d("--==--", state.toString())
        // Passes the state string to Dart unchanged as the argument of getVideoState.
        channel.invokeMethod("getVideoState", state)
    }

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

}
