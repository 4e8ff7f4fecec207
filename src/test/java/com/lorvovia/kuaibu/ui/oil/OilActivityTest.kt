package com.lorvovia.kuaibu.ui.oil

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorvovia.kuaibu.R
import com.lorvovia.kuaibu.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OilActivityTest {
    /**
     * The link supplies what the screen uses later: 30.5/114.3 come back from startLocation, and
     * the token and base_url make up each tab's page address.
     */
    private val link = "kuaibu://web/oil?latitude=30.5&longitude=114.3&access_token=tok&base_url=http://host/"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun failUnresolvedStarts() = shadowOf(app).checkActivities(true)

    @Test
    fun linkOpensStationsWithTwoWebTabs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // newIntent delivers the link to a running MainActivity, which starts the oil screen; that
        // started intent is replayed to build it.
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        val started = shadowOf(main.get()).nextStartedActivity
        val oil = Robolectric.buildActivity(OilActivity::class.java, started).setup().get()

        val czb = current(oil) as CzbFragment
        val web = czb.requireView().findViewById<WebView>(R.id.web_view)
        assertEquals("http://host/trade/app/oil?access_token=tok&type=czb", shadowOf(web).lastLoadedUrl)
        val bar = czb.requireView().findViewById<View>(R.id.progress_bar)
        shadowOf(web).webViewClient.onPageStarted(web, "http://host/", null)
        assertEquals(View.VISIBLE, bar.visibility)
        shadowOf(web).webViewClient.onPageFinished(web, "http://host/")
        assertEquals(View.GONE, bar.visibility)
        val toolbar = czb.requireView().findViewById<Toolbar>(R.id.toolbar)
        assertEquals("惠加油", toolbar.title)

        oil.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.xjFragment
        // Idling lets the navigation to the second tab commit before its fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val xj = current(oil) as XJFragment
        val xjWeb = xj.requireView().findViewById<WebView>(R.id.web_view)
        assertEquals("http://host/trade/app/oil?access_token=tok&type=xj", shadowOf(xjWeb).lastLoadedUrl)
        val xjToolbar = xj.requireView().findViewById<Toolbar>(R.id.toolbar)
        assertEquals("小桔", xjToolbar.title)

        // While the page can go back, the toolbar's back button steps the WebView back and keeps
        // the activity; once it cannot, the same click finishes the activity.
        shadowOf(xjWeb).setCanGoBack(true)
        back(xjToolbar)
        assertEquals(1, shadowOf(xjWeb).goBackInvocations)
        assertFalse(oil.isFinishing)
        shadowOf(xjWeb).setCanGoBack(false)
        back(xjToolbar)
        assertTrue(oil.isFinishing)
    }

    @Test
    fun overrideRulesOpenAppsOrCarryHeaders() {
        val oil = Robolectric.buildActivity(OilActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val web = current(oil).requireView().findViewById<WebView>(R.id.web_view)
        val client = shadowOf(web).webViewClient
        shadowOf(web).setCanGoBack(true)
        // With no app for the weixin scheme, the request is consumed, the page steps back once,
        // and a toast is shown instead of a start that would throw.
        assertTrue(client.shouldOverrideUrlLoading(web, request("weixin://wap/pay?x=1")))
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals("未安装相应的客户端", ShadowToast.getTextOfLatestToast())
        install("com.eg.alipay", "alipays")
        assertTrue(client.shouldOverrideUrlLoading(web, request("alipays://platformapi/start")))
        assertEquals("alipays://platformapi/start", shadowOf(oil).nextStartedActivity.dataString)
        // A plain http URL is left to the WebView (false) while no extra header has been set.
        assertFalse(client.shouldOverrideUrlLoading(web, request("http://host/a")))
        js(web, "czb", "setExtraInfoHead", "k", "v")
        // Once the page has set a header through the czb bridge, http loads are taken over and
        // reloaded with that header.
        assertTrue(client.shouldOverrideUrlLoading(web, request("http://host/b")))
        assertEquals("http://host/b", shadowOf(web).lastLoadedUrl)
        assertEquals(mapOf("k" to "v"), shadowOf(web).lastAdditionalHttpHeaders)

        val xjWeb = xj(oil)
        val xjClient = shadowOf(xjWeb).webViewClient
        assertTrue(xjClient.shouldOverrideUrlLoading(xjWeb, request("tel:10086")))
        assertEquals("未安装相应的客户端", ShadowToast.getTextOfLatestToast())
        install("com.eg.phone", "tel")
        assertTrue(xjClient.shouldOverrideUrlLoading(xjWeb, request("tel:10086")))
        assertEquals("tel:10086", shadowOf(oil).nextStartedActivity.dataString)
        // The xj tab's bridge sets a Referer instead, and https loads then carry it.
        js(xjWeb, "kuaibuapp", "putReferer", "http://ref/")
        assertTrue(xjClient.shouldOverrideUrlLoading(xjWeb, request("https://host/c")))
        assertEquals("https://host/c", shadowOf(xjWeb).lastLoadedUrl)
        assertEquals(mapOf("Referer" to "http://ref/"), shadowOf(xjWeb).lastAdditionalHttpHeaders)
        // startLocation answers with the link's coordinates as JSON text.
        assertEquals("{\"lat\":30.5, \"lng\": 114.3}", js(xjWeb, "kuaibuapp", "startLocation"))
    }

    @Test
    fun navigationTriesBaiduThenGaodeElseToasts() {
        val oil = Robolectric.buildActivity(OilActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val web = current(oil).requireView().findViewById<WebView>(R.id.web_view)
        // An empty start longitude stops navigation with a data toast before any app is tried.
        js(web, "czb", "startNavigate", "1", "", "3", "4")
        assertEquals("有不正确的数据", ShadowToast.getTextOfLatestToast())
        // With valid numbers but neither map scheme installed, a different toast appears and
        // nothing is started.
        js(web, "czb", "startNavigate", "1", "2", "3", "4")
        assertEquals("未安装百度地图或高德地图", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(oil).nextStartedActivity)

        install("com.autonavi.minimap", "androidamap")
        js(web, "czb", "startNavigate", "1", "2", "3", "4")
        val gaode = shadowOf(oil).nextStartedActivity
        assertEquals("com.autonavi.minimap", gaode.`package`)
        // The route URI places the four arguments in order as slat, slon, dlat, dlon.
        assertEquals("androidamap://route?sourceApplication=快步&slat=1&slon=2&dlat=3&dlon=4&dname=&dev=0&t=0", gaode.dataString)

        install("com.baidu.BaiduMap", "baidumap")
        // With both schemes now installed the baidumap one is chosen, which shows it is tried
        // first; this time the call goes through the xj tab's startNav.
        js(xj(oil), "kuaibuapp", "startNav", "1", "2", "3", "4")
        assertEquals("baidumap://map/direction?origin=1,2&destination=3,4&coord_type=gcj02&mode=driving",
            shadowOf(oil).nextStartedActivity.dataString)
    }

    /**
     * Returns the fragment the NavHost currently shows; the !! fails the test when no destination
     * is primary.
     */
    private fun current(oil: OilActivity): Fragment =
        (oil.supportFragmentManager.findFragmentById(R.id.navigation_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun xj(oil: OilActivity): WebView {
        oil.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.xjFragment
        shadowOf(Looper.getMainLooper()).idle()
        return current(oil).requireView().findViewById(R.id.web_view)
    }

    /**
     * Clicks the toolbar's first ImageButton child, its navigation button; first throws when there
     * is none.
     */
    private fun back(toolbar: Toolbar) =
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()

    /**
     * Registers a fake activity that answers VIEW intents for scheme, so a lookup for an app
     * handling that scheme finds one.
     */
    private fun install(packageName: String, scheme: String) {
        val component = ComponentName(packageName, "$packageName.Main")
        val packageManager = shadowOf(app.packageManager)
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
        })
    }

    /**
     * Calls the first public method named method on the object the page registered as name. The
     * first match is used, so overloads are not told apart, and every argument is passed as a
     * String.
     */
    private fun js(web: WebView, name: String, method: String, vararg args: String): Any? {
        val bridge = shadowOf(web).getJavascriptInterface(name)
        return bridge.javaClass.methods.first { it.name == method }.apply { isAccessible = true }.invoke(bridge, *args)
    }

    /**
     * A minimal main-frame GET request with a user gesture, built only from the given URL.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
