/*
 * Exercises the short-video bridge on the kuaibu/aliyun_video channel. It records viewing
 * behaviour into a local table keyed by mobile, and uploads one mobile's rows, deleting them when
 * the server answers code 0. It also opens the recording and editing screens. Uploads run through
 * WorkManager set to run work inline, against a MockWebServer whose address is passed in the
 * kuaibu.upload.base system property.
 */
package com.lorvovia.kuaibu.video

import android.os.Looper
import com.aliyun.common.utils.MD5Util
import com.aliyun.svideo.editor.EditorMediaActivity
import com.aliyun.svideo.editor.publish.UploadActivity
import com.aliyun.svideo.recorder.activity.AlivcSvideoRecordActivity
import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam
import com.lorvovia.kuaibu.ui.MainActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = activity.flutterEngine.dartExecutor

    private fun call(method: String, args: Any? = null) = dart.call("kuaibu/aliyun_video", method, args).value

    /**
     * Only mobile, videoId and type vary; every other field is fixed.
     */
    private fun record(mobile: String, videoId: Int, type: String) = call("recordInfo", mapOf("videoId" to videoId,
        "type" to type, "time" to 1700000000, "tlValue" to 3, "net" to "wifi", "version" to "2.3.1", "mobile" to mobile))

    /**
     * Counts the stored rows for one mobile; the !! fails the test if the repository returns null.
     */
    private fun rows(mobile: String) = VideoRepository.getInstance().getAll(mobile)!!.size

    @Test
    fun recordKeepsOneRowPerVideoTypeAndMobile() {
        assertEquals(true, call("initDatabase"))
        assertEquals(true, record("130", 1, "like"))
        record("130", 1, "like")
        record("130", 2, "like")
        record("130", 1, "play")
        // Repeating ("130", 1, "like") adds no row, while another video or another type does: four
        // calls, three rows.
        assertEquals(3, rows("130"))
    }

    @Test
    fun uploadDeletesRowsOnlyOnCodeZero() {
        DirectWorkManager.install(activity.application)
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"code": 7}"""))
        server.enqueue(MockResponse().setBody("""{"code": 0}"""))
        // Set before the uploads so the worker posts to the mock server, and cleared at the end so
        // later tests do not inherit it.
        System.setProperty("kuaibu.upload.base", server.url("/").toString())
        call("initDatabase")
        record("131", 5, "like")
        record("131", 6, "share")
        record("132", 5, "like")
        // The server answers code 7 first, then code 0; both rounds send the same two rows of
        // mobile 131.
        for (code in listOf(7, 0)) {
            assertEquals(true, call("startRequest", mapOf("mobile" to "131", "token" to "tok")))
            shadowOf(Looper.getMainLooper()).idle()
            val request = server.takeRequest(5, TimeUnit.SECONDS)!!
            assertEquals("/video/app/behavior", request.path)
            assertEquals("bearer tok", request.getHeader("Authorization"))
            val body = JSONObject(request.body.readUtf8())
            assertEquals(2, body.getJSONArray("behaviors").length())
            assertEquals(5, body.getJSONArray("behaviors").getJSONObject(0).getInt("itemId"))
            // Rebuilds the expected sign as MD5 of (MD5 of requestId followed by timestamp), then
            // 2 % 5 + 1 = 3 further MD5 rounds.
            var sign = MD5Util.getMD5(MD5Util.getMD5(body.getString("requestId")) + body.getLong("timestamp"))
            repeat(2 % 5 + 1) { sign = MD5Util.getMD5(sign) }
            assertEquals(sign, body.getString("sign"))
            // Deletion may finish after idle returns, so this polls. It waits up to 50 × 100 ms =
            // 5 s for code 0 to empty the rows, or 0.3 s for code 7 to show they stay at two.
            repeat(if (code == 0) 50 else 3) { if (rows("131") > 0) Thread.sleep(100) }
            assertEquals(if (code == 0) 0 else 2, rows("131"))
        }
        assertEquals(1, rows("132")) // another mobile's row was not sent, so it stays
        server.shutdown()
        System.clearProperty("kuaibu.upload.base")
    }

    @Test
    fun screensOpenAndUploadStateReachesDart() {
        // length 15000 becomes the recorder's maxDuration.
        assertEquals(true, call("jumpAliyun", mapOf("Authorization" to "t", "length" to 15000)))
        val record = shadowOf(activity).nextStartedActivity
        assertEquals(AlivcSvideoRecordActivity::class.java.name, record.component!!.className)
        val param = record.getSerializableExtra(AlivcSvideoRecordActivity.EXTRA_PARAM) as AlivcRecordInputParam
        assertEquals(15000, param.maxDuration)
        assertEquals(true, call("albumSelect", mapOf("Authorization" to "t")))
        assertEquals(EditorMediaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // reportState forwards the upload state to Dart as getVideoState with the state as
        // argument.
        UploadActivity.reportState("done")
        assertEquals("getVideoState done", dart.sent.last().let { "${it.method} ${it.arguments}" })
    }
}
