/*
 * Hosts an express ad and, with probability missProbability, keeps a whole touch gesture from
 * reaching the ad by intercepting it in this container.
 */
package com.mob.newssdk.widget.cardview.linkin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 原生模板广告的容器。按 missProbability 的概率，一次触摸不交给广告。
 */
public class AdContainer extends FrameLayout {
    private float missProbability;
    private boolean missing;

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMissProbability(float missProbability) {
        this.missProbability = missProbability;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The draw happens only on ACTION_DOWN, and its result stays in missing for every later
        // event of the gesture, so a gesture is either fully intercepted or fully passed on. With
        // 0.3, Math.random() in [0,1) falls below it about 30% of the time; 0 or less never
        // intercepts, and 1 or more always does.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            missing = Math.random() < missProbability;
        }
        return missing;
    }
}
