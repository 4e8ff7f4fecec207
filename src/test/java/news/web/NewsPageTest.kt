package news.web

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvovia.kuaibu.ui.MainActivity
import com.lorvovia.kuaibu.ui.news.NewsActivity
import com.lorvovia.kuaibu.widget.CountdownView
import com.mob.newssdk.DrawFeedActivity
import com.mob.newssdk.NewsConfig
import com.mob.newssdk.NewsSdk
import com.mob.newssdk.R
import news.share.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stub.server.NewsServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewsPageTest {
    private lateinit var main: MainActivity
    private lateinit var news: NewsActivity

    /**
     * idleFor moves the main looper's clock ahead by the given seconds and runs everything due by
     * then, which the countdown steps depend on.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        // Pumps the looper every 10 ms for up to 5 s, then asserts the condition so a timeout
        // fails the test.
        while (!condition() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(10) }
        assertTrue(condition())
    }

    private fun layout(view: View) {
        // The list needs a measured size before RecyclerView binds view holders; exact specs fix
        // it at 1080 x 1500 on every call.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1500)
    }

    /** The news list from the kuaibu://reward/news link after initApp; config replaces the app's news config. */
    private fun openNews(config: NewsConfig? = null): RecyclerView {
        NewsServer.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        // initApp goes over the kuaibu/init channel first; a config passed in is applied after it
        // and so takes its place.
        main.flutterEngine.dartExecutor.call("kuaibu/init", "initApp", null)
        config?.let { NewsSdk.getInstance().init(main, it, null) }
        // newIntent hands the deep link to the running MainActivity, and the intent it starts is
        // used to build NewsActivity.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("kuaibu://reward/news")))
        news = Robolectric.buildActivity(NewsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = news.findViewById<RecyclerView>(R.id.news_list)
        // Loading is asynchronous, so the list is polled until its adapter holds more than six
        // items.
        waitFor { list.adapter!!.itemCount > 6 }
        return list
    }

    /** The item's view, scrolled into a 1080 x 1500 list (later pages may have loaded meanwhile). */
    private fun item(list: RecyclerView, position: Int): View {
        // scrollToPosition only takes effect on the next layout, which is why layout runs before
        // the holder is looked up.
        list.scrollToPosition(position)
        layout(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openPage(list: RecyclerView, position: Int): NewsWebActivity {
        // The click goes to the item's inner channel_news_normal_item view; the intent it starts
        // builds the page.
        item(list, position).findViewById<View>(R.id.channel_news_normal_item).performClick()
        return Robolectric.buildActivity(NewsWebActivity::class.java, shadowOf(news).nextStartedActivity).setup().get()
    }

    /**
     * The latest popup window shown anywhere in the app, which is the feedback or dislike popup
     * opened just before.
     */
    private fun popup() = shadowOf(news.application).latestPopupWindow.contentView

    /**
     * This toast has a custom view, so its text is read from toastTxt rather than from the toast
     * itself.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toastTxt).text.toString()

    @Test
    fun feedbackWithAndWithoutReasons() {
        val list = openNews()
        // Clearing what earlier loads recorded makes the indexes below count only this test's
        // submissions.
        NewsServer.feedback.clear()
        item(list, 0).findViewById<View>(R.id.btnToggle).performClick()
        val reasons = listOf(R.id.reason1, R.id.reason2, R.id.reason3).map { popup().findViewById<CheckedTextView>(it) }
        // The first item shows its two reasons, then the source row for its source name.
        assertEquals(listOf("不想看骑行", "重复推荐", "来源：城市晚报"), reasons.map { it.text.toString() })
        reasons[0].performClick()
        reasons[2].performClick()
        popup().findViewById<View>(R.id.btnOK).performClick()
        waitFor { NewsServer.feedback.size == 1 }
        // Checked texts go out as a JSON array under reasons, in row order, next to the item's
        // docid.
        assertEquals(mapOf("docid" to "n001", "reasons" to "[\"不想看骑行\",\"来源：城市晚报\"]"), NewsServer.feedback[0])
        assertEquals("将减少此类内容推荐", toast())
        // Resetting ensures the second toast check cannot pass on the first toast.
        ShadowToast.reset()
        item(list, 4).findViewById<View>(R.id.btnToggle).performClick()
        popup().findViewById<View>(R.id.btnOK).performClick()
        waitFor { NewsServer.feedback.size == 2 }
        // With nothing checked the request carries only docid, with no reasons key, yet the same
        // toast appears.
        assertEquals(mapOf("docid" to "n005"), NewsServer.feedback[1])
        assertEquals("将减少此类内容推荐", toast())
    }

    @Test
    fun readingRewardRoundTrip() {
        val list = openNews()
        val dart = main.flutterEngine.dartExecutor
        // With 5 of 6 rewards used today, one reward is left, so the first page shows a countdown.
        dart.call("kuaibu/news", "setupNewsProgress", mapOf("totalTimes" to 6, "todayRewardTimes" to 5))
        // The Dart side answers the reward call with a message and todayRewardTimes 6, which uses
        // up the daily total.
        dart.setDartHandler("kuaibu/news") { _, _ -> mapOf("message" to "阅读奖励 +10", "todayRewardTimes" to 6) }
        val page = openPage(list, 0)
        val web = page.findViewById<WebView>(R.id.web_container)
        assertEquals("https://news.example.org/n001.html", shadowOf(web).lastLoadedUrl)
        // The title reported through the chrome client must show in the toolbar.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "title")
        assertEquals(web.title, page.findViewById<TextView>(R.id.toolbar_text).text.toString())
        // The countdown is the page's second child and starts at 10.
        val countdown = page.findViewById<FrameLayout>(R.id.page).getChildAt(1) as CountdownView
        assertEquals("10", countdown.text.toString())
        idle(5) // the reader is idle after 3 s: the countdown waits
        // Five idle seconds bring it from 10 only to 7: three ticks, then the pause for an idle
        // reader.
        assertEquals("7", countdown.text.toString())
        // Each touch marks the reader active and one second passes after it, so seven touches run
        // 7 down to 0.
        repeat(7) {
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            idle(1)
        }
        // At zero the page sends onReward with the docid over kuaibu/news, toasts the returned
        // message and removes the countdown.
        assertEquals("onReward" to "n001", dart.sent.last().let { it.method to it.arguments })
        assertEquals("阅读奖励 +10", ShadowToast.getTextOfLatestToast())
        assertNull(countdown.parent)
        // today's rewards are used up: no countdown on the next page
        assertEquals(1, openPage(list, 4).findViewById<FrameLayout>(R.id.page).childCount)
    }

    @Test
    fun shareTypeOneAndAnother() {
        val page = openPage(openNews(), 0)
        // Opens the share dialog, lays out its four targets, taps one and checks the dialog has
        // closed.
        fun pick(index: Int) {
            page.findViewById<View>(R.id.share).performClick()
            // Showing the dialog fragment commits asynchronously, so the looper is idled before it
            // is looked up by its share tag.
            idle()
            val items = (page.supportFragmentManager.findFragmentByTag("share") as ShareDialog).requireView()
                .findViewById<RecyclerView>(R.id.recycler_share)
            layout(items)
            assertEquals(4, items.adapter!!.itemCount)
            items.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
            idle()
            assertNull(page.supportFragmentManager.findFragmentByTag("share"))
        }
        pick(0)
        // Target 0 starts a chooser whose EXTRA_INTENT carries the title and the page URL, joined
        // by a space, as EXTRA_TEXT.
        val shared = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("城市绿道全线贯通，周末骑行好去处 https://news.example.org/n001.html", shared.getStringExtra(Intent.EXTRA_TEXT))
        pick(1)
        // Target 1 starts no activity.
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun drawEntryAndAdDislike() {
        // drawEntryPosition 0 places the draw entry in the first item, with feed-unit ads among
        // the news.
        val list = openNews(NewsConfig.Builder().appId("app").unitId("feed-unit").drawEntryUnitId("draw-unit").drawEntryPosition(0).build())
        (item(list, 0).findViewById<ViewGroup>(R.id.container)).getChildAt(0).performClick()
        assertEquals(DrawFeedActivity::class.java.name, shadowOf(news).nextStartedActivity.component!!.className)
        NewsServer.feedback.clear()
        // Item 4 is an ad here; its dislike button logs news_ad_dislike_popup_shown under
        // EventTracker and opens the dislike popup.
        item(list, 4).findViewById<View>(R.id.ad_dislike).performClick()
        assertTrue(ShadowLog.getLogsForTag("EventTracker").any { it.msg.startsWith("news_ad_dislike_popup_shown") })
        assertEquals("内容质量差", popup().findViewById<TextView>(R.id.reason2).text.toString())
        popup().findViewById<View>(R.id.reason2).performClick()
        popup().findViewById<View>(R.id.btnOK).performClick()
        waitFor { NewsServer.feedback.size == 1 }
        // For an ad the docid sent is its unit id, and reasons holds codes rather than texts: [1,
        // 3] after checking only the second row.
        assertEquals(mapOf("docid" to "feed-unit", "reasons" to "[1, 3]"), NewsServer.feedback[0])
    }
}
