/*
 * A WorkManager job that reads every stored behavior row for one phone and posts them as a signed
 * JSON batch with a bearer token. It deletes exactly those rows once the server answers with code
 * 0. doWork reports success whatever the upload's outcome, and rows that are not deleted are read
 * again by a later run. VideoDatabase must be initialized before the job runs, because
 * VideoRepository depends on it.
 */
package com.lorvovia.kuaibu.video

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.common.utils.MD5Util
import com.aliyun.qupaiokhttp.HttpRequest
import com.aliyun.qupaiokhttp.RequestParams
import com.aliyun.qupaiokhttp.StringHttpRequestCallback
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import java.util.UUID

class VideoWork(private val mContext: Context, workerParameters: WorkerParameters) : Worker(mContext, workerParameters) {
    override fun doWork(): Result {
        // Both values come from the work request's input data. mobile must be present, because
        // doUploadAction asserts it non-null.
        val mobile = inputData.getString("mobile")
        val token = inputData.getString("token")
        doUploadAction(mobile, token)
        return Result.success()
    }

    private fun doUploadAction(mobile: String?, token: String?) {
        val videoRepository = VideoRepository.getInstance()
        val allEvents = videoRepository.getAll(mobile!!)

        if (allEvents.isNullOrEmpty()) {
            return
        }

        // The same uppercase UUID and seconds-based timestamp go into both the sign and the
        // payload. The sign also depends on the row count.
        val requestId = UUID.randomUUID().toString().uppercase()
        val timestamp = System.currentTimeMillis() / 1000
        val sign = getSign(allEvents.size, requestId, timestamp)
        val param = RequestParams()
        param.addHeader("Authorization", "bearer $token")

        val videoArr = JSONArray()

        // Each row becomes one behaviors entry, with the table's column names mapped to the
        // server's field names.
        for (e in allEvents) {
            val videoData = JSONObject()
            videoData["appVersion"] = e.itemVersion
            videoData["behaviorTime"] = e.itemTimestamp
            videoData["behaviorType"] = e.itemClickType
            videoData["behaviorValue"] = e.itemValues
            videoData["itemId"] = e.videoId
            videoData["itemType"] = e.itemType
            videoData["netType"] = e.itemNet
            videoArr.add(videoData)
        }
        val payload = JSONObject()
        try {
            payload.run {
                put("requestId", requestId)
                put("sign", sign)
                put("timestamp", timestamp)
                put("behaviors", videoArr)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.d("上传work", payload.toString())
        val requestBody = payload.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaTypeOrNull())
        param.setCustomRequestBody(requestBody)
        HttpRequest.post("https://app.videoservice.example/video/app/behavior", param, object : StringHttpRequestCallback() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                Log.d("行为数据onSuccess", s)
                val jsonParser = JsonParser()
                val obj = jsonParser.parse(s).asJsonObject
                val code: JsonElement? = obj?.get("code")
                // Any other code, or a reply without one, leaves the rows in place. Rows inserted
                // after getAll are not in allEvents, so they survive this delete.
                if (code != null && code.asInt == 0) {
                    val repository = VideoRepository.getInstance()
                    // Only the rows sent in this request are deleted.
                    repository.delete(allEvents)
                }
            }

            // Nothing is removed on failure, so the next run sends the same rows again.
            override fun onFailure(errorCode: Int, msg: String) {
                super.onFailure(errorCode, msg)
            }
        })
    }

    // 签名：MD5(MD5(requestId) + 秒级时间戳)，再按 size % 5 + 1 次重复MD5
    private fun getSign(size: Int, requestId: String, timestamp: Long): String {
        var sign = MD5Util.getMD5(MD5Util.getMD5(requestId) + timestamp)
        // For a size of 7, 7 % 5 + 1 = 3 further rounds follow the nested MD5, so the hash is
        // applied five times in all. A size of 0 never reaches here.
        val num = size % 5 + 1
        for (i in 0 until num) {
            sign = MD5Util.getMD5(sign)
        }
        return sign
    }
}
