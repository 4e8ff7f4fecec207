/*
 * Runs the SDK example end to end: starts TanxAdServer, initialises TanxCoreSdk and loads feed ads
 * for the position in the tanx.pid property. It then prints each ad's request id, deeplink and
 * landing URL, clicks the ad at index tanx.click and prints the intent that click started. The
 * listener sets done in every outcome, and the loop after the load pumps the main looper until
 * done is set or about five seconds pass.
 */
package com.alimm.tanx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alimm.tanx.core.TanxConfig;
import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.express.ITanxFeedExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.alimm.tanx.ui.ad.loader.TanxAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.TanxAdServer;

/**
 * The ad SDK's example (README): init, load feed ads of position -Dtanx.pid (feed-1) from the ad
 * server stand-in, print them, and click ad -Dtanx.click (0).
 */
@RunWith(RobolectricTestRunner.class)
public class TanxExample {
    @Test
    public void run() throws Exception {
        TanxAdServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TanxCoreSdk.init(app, new TanxConfig("example-app-key", true));
        final List<ITanxFeedExpressAd> loaded = new ArrayList<>();
        // A one-element array lets the anonymous listener set the flag; on error or timeout it
        // prints and ends the wait with loaded still empty.
        final boolean[] done = {false};
        new TanxAdLoader(app).loadFeedAd(new TanxAdSlot().setPid(System.getProperty("tanx.pid", "feed-1")),
                new ITanxAdLoader.OnAdLoadListener<ITanxFeedExpressAd>() {
                    @Override
                    public void onLoaded(List<ITanxFeedExpressAd> ads) {
                        loaded.addAll(ads);
                        done[0] = true;
                    }

                    @Override
                    public void onError(TanxError tanxError) {
                        System.out.println("error      " + tanxError.getMessage());
                        done[0] = true;
                    }

                    @Override
                    public void onTimeOut() {
                        System.out.println("timeout");
                        done[0] = true;
                    }
                });
        // Up to 500 rounds of 10 ms, idling the main looper so callbacks posted to it run.
        for (int i = 0; i < 500 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (ITanxFeedExpressAd ad : loaded) {
            BidInfo bid = ad.getTanxAd().getBidInfo();
            System.out.println("feed ad    request " + ad.getTanxAd().getRequestId() + " deeplink " + bid.getDeeplinkUrl()
                    + " landing " + bid.getClickThroughUrl());
        }
        // Nothing is clicked when the load failed or returned no ads; a tanx.click index past the
        // end of the list throws.
        if (!loaded.isEmpty()) {
            loaded.get(Integer.getInteger("tanx.click", 0)).click();
            Intent opened = shadowOf(app).getNextStartedActivity();
            // A deeplink click shows its URI through getData, while a browser fallback shows the
            // landing URL in the url extra.
            System.out.println("click      opened " + opened.getComponent() + " " + opened.getData() + " " + opened.getStringExtra("url"));
        }
    }
}
