package com.mob.newssdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mob.adsdk.AdSdk;
import com.mob.newssdk.utils.AppContext;
import com.mob.newssdk.utils.ToastUtil;

/**
 * 新闻 SDK 入口。
 */
public class NewsSdk {
    private static final NewsSdk INSTANCE = new NewsSdk();

    private Context context;
    private NewsConfig config;
    private AdListener adEventListener;
    Class<? extends View> countdownViewClass;
    FrameLayout.LayoutParams countdownLayoutParams;
    ReadingCountdownListener countdownListener;

    public static NewsSdk getInstance() {
        return INSTANCE;
    }

    /** listener receives the ad events of the feed's ads; may be null. */
    public void init(Context context, NewsConfig config, AdListener listener) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.adEventListener = listener;
        AppContext.init(this.context);
        ToastUtil.initContext();
    }

    /** True once the ad SDK has been initialised. */
    public boolean hasAd() {
        return AdSdk.getInstance().isInitialized();
    }

    public AdListener getAdEventListener() {
        return adEventListener;
    }

    public NewsConfig getConfig() {
        return config;
    }

    /**
     * 配置新闻页的阅读倒计时：视图类（需有 (Context) 构造函数）、它在页面上的布局参数和监听。
     */
    public void configReadingCountdown(Class<? extends View> viewClass, FrameLayout.LayoutParams layoutParams,
                                       ReadingCountdownListener listener) {
        this.countdownViewClass = viewClass;
        this.countdownLayoutParams = layoutParams;
        this.countdownListener = listener;
    }

    /** The reading countdown of a news page whose content is page (a FrameLayout). */
    public ReadingCountdown newReadingCountdown(FrameLayout page, String id, String newsUrl, int newsType) {
        return new ReadingCountdown(page, id, newsUrl, newsType);
    }

    public interface AdListener {
        void onError(String id, int code, String message);

        void onAdShow(String id);

        void onAdClose(String id);

        void onAdClick(String id);
    }

    /** Counts down seconds of reading, ticking only within idleSeconds of the reader's last touch, for up to rewardTimes rewards a page. */
    public interface ReadingCountdownHandler {
        void startCountdown(int seconds, int idleSeconds, int rewardTimes);
    }

    public interface ReadingRewardHandler {
        void setRewardResult(boolean success, Object rewardData);
    }

    public interface ReadingCountdownListener {
        void onReadingStart(ReadingCountdownHandler handler, String id, String newsUrl, int newsType);

        void onReadingPause(String id, String newsUrl, int newsType);

        void onReadingResume(ReadingCountdownHandler handler, String id, String newsUrl, int newsType);

        void onReadingEnd(String id, String newsUrl, int newsType);

        void onReward(ReadingRewardHandler handler, String id, String newsUrl, int newsType, Object rewardData);
    }
}
