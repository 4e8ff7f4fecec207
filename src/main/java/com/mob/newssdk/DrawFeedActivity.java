/*
 * Full-screen host for one draw-video ad: onCreate requests it, onAdLoad renders it into a bare
 * frame, onError closes the page, and onDestroy releases whatever was rendered.
 */
package com.mob.newssdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.mob.adsdk.AdSdk;

import java.util.List;

/**
 * Draw 视频页：点击新闻流中的 Draw 视频入口后打开，全屏播放入口广告位的 Draw 视频广告。
 */
public class DrawFeedActivity extends Activity implements AdSdk.DrawVideoAdListener {
    private FrameLayout container;
    private AdSdk.DrawVideoAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        // Asks for a single ad with this activity as the listener, so the result comes back
        // through onAdLoad or onError.
        AdSdk.getInstance().loadDrawVideoAd(this, NewsSdk.getInstance().getConfig().getDrawEntryUnitId(), 1, this);
    }

    @Override
    protected void onDestroy() {
        // ad stays null when nothing was rendered, so only a rendered ad is destroyed.
        if (ad != null) {
            ad.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onAdLoad(List<AdSdk.DrawVideoAd> ads) {
        // An empty list leaves the frame blank and the page open; a page that is already finishing
        // gets no render.
        if (!ads.isEmpty() && !isFinishing()) {
            ad = ads.get(0);
            ad.render(container);
        }
    }

    @Override
    public void onError(String id, int code, String message) {
        // Any load error closes the page, because there is nothing else to show.
        finish();
    }

    @Override
    public void onAdShow(String id) {
    }

    @Override
    public void onAdClick(String id) {
    }

    @Override
    public void onVideoStart(String id) {
    }

    @Override
    public void onVideoPause(String id) {
    }

    @Override
    public void onVideoResume(String id) {
    }

    @Override
    public void onVideoComplete(String id) {
    }
}
