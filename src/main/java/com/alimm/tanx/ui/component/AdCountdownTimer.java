/*
 * Countdown driven by a Handler. start stores an absolute stop time on the elapsedRealtime clock
 * and posts a message. Each message works out the time left and either calls onFinish or calls
 * onTick and schedules the next message. pause stores the time left and removes pending messages,
 * and resume rebuilds the stop time from it. Every state change and the message handling lock on
 * the timer, so cancel and pause cannot interleave with a tick.
 */
package com.alimm.tanx.ui.component;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class AdCountdownTimer {
    private final long millisInFuture;

    private final long countDownInterval;

    /**
     * Absolute deadline on elapsedRealtime, which keeps counting through device sleep.
     */
    private long stopTimeMillis;

    private boolean cancelled = false;
    private boolean paused = false;
    private long pausedRemainingMillis;

    public AdCountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;

    }

    public synchronized final void cancel() {
        cancelled = true;
        mHandler.removeMessages(MSG);
    }

    public synchronized final void pause() {
        paused = true;
        // With a stop time of 10000 and a current time of 7600, 2400 ms is stored.
        pausedRemainingMillis = stopTimeMillis - SystemClock.elapsedRealtime();
        mHandler.removeMessages(MSG);
    }

    public synchronized final AdCountdownTimer resume() {
        paused = false;
        // If the deadline had already passed when paused, onFinish runs at once on the calling
        // thread and no message is posted.
        if (pausedRemainingMillis <= 0) {
            onFinish();
        } else {
            stopTimeMillis = SystemClock.elapsedRealtime() + pausedRemainingMillis;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }

    public synchronized final AdCountdownTimer start() {
        cancelled = false;
        // A zero or negative duration finishes synchronously, with no onTick call.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    private static final int MSG = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the timer, so
     * callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (AdCountdownTimer.this) {
                // A message taken from the queue before cancel or pause removed the others can
                // still get here, and these flags stop it.
                if (cancelled) {
                    return;
                } else if (paused) {
                    return;
                }

                final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    long delay;
                    // The time spent in onTick is subtracted so that ticks stay on the interval
                    // grid.
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    if (millisLeft < countDownInterval) {
                        // For the last partial interval the delay lands on the deadline; with 300
                        // ms left, a 1000 ms interval and a 20 ms tick, the delay is 280.
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        // Missed ticks are skipped: with a 1000 ms interval and a 2300 ms tick,
                        // -1300 becomes 700.
                        delay = countDownInterval - lastTickDuration;
                        while (delay < 0) delay += countDownInterval;
                    }

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    public abstract void onTick(long millisUntilFinished);
    public abstract void onFinish();

}
