/*
 * Drives the ad bridge of a Robolectric MainActivity through its Flutter engine's Dart executor.
 * Tests make method-channel calls as Dart would, then idle the main looper so ad callbacks run.
 * They then read what was sent back on the kuaibu/ad channel, or which tagged ad views a container
 * holds. JUnit builds a fresh instance for each test, so every test gets its own activity and
 * engine, with initApp already called by the initializer.
 */
package com.lorvovia.kuaibu.ui.ad

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import com.bun.miitmdid.core.MdidSdkHelper
import com.lorvovia.kuaibu.KuaibuApplication
import com.lorvovia.kuaibu.R
import com.lorvovia.kuaibu.ui.MainActivity
import com.lorvovia.kuaibu.ui.SplashAdActivity
import com.mob.adsdk.AdSdk
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val engine = activity.flutterEngine
    private val dart = engine.dartExecutor

    init {
        dart.call("kuaibu/init", "initApp", null)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun showAd(type: String) = dart.call("kuaibu/ad", "showAd", mapOf("type" to type)).value

    /**
     * Keeps only kuaibu/ad messages whose method is not in skip and renders each as "method
     * arguments". It also clears the sent log, so the next call sees only messages that arrive
     * later.
     */
    private fun toDart(skip: List<String> = emptyList()) = dart.sent.filter { it.channel == "kuaibu/ad" && it.method !in skip }
        .map { "${it.method} ${it.arguments}" }.also { dart.clearSent() }

    /**
     * Each ad view carries its position id as tag, so a container reads as a list such as ["b3"];
     * the cast fails if the view is not a ViewGroup.
     */
    private fun tags(view: View) = (view as ViewGroup).children.map { it.tag }.toList()

    /**
     * Idles after creating so the view's ad has loaded before the test reads its children.
     */
    private fun create(type: String, id: Int, params: Any? = null) =
        engine.platformViewsController.createView(type, id, params, activity).view.also { idle() }

    @Test
    fun rewardVideoReachesDart() {
        assertEquals(true, dart.call("kuaibu/ad", "setUserId", "u1").value)
        assertEquals("u1", AdSdk.getInstance().userId)
        assertEquals(true, dart.call("kuaibu/ad", "clearAdUserId", null).value)
        assertEquals(null, AdSdk.getInstance().userId)
        // Drops the replies of the user-id calls so toDart sees only the callbacks of this ad.
        dart.clearSent()
        assertEquals(false, showAd("1"))
        idle()
        assertEquals(listOf("onReward rv1", "onComplete rv1", "onClose rv1"), toDart())
    }

    @Test
    fun splashShowsS1AndFinishes() {
        assertEquals(true, dart.call("kuaibu/init", "showSplashAd", null).value)
        val intent = shadowOf(activity).nextStartedActivity
        val splash = Robolectric.buildActivity(SplashAdActivity::class.java, intent).setup().get()
        idle()
        assertEquals(listOf("s1"), tags(splash.findViewById(R.id.ad_container)))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun platformViewsShowTheirAds() {
        assertEquals(listOf("b3"), tags(create("kuaibu/banner", 1, mapOf("type" to "3"))))
        // an unknown type loads no position: onError, an empty container, and the app goes on
        assertEquals(emptyList<Any>(), tags(create("kuaibu/banner", 5, mapOf("type" to "9"))))
        val insert = create("kuaibu/insert", 2)
        assertEquals(listOf("n1"), tags(insert))
        assertEquals(Color.WHITE, (insert.background as ColorDrawable).color)
        assertEquals(listOf("f1"), tags(create("kuaibu/suspend", 3)))
        val draw = create("kuaibu/draw", 4)
        assertEquals(listOf("dv1"), tags(draw))
        // Stopping twice must still leave exactly one ImageView in the draw container.
        repeat(2) { assertEquals(true, dart.call("kuaibu/draw/ad", "stopAd", null).value) }
        assertEquals(1, (draw as ViewGroup).children.count { it is ImageView })
        assertEquals(true, dart.call("kuaibu/draw/ad", "disposeAd", null).value)
        assertTrue("dv1" !in tags(draw))
    }

    @Test
    fun oaidReachesAdSdk() {
        // Idles first so the OAID stored in the preferences at startup has reached AdSdk.
        idle()
        val prefs = activity.getSharedPreferences(MdidSdkHelper.PREFS, 0)
        assertEquals(prefs.getString(MdidSdkHelper.KEY_OAID, null)!!, AdSdk.getInstance().oaid)
        (activity.application as KuaibuApplication).OnSupport(false, null) // a device without OAID
        assertEquals(prefs.getString(MdidSdkHelper.KEY_OAID, null)!!, AdSdk.getInstance().oaid)
    }

    @Test
    fun showAdMapsTypesAndErrors() {
        // Only onReward fails on the Dart side; the native side then reports that failure to Dart
        // as onError with the error code.
        dart.setDartHandler("kuaibu/ad") { method, _ ->
            if (method == "onReward") throw DartExecutor.DartError("E1", "dart failed", null) else null
        }
        dart.clearSent()
        showAd("9")
        idle()
        assertEquals(listOf("onError unknown ad position id: null"), toDart())
        // the type of the latest showAd picks the Dart method, also for an earlier ad
        showAd("9")
        showAd("5")
        idle()
        // With onComplete and onClose skipped, one error and one reward remain, and both method
        // names follow type 5.
        assertEquals(listOf("onSweetError unknown ad position id: null", "onSweetReward rv4"), toDart(listOf("onComplete", "onClose")))
        for (type in 1..6) {
            showAd("$type")
            idle()
        }
        // Each onReward line is followed by onError E1 from the throwing handler. The sign, sweet
        // and task rewards pass without an error because the handler answers them with null.
        assertEquals(listOf("onReward rv1", "onError E1", "onReward rv2", "onError E1", "onSignReward rv3",
            "onSweetReward rv4", "onTaskReward rv5"), toDart(listOf("onComplete", "onClose")))
    }
}
