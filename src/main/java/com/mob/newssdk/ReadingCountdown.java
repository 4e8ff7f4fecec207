/*
 * Drives a per-page reading timer on the main thread with a one-second tick that posts itself
 * again. The page reports onShown, onPaused, onLeft and onUserActive. The listener answers
 * onReadingStart or onReadingResume by calling startCountdown, and answers onReward with
 * setRewardResult, which either starts another round or removes the view. Ticks are posted only
 * while the page is shown, a view exists and seconds remain.
 */
package com.mob.newssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 新闻页的阅读倒计时：页面显示、暂停、离开时告知 configReadingCountdown 的监听；监听调用
 * startCountdown 后，配置的视图显示剩余秒数，读完时调用 onReward。
 */
public class ReadingCountdown implements NewsSdk.ReadingCountdownHandler, NewsSdk.ReadingRewardHandler, Runnable {
    /**
     * A main-looper handler, so ticks and view updates run on the UI thread; this object is itself
     * the posted Runnable.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NewsSdk sdk = NewsSdk.getInstance();
    private final FrameLayout page;
    private final String id;
    private final String newsUrl;
    private final int newsType;
    private View view;
    private int seconds;
    private int idleSeconds;
    private int rewardTimes;
    private int left;
    private int rewarded;
    /** Whole seconds since the reader's last touch. */
    private int idle;
    /**
     * started makes the first onShown report a start and every later one a resume.
     */
    private boolean started;
    private boolean shown;

    ReadingCountdown(FrameLayout page, String id, String newsUrl, int newsType) {
        this.page = page;
        this.id = id;
        this.newsUrl = newsUrl;
        this.newsType = newsType;
    }

    public void onShown() {
        shown = true;
        // Showing the page counts as reader activity, so the idle allowance starts again from
        // zero.
        onUserActive();
        if (sdk.countdownListener == null) {
            return;
        }
        if (started) {
            sdk.countdownListener.onReadingResume(this, id, newsUrl, newsType);
        } else {
            started = true;
            sdk.countdownListener.onReadingStart(this, id, newsUrl, newsType);
        }
        // Ticking resumes only if startCountdown has already created the view and time remains;
        // otherwise schedule posts nothing.
        schedule();
    }

    public void onPaused() {
        shown = false;
        handler.removeCallbacks(this);
        if (sdk.countdownListener != null) {
            sdk.countdownListener.onReadingPause(id, newsUrl, newsType);
        }
    }

    public void onLeft() {
        handler.removeCallbacks(this);
        if (sdk.countdownListener != null) {
            sdk.countdownListener.onReadingEnd(id, newsUrl, newsType);
        }
    }

    public void onUserActive() {
        idle = 0;
    }

    @Override
    public void startCountdown(int seconds, int idleSeconds, int rewardTimes) {
        this.seconds = seconds;
        this.idleSeconds = idleSeconds;
        this.rewardTimes = rewardTimes;
        left = seconds;
        rewarded = 0;
        // The view is created once and kept across rounds, reflectively through a (Context)
        // constructor of the configured class.
        if (view == null) {
            try {
                view = sdk.countdownViewClass.getConstructor(Context.class).newInstance(page.getContext());
            } catch (ReflectiveOperationException e) {
                // A missing or failing constructor is rethrown unchecked, so the problem shows at
                // the first startCountdown.
                throw new IllegalStateException(e);
            }
            // Copying the configured params gives each page its own params object instead of a
            // shared one.
            page.addView(view, new FrameLayout.LayoutParams(sdk.countdownLayoutParams));
        }
        showLeft();
        schedule();
    }

    /** One second passed: counts it when the reader was active. */
    @Override
    public void run() {
        // With idleSeconds 10, ticks 1 to 10 after the last touch each take a second off; from
        // tick 11 on, left holds steady while ticks keep coming, until onUserActive resets idle.
        if (++idle <= idleSeconds) {
            left--;
            showLeft();
        }
        if (left > 0) {
            schedule();
        } else {
            // When left reaches 0 no further tick is posted; the configured seconds go to the
            // listener as the reward data, and the listener replies with setRewardResult.
            sdk.countdownListener.onReward(this, id, newsUrl, newsType, seconds);
        }
    }

    /** Another round follows until rewardTimes rewards succeeded; then the view goes. */
    @Override
    public void setRewardResult(boolean success, Object rewardData) {
        if (success) {
            rewarded++;
        }
        // With rewardTimes 2, a first success gives rewarded 1 and a new round, and a second
        // success removes the view; a failure does not count, so the round repeats.
        if (rewarded < rewardTimes) {
            left = seconds;
            showLeft();
            schedule();
        } else {
            // After the last reward the view is detached and cleared, so schedule posts nothing
            // until startCountdown creates a new one.
            page.removeView(view);
            view = null;
        }
    }

    private void showLeft() {
        // Only TextView subclasses get the number; any other configured view is placed on the page
        // but never updated.
        if (view instanceof TextView) {
            ((TextView) view).setText(String.valueOf(left));
        }
    }

    private void schedule() {
        // Removing first keeps at most one tick pending, so repeated onShown or startCountdown
        // calls never speed the countdown up.
        handler.removeCallbacks(this);
        if (shown && view != null && left > 0) {
            handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
        }
    }
}
