/*
 * Shows a short text banner that fades in over 500 ms and then, after a 500 ms pause, fades out
 * over 500 ms. Each constructor inflates the layout into this view, registers the view as a theme
 * listener and applies the current theme at once, so the text background follows theme changes.
 * Starting a new message cancels the animation set already running.
 */
package com.mob.newssdk.widget.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.newssdk.R;
import com.mob.newssdk.utils.AppContext;
import com.mob.newssdk.utils.ScreenUtils;

import news.theme.ResourceIds;
import news.theme.ThemeListener;

public class ToastTabView extends LinearLayout implements ThemeListener {

    private TextView toastText;
    ObjectAnimator fadeInAnimator;
    ObjectAnimator fadeOutAnimator;
    AnimatorSet animatorSet;

    /**
     * 44 dp converted to pixels, computed once when the class loads.
     */
    private static final int TAB_HEIGHT = ScreenUtils.dpToPx(44.0F);

    public ToastTabView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.news_refresh_tab_view, this, true);
        toastText = (TextView) v.findViewById(R.id.toastTxt);

        ResourceIds.addThemeListener(this);
        onThemeChanged(ResourceIds.getCurrentTheme());
    }

    private ObjectAnimator createFadeIn(View target) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, "alpha",
                0.0f, 1.0f);
        fadeAnimator.setDuration(500);
        return fadeAnimator;
    }

    private ObjectAnimator createFadeOut(View target) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, "alpha",
                1.0f, 0.0f);
        fadeAnimator.setDuration(500);
        fadeAnimator.setStartDelay(500);
        return fadeAnimator;
    }

    /**
     * Jumps from one tab height above its place to its place. The zero duration makes the move
     * instant.
     */
    private ObjectAnimator createSlideIn(View target) {
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(target, "translationY",
                -TAB_HEIGHT, 0.0f);
        slideAnimator.setDuration(0);
        return slideAnimator;
    }

    /**
     * Slides up by one tab height over 500 ms after a 500 ms delay, the same timing as the
     * fade-out.
     */
    private ObjectAnimator createSlideOut(View target) {
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(target, "translationY", 0.0F,
                -TAB_HEIGHT);
        slideAnimator.setDuration(500);
        slideAnimator.setStartDelay(500);
        return slideAnimator;
    }

    @Override
    public void onThemeChanged(int attrsId) {
        TypedArray ta = null;
        // If the theme array cannot be obtained, the exception is swallowed and the background
        // stays unchanged.
        try {
            ta = getContext().getResources().obtainTypedArray(attrsId);
        } catch (Exception e) {
        }
        if (ta == null) {
            return;
        }
        int bgColor = ta.getColor(R.styleable.NewsSDKTheme_newssdk_feedback_success_tip_bg, 0xFF5B5F);
        toastText.setBackgroundColor(bgColor);
        ta.recycle();
        invalidate();
    }


    public ToastTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public ToastTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Cancelling the previous set stops a half-finished fade, so the new message starts again from
     * alpha 0. The fade-out begins when the fade-in ends and adds its own 500 ms delay. Afterwards
     * the view stays VISIBLE with alpha 0.
     */
    public void showMessage(String msg) {
        toastText.setText(msg);
        setVisibility(View.VISIBLE);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        fadeInAnimator = createFadeIn(ToastTabView.this);
        fadeOutAnimator = createFadeOut(ToastTabView.this);
        createSlideIn(ToastTabView.this);
        createSlideOut(ToastTabView.this);

        animatorSet = new AnimatorSet();
        animatorSet.play(fadeInAnimator).before(fadeOutAnimator);
        animatorSet.start();
    }


    /**
     * Resolves the string through the application context, not this view's context.
     */
    public void showMessage(int resId) {
        showMessage(AppContext.getContext().getString(resId));
    }


}
