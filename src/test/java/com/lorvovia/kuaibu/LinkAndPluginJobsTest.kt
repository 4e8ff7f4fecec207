package com.lorvovia.kuaibu

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.lorvovia.kuaibu.ui.MainActivity
import com.lorvovia.kuaibu.ui.news.NewsActivity
import com.lorvovia.kuaibu.ui.oil.OilActivity
import com.lorvovia.kuaibu.util.DataUtils
import com.lorvovia.kuaibu.util.Utils
import com.mob.adsdk.AdSdk
import com.mob.newssdk.NewsSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinkAndPluginJobsTest {
    /**
     * Built anew for each test with the launch link, so every test starts with that link pending.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java,
        Intent(Intent.ACTION_VIEW, Uri.parse("kuaibu://task?id=1"))).setup()
    private val activity = controller.get()
    private val dart = activity.flutterEngine.dartExecutor

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun linksReachDartAndTheirScreens() {
        // initJumpData sends the launch link to Dart and leaves the saved uri empty.
        assertTrue(dart.call("kuaibu/jump", "initJumpData", null).isAnswered)
        assertEquals("kuaibu://task?id=1", dart.sent.last().arguments)
        assertEquals("", DataUtils().getData(activity, "uri"))
        DataUtils().saveData(activity, "error", "e")
        // checkInit returns the saved error, and the saved value is empty afterwards.
        assertEquals("e", dart.call("kuaibu/jump", "checkInit", null).value)
        assertEquals("", DataUtils().getData(activity, "error"))

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("kuaibu://reward/news")))
        // A reward/news link opens NewsActivity.
        assertEquals(NewsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val oil = Uri.parse("kuaibu://web/oil?latitude=1&longitude=2&access_token=t&base_url=http://localhost/")
        controller.newIntent(Intent(Intent.ACTION_VIEW, oil))
        val started = shadowOf(activity).nextStartedActivity
        // The web/oil link opens OilActivity with that same URI as its data.
        assertEquals(OilActivity::class.java.name to oil, started.component!!.className to started.data)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("kuaibu://reward/news?x=1")))
        // The last getScheme message to Dart carries the full link, query included.
        assertEquals("kuaibu://reward/news?x=1", dart.sent.last { it.method == "getScheme" }.arguments)
        // Four checkMsg messages have gone to Dart over the launch and the three later links.
        assertEquals(4, dart.sent.count { it.method == "checkMsg" })
    }

    @Test
    fun initAppInitializesTheSdksOnce() {
        // initApp answers true on both calls.
        repeat(2) { assertEquals(true, dart.call("kuaibu/init", "initApp", null).value) }
        assertNotNull(NewsSdk.getInstance().config)
        var loaded: String? = null
        // After initApp the ad SDK can load a draw video entry; onLoad arrives once the looper is
        // idled.
        AdSdk.getInstance().loadDrawVideoEntry(activity, "e1", object : AdSdk.DrawVideoEntryListener {
            override fun onLoad(id: String, ad: AdSdk.DrawVideoEntry) { loaded = id }
            override fun onError(id: String?, code: Int, message: String) {}
            override fun onClick(id: String, actionType: Int) {}
        })
        idle()
        assertEquals("e1", loaded)
    }

    @Test
    fun certifyVerifiesInTheActivity() {
        assertTrue((dart.call("kuaibu/certify", "getMetaInfo", null).value as String).contains(activity.packageName))
        // The startCertify reply is read only after the looper runs.
        val reply = dart.call("kuaibu/certify", "startCertify", mapOf("certifyId" to "c-1"))
        idle()
        assertEquals(true, reply.value)
        for (args in listOf(mapOf("certifyId" to ""), emptyMap())) {
            // An empty or missing certifyId answers with error code 500.
            assertEquals("500", dart.call("kuaibu/certify", "startCertify", args).errorCode)
        }
        activity.flutterEngine.plugins.detachFromActivity()
        assertEquals(false, dart.call("kuaibu/certify", "startCertify", mapOf("certifyId" to "c-1")).value)
    }

    @Test
    fun jumpGameOpensTheGameWithTheToken() {
        assertEquals(true, dart.call("kuaibu/game", "jumpGame", mapOf("Authorization" to "t-1")).value)
        val intent = shadowOf(activity).nextStartedActivity
        // The started intent hands the Authorization value to GameActivity as its token.
        assertEquals("t-1", Robolectric.buildActivity(GameActivity::class.java, intent).setup().get().token)
        activity.flutterEngine.plugins.detachFromActivity()
        assertEquals(false, dart.call("kuaibu/game", "jumpGame", mapOf("Authorization" to "t-1")).value)
    }

    @Test
    fun alipayActionAnswersDartWithTheOutcome() {
        val reply = dart.call("kuaibu/alipay", "alipayAction", mapOf("orderInfo" to "order-1"))
        // The payment call answers asynchronously, so its reply is still open right after the
        // call.
        assertFalse(reply.isAnswered)
        val end = System.currentTimeMillis() + 2000
        // Waits up to two seconds of real time, pumping the looper every 10 ms.
        while (!reply.isAnswered && System.currentTimeMillis() < end) { Thread.sleep(10); idle() }
        // the billing stand-in is unpaid (6001), so the payment did not succeed
        assertEquals(false, reply.value)
    }

    @Test
    fun md5HexAndRepeats() {
        val utils = Utils()
        // The hex result is left-padded with zeros to 32 characters.
        assertEquals("0000000018e6137ac2caab16074784a6", utils.md5("jk8ssl"))
        // Empty input and null input both give an empty string.
        assertEquals("", utils.md5(""))
        assertEquals("", utils.md5(null, 2))
        // times + 1 rounds, as its comment says
        assertEquals(utils.md5(utils.md5(utils.md5("abc"))), utils.md5("abc", 2))
        assertEquals(utils.md5(utils.md5("abc")), utils.md5("abc", 1))
    }
}
