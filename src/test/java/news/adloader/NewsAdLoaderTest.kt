/*
 * Runs AdLoaderController end to end against NewsServer and the ad SDK under Robolectric, checking
 * how a news page, native ads and a draw-video entry join into one FeedResult, and how FeedParser
 * turns JSON into cards. setUp starts the server and initializes AdSdk before each test. load then
 * initializes NewsSdk with the given config, starts the controller and pumps the main looper until
 * the callbacks settle. request and config give defaults that each test varies one field at a
 * time.
 */
package news.adloader

import android.app.Activity
import android.os.Looper
import com.mob.adsdk.AdConfig as AdSdkConfig
import com.mob.adsdk.AdSdk
import com.mob.newssdk.NewsConfig
import com.mob.newssdk.NewsSdk
import news.adcontroller.AdLoaderController
import news.card.FeedParser
import news.config.AdConfig
import news.feed.FeedRequest
import news.feed.FeedResult
import news.loader.callback.LoadCallback
import news.video.VideoCard
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.NewsServer

@RunWith(RobolectricTestRunner::class)
class NewsAdLoaderTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // The server starts before anything else so every load below can reach it.
        NewsServer.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // AdSdk gets only an app id here; the ad unit ids come from the NewsConfig passed to load.
        AdSdk.getInstance().init(activity, AdSdkConfig.Builder().appId("app").build(), null)
    }

    private fun request(channel: String = "recommend", offset: Int = 0, adCount: Int = 2) = FeedRequest().apply {
        channelId = channel; channelName = "推荐"; count = 6; action = "refresh"; this.offset = offset; this.adCount = adCount
    }

    /** Loads through the portal's controller; returns every callback made within waitMs after the first (or the deadline). */
    private fun load(config: NewsConfig, request: FeedRequest, waitMs: Long = 300): List<Any> {
        // NewsSdk is initialized again on every call, so each load sees only the config it was
        // given.
        NewsSdk.getInstance().init(activity, config, null)
        val calls = mutableListOf<Any>()
        AdLoaderController(AdConfig(AdConfig.TYPE_FEED)).load(activity, request, object : LoadCallback<FeedResult> {
            override fun onLoaded(result: FeedResult) { calls += result }
            override fun onFailed(t: Throwable) { calls += t }
        })
        // The first callback has up to 5 s to arrive; with none, the full 5 s pass and an empty
        // list comes back.
        var deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            // Work posted to the main looper, including callbacks delivered there, runs only when
            // it is idled.
            shadowOf(Looper.getMainLooper()).idle()
            // minOf keeps the first deadline set after a callback, so the wait ends waitMs after
            // the first callback was seen and a second, unexpected callback is still caught.
            if (calls.isNotEmpty()) deadline = minOf(deadline, System.currentTimeMillis() + waitMs)
            Thread.sleep(10)
        }
        return calls
    }

    private fun config(unit: String? = "feed-unit", drawUnit: String? = "draw-unit", drawPosition: Int = 2) =
        NewsConfig.Builder().appId("app").unitId(unit).drawEntryUnitId(drawUnit).drawEntryPosition(drawPosition).build()

    @Test
    fun loadAsThePortalJoinsIt() {
        // single() asserts exactly one callback; offset 10 with count 6 yields this order of six
        // doc ids.
        val result = load(config(), request(offset = 10)).single() as FeedResult
        assertEquals(listOf("n011", "v012", "n001", "n002", "v003", "n004"), result.cards.map { it.docId })
        // adCount 2 gives two ads, each with the configured feed unit as posId.
        assertEquals(listOf("feed-unit", "feed-unit"), result.ads.map { it.posId })
        assertEquals("draw-unit", (result.drawEntry as AdSdk.DrawVideoEntry).posId)

        // A channel NewsServer does not know makes the load fail once, through onFailed, with an
        // IOException.
        val failed = load(config(), request(channel = "none")).single()
        assertTrue(failed.toString(), failed is java.io.IOException)

        // adCount 0 and drawPosition -1 ask for neither ads nor a draw entry, so the six cards
        // arrive alone.
        val alone = load(config(drawPosition = -1), request(adCount = 0)).single() as FeedResult
        assertEquals(6, alone.cards.size)
        assertTrue(alone.ads.isEmpty())
        assertNull(alone.drawEntry)
    }

    @Test
    fun notifyIfReadyBranches() {
        // ads loaded, draw entry refused: cards with ads
        val adsOnly = load(config(drawUnit = ""), request()).single() as FeedResult
        assertEquals(2, adsOnly.ads.size)
        assertNull(adsOnly.drawEntry)
        // native ads refused without an id: cards alone, the draw entry may have come first
        val refused = load(config(unit = null, drawPosition = -1), request()).single() as FeedResult
        assertTrue(refused.ads.isEmpty())
        // an empty page never reports, even with ads and draw entry loaded
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("{\"code\":0,\"result\":[]}"))
            // The kuaibu.news.base property sends the news request to the mock server, whose only
            // reply has code 0 and an empty result.
            System.setProperty("kuaibu.news.base", server.url("/").toString())
            // With waitMs 0 the wait only shortens after a callback; since none comes, load runs
            // the full 5 s.
            assertTrue(load(config(), request(), 0).isEmpty())
            NewsServer.start()
        }
    }

    @Test
    fun feedParserRules() {
        val parser = FeedParser()
        // Four entries: a full news item, b with only an id, one with no docid and a video item.
        parser.parse(JSONObject("""{"channel":"推荐","result":[
            {"docid":"a","title":"A","cover":"c.png","image_urls":["1","2","3"],"date":"2026-12-17 08:00:00","content_type":22},
            {"docid":"b"},{"title":"no id"},
            {"docid":"v","ctype":"video","title":"V","play_count":15300,"duration":185,"date":"bad",
             "channel_tag":{"name":"专题","topic_color":"#F04848"},"dislike_reasons":["x"]}]}"""))
        val (a, v) = parser.cards
        // Only a and v become cards: the entry without docid is dropped, and so is b, which has a
        // docid and nothing else.
        assertEquals(2, parser.cards.size)
        assertEquals("a", a.newsId)
        // cover becomes thumbnailUrl, content_type becomes actionType and image_urls keeps its
        // order.
        assertEquals("c.png", a.thumbnailUrl)
        assertEquals(22, a.actionType)
        assertEquals(listOf("1", "2", "3"), a.imageUrls)
        // A parseable date becomes epoch milliseconds; the video's "bad" date leaves publishTime
        // at 0.
        assertEquals(1797465600000L, a.publishTime)
        // channelName comes from the top-level channel field, not from the entry.
        assertEquals("推荐", a.channelName)
        // ctype video makes a VideoCard with play_count and duration copied as given.
        assertTrue(v is VideoCard && v.playCount == 15300 && v.duration == 185 && v.publishTime == 0L)
        assertEquals("#F04848", v.channelTag.topicColor)
        // channel_tag.topic_color and dislike_reasons map to channelTag.topicColor and reasons.
        assertEquals(listOf("x"), v.reasons)
    }
}
