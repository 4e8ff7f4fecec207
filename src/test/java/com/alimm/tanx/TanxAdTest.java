/*
 * Exercises the Tanx ad SDK under Robolectric: feed and splash loads from TanxAdServer or a
 * MockWebServer, click handling with deeplinks and the in-app browser, interaction upload, seat
 * parsing and load timeouts. Loads finish asynchronously, so each one goes through Result, whose
 * await pumps the main looper until a listener callback fires. setUp initialises TanxCoreSdk
 * before every test. Tests that use MockWebServer point the SDK at it through the kuaibu.tanx.base
 * system property before they load.
 */
package com.alimm.tanx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alimm.tanx.core.TanxConfig;
import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.bean.TrackItem;
import com.alimm.tanx.core.ad.browser.TanxBrowserActivity;
import com.alimm.tanx.core.ad.click.BidInfoCache;
import com.alimm.tanx.core.ad.event.track.interaction.InteractionUploader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.express.ITanxExpressAd;
import com.alimm.tanx.ui.ad.express.ITanxFeedExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.alimm.tanx.ui.ad.loader.TanxAdLoader;
import com.alimm.tanx.ui.ad.presenter.FeedAdPresenter;
import com.alimm.tanx.ui.splash.ITanxSplashExpressAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stub.server.TanxAdServer;

@RunWith(RobolectricTestRunner.class)
public class TanxAdTest {
    private Application app;

    /** Records what a load ends with: "loaded", "error" or "timeout". */
    static class Result<T extends ITanxExpressAd> implements ITanxAdLoader.OnAdLoadListener<T> {
        /**
         * Stays null until a callback fires, and await polls it.
         */
        String end;
        List<T> ads;

        public void onLoaded(List<T> ads) { this.ads = ads; end = "loaded"; }
        public void onError(TanxError tanxError) { end = "error"; }
        public void onTimeOut() { end = "timeout"; }

        /**
         * Polls up to 300 times with a 10 ms sleep, about 3 seconds in all, idling the main looper
         * each round so posted callbacks run; it returns even if end is still null.
         */
        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 300 && end == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }

        /**
         * Joins each ad's click-through URL with single spaces; ads is set only by onLoaded, so
         * this needs a successful load.
         */
        String urls() {
            StringBuilder sb = new StringBuilder();
            for (T ad : ads) sb.append(ad.getTanxAd().getBidInfo().getClickThroughUrl()).append(' ');
            return sb.toString().trim();
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Passes the same true flag that TanxToolsTest's encryption test treats as debug mode.
        TanxCoreSdk.init(app, new TanxConfig("test-key", true));
    }

    private Result<ITanxFeedExpressAd> load(String pid) throws Exception {
        Result<ITanxFeedExpressAd> result = new Result<>();
        // Uses a new loader for each call, with a slot that carries only the position id.
        new TanxAdLoader(app).loadFeedAd(new TanxAdSlot().setPid(pid), result);
        return result.await();
    }

    @Test
    public void feedLoadFromAdServer() throws Exception {
        TanxAdServer.start();
        Result<ITanxFeedExpressAd> result = load("feed-1");
        assertEquals("loaded", result.end);
        assertEquals("https://shop.example/item/1001 https://shop.example/item/1002 https://game.example/", result.urls());
        // The first and third ads carry the same request id, so ads from one response share it.
        assertEquals(result.ads.get(0).getTanxAd().getRequestId(), result.ads.get(2).getTanxAd().getRequestId());
        // An unknown position ends in onError, not in an empty list.
        assertEquals("error", load("unknown").end);
        Result<ITanxSplashExpressAd> splash = new Result<>();
        // The splash result reuses Result, which accepts any ITanxExpressAd subtype.
        new TanxAdLoader(app).loadSplashAd(new TanxAdSlot().setPid("splash-1"), splash);
        assertEquals("https://shop.example/sale", splash.await().urls());
    }

    @Test
    public void clickOpensBrowserAndReports() throws Exception {
        TanxAdServer.start();
        // No app is registered for any deeplink here, so clicking the first ad starts
        // TanxBrowserActivity.
        load("feed-1").ads.get(0).click();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TanxBrowserActivity.class.getName(), opened.getComponent().getClassName());
        TanxBrowserActivity browser = Robolectric.buildActivity(TanxBrowserActivity.class, opened).setup().get();
        // The browser's web view is the first child of the content frame.
        WebView webView = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://shop.example/item/1001", shadowOf(webView).getLastLoadedUrl());
        // A non-null result shows that the click stored the bid under its landing URL.
        assertTrue(BidInfoCache.getInstance().removeBidInfo("https://shop.example/item/1001") != null);
        // The first AdUtAnalytics log entry names the landing URL, so the click was reported.
        assertTrue(ShadowLog.getLogsForTag("AdUtAnalytics").get(0).msg.contains("https://shop.example/item/1001"));
    }

    @Test
    public void clickPrefersDeeplinkThenFallsBack() throws Exception {
        TanxAdServer.start();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("shop.app", "shop.app.Item"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("adshop");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("shop.app", "shop.app.Item"), filter);
        List<ITanxFeedExpressAd> ads = load("feed-1").ads;
        ads.get(0).click();
        // With an app registered for the adshop scheme, the first ad opens its deeplink and stores
        // no bid under its landing URL.
        assertEquals("adshop://item/1001", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(BidInfoCache.getInstance().removeBidInfo("https://shop.example/item/1001"));
        ads.get(1).click(); // no deeplink
        // Fallback intents carry the landing URL in the url extra.
        assertEquals("https://shop.example/item/1002", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        ads.get(2).click(); // no app for the deeplink
        assertEquals("https://game.example/", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void interactionUploadSendsTypeFiveUrls() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        // Three items in lenient JSON: a type-5 item with no URL list, a type-5 item with one real
        // URL and one empty string, and a type-1 item; at most the one real URL can yield a
        // request.
        String json = "[{type:5},{type:5,url:['" + server.url("/t?i=__INTERACT_TYPE__") + "','']},{type:1,url:['" + server.url("/other") + "']}]";
        List<TrackItem> items = new Gson().fromJson(json, new TypeToken<List<TrackItem>>() {}.getType());
        // The 3 replaces __INTERACT_TYPE__ in the URL, as the path checked next shows.
        InteractionUploader.getInstance().uploadInteraction(items, 3);
        assertEquals("/t?i=3", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // No second request arrives within 300 ms, so neither the empty URL nor the type-1 item
        // was requested.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        server.shutdown();
    }

    @Test
    public void seatRules() throws Exception {
        MockWebServer server = new MockWebServer();
        // Later loads in this test request from the mock server, and each load takes the next
        // queued response.
        System.setProperty("kuaibu.tanx.base", server.url("/").toString());
        String bid = "{clickThroughUrl:'https://a.example/%s'}";
        // The first response has one seat with an empty bid list and one seat with a single bid,
        // and the load still ends in error.
        server.enqueue(new MockResponse().setBody("{requestId:'r',seatList:[{bidList:[]},{bidList:[" + String.format(bid, 1) + "]}]}"));
        server.enqueue(new MockResponse().setBody("{requestId:'r',seatList:[{bidList:[" + String.format(bid, 1) + "," + String.format(bid, 2)
                + "]},{},{bidList:[" + String.format(bid, 3) + "]}]}"));
        assertEquals("error", load("p").end);
        // In the second response the middle seat has no bidList and is skipped, while bids from
        // the seats on both sides are kept in order.
        assertEquals("https://a.example/1 https://a.example/2 https://a.example/3", load("p").urls());
        // takeRequest returns the first recorded request, and its JSON body carries scene flow.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"scene\":\"flow\""));
        server.shutdown();
    }

    @Test
    public void timeoutWinsOverLateAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        System.setProperty("kuaibu.tanx.base", server.url("/").toString());
        server.enqueue(new MockResponse().setBody("{seatList:[{bidList:[{}]}]}").setHeadersDelay(500, TimeUnit.MILLISECONDS));
        Result<ITanxFeedExpressAd> result = new Result<>();
        // Calls the presenter directly with a 100 ms timeout, while the server holds back its
        // headers for 500 ms.
        new FeedAdPresenter(app).request(new TanxAdSlot().setPid("p"), result, 100);
        // Idling 150 ms of looper time passes the 100 ms timeout, so onTimeOut fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("timeout", result.end);
        // The late answer has time to arrive and its callbacks get to run, yet end stays timeout,
        // so a response after the timeout never reaches the listener.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("timeout", result.end);
        server.shutdown();
    }
}
