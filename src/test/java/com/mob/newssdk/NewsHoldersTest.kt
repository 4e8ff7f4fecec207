/*
 * Binds hand-built news cards to the SDK's view holders and checks which parts of each inflated
 * item end up visible, or what text they show. The SDK is initialised with a default config in the
 * context field, before the adapter handed to every holder is created. Holders are bound again and
 * again, so several checks also cover a holder reused for a card that lacks what the previous card
 * had.
 */
package com.mob.newssdk

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.mob.newssdk.adapter.NewsAdapter
import com.mob.newssdk.widget.cardview.linkin.SingleImageCardViewHolder
import com.mob.newssdk.widget.cardview.linkin.ThreePicCardViewHolder
import com.mob.newssdk.widget.feedback.normal.NormalBottomPanel
import com.mob.newssdk.widget.views.ToastTabView
import com.mob.newssdk.widget.views.Toolbar
import news.card.NewsCard
import news.model.CardData
import news.model.DisplayType
import news.video.VideoCard
import news.videoholder.VideoViewHolder
import news.viewholder.LargeImageViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NewsHoldersTest {
    private val context = RuntimeEnvironment.getApplication().also {
        NewsSdk.getInstance().init(it, NewsConfig.Builder().build(), null)
    }
    private val adapter = NewsAdapter(context)

    private fun inflate(layout: Int) = LayoutInflater.from(context).inflate(layout, FrameLayout(context), false)
    /**
     * Every card gets a title and an empty source name, so each check sets only the fields its
     * rule depends on.
     */
    private fun card(block: NewsCard.() -> Unit) = NewsCard().apply { title = "t"; sourceName = ""; block() }
    /**
     * Only VISIBLE counts as true, so GONE and INVISIBLE both read as false; a layout without id
     * fails with a null pointer.
     */
    private fun View.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun holdersBindingRules() {
        // image fallbacks: cover/thumbnail stands in for a missing image; none hides the image
        val single = SingleImageCardViewHolder(context, adapter, inflate(R.layout.news_item_single_image))
        val covered = card { thumbnailUrl = "c.png" }
        single.bind(covered, adapter)
        // Binding copies the thumbnail into the card's imageUrl, so the image frame shows.
        assertEquals("c.png", covered.imageUrl)
        assertEquals(true, single.itemView.visible(R.id.news_image_frame))
        single.bind(card { }, adapter)
        assertEquals(false, single.itemView.visible(R.id.news_image_frame))
        val large = LargeImageViewHolder(adapter, inflate(R.layout.news_item_large_image))
        // LargeImageViewHolder takes the card through setData and draws it in a separate bind().
        large.setData(card { }, adapter); large.bind()
        assertEquals(false, large.itemView.visible(R.id.large_news_image))
        // video tag codes
        for ((code, shown) in listOf(20 to true, 22 to true, 23 to true, 2100 to true, 21 to false)) {
            single.bind(card { actionType = code }, adapter)
            assertEquals("$code", shown, single.itemView.visible(R.id.video_tag))
        }
        // three-image minimum; the feedback toggle is always hidden on three-picture cards
        val three = ThreePicCardViewHolder(adapter, inflate(R.layout.news_item_three_images))
        three.bind(card { imageUrls = listOf("1", "2") }, adapter)
        assertEquals(false, three.itemView.visible(R.id.imgLine))
        // Two URLs hide the image row; three show it.
        three.bind(card { imageUrls = listOf("1", "2", "3") }, adapter)
        assertEquals(true, three.itemView.visible(R.id.imgLine))
        assertEquals(false, three.itemView.visible(R.id.btnToggle))
        // tag "null": any case on single cards, exact on three-picture cards
        single.bind(card { tagName = "NULL" }, adapter)
        assertEquals(false, single.itemView.visible(R.id.tag_name))
        three.bind(card { tagName = "null" }, adapter)
        assertEquals(false, three.itemView.visible(R.id.tag_name))
        // The three-picture holder hides only the exact lower-case "null", so "NULL" shows as a
        // tag.
        three.bind(card { tagName = "NULL" }, adapter)
        assertEquals(true, three.itemView.visible(R.id.tag_name))
        // a recycled holder hides the tag of the item before
        three.bind(card { }, adapter)
        assertEquals(false, three.itemView.visible(R.id.tag_name))
        single.bind(card { tagName = "hot" }, adapter)
        single.bind(card { }, adapter)
        assertEquals(false, single.itemView.visible(R.id.tag_name))
        // a comment count that fits is shown
        single.bind(card { commentCount = 5 }, adapter)
        assertEquals(true, single.itemView.visible(R.id.txtCommentCount))
        // duration and play-count formats
        assertEquals("02:05", VideoViewHolder.formatDuration(125))
        assertEquals("01:02:05", VideoViewHolder.formatDuration(3725))
        assertNull(VideoViewHolder.formatDuration(0))
        // 10000 is printed as is, while 15300 becomes 1.53 of the unit, shown with one decimal as
        // 1.5W; 0 gives null.
        assertEquals("10000", VideoViewHolder.formatPlayCount(10000, 'W'))
        assertEquals("1.5W", VideoViewHolder.formatPlayCount(15300, 'W'))
        assertNull(VideoViewHolder.formatPlayCount(0, 'W'))
        val video = VideoViewHolder(context, adapter, inflate(R.layout.news_item_video))
        val duration = video.itemView.findViewById<TextView>(R.id.video_duration)
        // A 185 s video reads 03:05. A positive play count is joined in front with " | " and adds
        // a left drawable; a zero count leaves out both.
        for ((count, text) in listOf(15300 to "1.5W | 03:05", 0 to "03:05")) {
            video.setData(VideoCard().apply { title = "v"; sourceName = ""; playCount = count; this.duration = 185 }, adapter); video.bind()
            assertEquals(text, duration.text.toString())
            assertEquals(count > 0, duration.compoundDrawables[0] != null)
        }
    }

    @Test
    fun viewsBuiltInCode() {
        // one layout for each constructor
        assertEquals(1, ToastTabView(context).childCount)
        assertEquals(1, ToastTabView(context, null).childCount)
        Toolbar(context).setNavigationOnClickListener { }
        // a big-image card with an image hides the time
        val panel = NormalBottomPanel(context).apply { inflateViews(false) }
        // NEWS_1_LEFT_BIG_IMAGE with imageUrl set keeps the time hidden even though publishTime is
        // given.
        panel.bindData(DisplayType.NEWS_1_LEFT_BIG_IMAGE, CardData().apply { sourceName = ""; imageUrl = "i.png"; publishTime = 1 }, null, 1080)
        assertEquals(false, panel.visible(R.id.news_time))
    }
}
