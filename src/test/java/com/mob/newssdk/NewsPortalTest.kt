package com.mob.newssdk

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvovia.kuaibu.initializer.NewsSdkInitializer
import com.lorvovia.kuaibu.ui.MainActivity
import com.lorvovia.kuaibu.ui.news.NewsActivity
import com.mob.newssdk.widget.cardview.linkin.SingleImageCardViewHolder
import com.mob.newssdk.widget.cardview.linkin.ThreePicCardViewHolder
import news.videoholder.VideoViewHolder
import news.viewholder.LargeImageViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.NewsServer

@RunWith(RobolectricTestRunner::class)
class NewsPortalTest {

    /**
     * Polls every 10 ms for up to 5 s, idling the main looper each time so posted results are
     * delivered; the final assert fails the test if the deadline passed first.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    @Test
    fun newsActivityFromTheLinkListsThePages() {
        NewsServer.start()
        // App Startup creates the SDK once per process, and tests run before may have set another config
        NewsSdkInitializer().create(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().flutterEngine.dartExecutor.call("kuaibu/init", "initApp", null)
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("kuaibu://reward/news")))
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(NewsActivity::class.java.name, intent.component!!.className)
        val news = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        val list = news.findViewById<RecyclerView>(R.id.news_list)
        val adapter = list.adapter!!
        // Builds and binds a holder of the view type the adapter reports for position, as the
        // RecyclerView would.
        fun holder(position: Int) = adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
        // Seven items cover the six first-page cards checked below plus one item after them.
        waitFor { adapter.itemCount >= 7 }
        val holders = (0 until 6).map { holder(it) }
        assertEquals(listOf(SingleImageCardViewHolder::class, ThreePicCardViewHolder::class, VideoViewHolder::class,
            LargeImageViewHolder::class, SingleImageCardViewHolder::class, SingleImageCardViewHolder::class),
            holders.map { it::class })
        val first = holders[0].itemView
        assertEquals("城市绿道全线贯通，周末骑行好去处", first.findViewById<TextView>(R.id.news_title).text.toString())
        assertEquals("城市晚报", first.findViewById<TextView>(R.id.news_source).text.toString())
        // Glide's view-target tag on the image shows that an image load was started for the first
        // card.
        assertNotNull(first.findViewById<ImageView>(R.id.news_image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
        assertEquals("新能源汽车下乡活动启动，多款车型参与", holders[3].itemView.findViewById<TextView>(R.id.news_describe).text.toString())
        assertEquals("为您推荐了6条新闻", news.findViewById<TextView>(R.id.toastTxt).text.toString())
        // scrolled to the end, the footer shows and loads the next page behind the last card
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // Thirteen items mean a second page has arrived, and position 6 now holds that page's
        // first card.
        waitFor { adapter.itemCount >= 13 }
        val next = holder(6).itemView
        assertEquals("高铁新线开通，两地通勤只需四十分钟", next.findViewById<TextView>(R.id.news_title).text.toString())
    }
}
