/*
 * Styles the feedback popup's content from the current theme. After inflation it finds the
 * background, hint images, tip text, divider and six reason views, registers itself with
 * ResourceIds as a theme listener and applies the current theme at once. Each later theme change
 * re-reads the theme attributes and restyles the same views.
 */
package com.mob.newssdk.widget.feedback.normal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.newssdk.R;

import java.util.ArrayList;
import java.util.List;

import news.theme.ResourceIds;
import news.theme.ThemeListener;

public class PopupLinearLayout extends LinearLayout implements ThemeListener {

    private ImageView hintImageTop;
    private ImageView hintImageBottom;
    private LinearLayout winBgLayout;
    private TextView topTipView;
    private View dividerView;
    /**
     * Filled in onFinishInflate in reason1 to reason6 order; onThemeChanged restyles every entry.
     */
    private List<CheckedTextView> reasonViews = new ArrayList<CheckedTextView>();

    public PopupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hintImageTop = (ImageView) this.findViewById(R.id.hint_image_top);
        hintImageBottom = (ImageView) this.findViewById(R.id.hint_image_bottom);
        winBgLayout = (LinearLayout) this.findViewById(R.id.win_bg);
        topTipView = (TextView) this.findViewById(R.id.feedback_top_tip);
        dividerView = findViewById(R.id.feedback_divider);

        reasonViews.add((CheckedTextView) this.findViewById(R.id.reason1));
        reasonViews.add((CheckedTextView) this.findViewById(R.id.reason2));
        reasonViews.add((CheckedTextView) this.findViewById(R.id.reason3));
        reasonViews.add((CheckedTextView) this.findViewById(R.id.reason4));
        reasonViews.add((CheckedTextView) this.findViewById(R.id.reason5));
        reasonViews.add((CheckedTextView) this.findViewById(R.id.reason6));

        // Registering after the lookups means any theme callback finds the views already set, and
        // the direct call styles the popup without waiting for a theme change.
        ResourceIds.register(this);
        onThemeChanged(ResourceIds.getCurrentTheme());
    }

    @Override
    public void onThemeChanged(int themeId) {
        Drawable winBg;
        Drawable bottomTagBg;
        Drawable topTagBg;
        int stateListResId;
        int colorStateListResId;
        int textCommonColor;
        int dividerColor;

        TypedArray typedArray = null;
        try {
            // The theme id is read as an array resource indexed by NewsSDKTheme styleable
            // positions. If the lookup fails, typedArray stays null and the method returns with
            // the views unchanged.
            typedArray = getContext().getResources().obtainTypedArray(themeId);
        } catch (Exception e) {
        }
        if (typedArray == null) {
            return;
        }
        winBg = typedArray.getDrawable(R.styleable.NewsSDKTheme_newssdk_feedback_bg);
        bottomTagBg = typedArray.getDrawable(R.styleable.NewsSDKTheme_newssdk_feedback_bg_bottom);
        topTagBg = typedArray.getDrawable(R.styleable.NewsSDKTheme_newssdk_feedback_bg_top);
        // Missing state-list entries fall back to the news_badfeedback resources; missing colours
        // fall back to black.
        stateListResId = typedArray.getResourceId(R.styleable.NewsSDKTheme_newssdk_feedback_state, R.drawable.news_badfeedback_state);
        colorStateListResId = typedArray.getResourceId(R.styleable.NewsSDKTheme_newssdk_feedback_textcolor, R.drawable.news_badfeedback_textcolor_state);
        textCommonColor = typedArray.getColor(R.styleable.NewsSDKTheme_newssdk_feedback_commontxt_color, Color.BLACK);
        dividerColor = typedArray.getColor(R.styleable.NewsSDKTheme_newssdk_card_divider_color, Color.BLACK);
        // Every value is read out before recycle, because the TypedArray must not be used after it
        // is recycled.
        typedArray.recycle();


        topTipView.setTextColor(textCommonColor);
        // A null drawable leaves the current background in place; the two hint images below follow
        // the same rule.
        if (winBg != null) {
            // setBackground exists from API 16 (JELLY_BEAN); older versions need
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                winBgLayout.setBackground(winBg);
            } else {
                winBgLayout.setBackgroundDrawable(winBg);
            }
        }

        if (bottomTagBg != null) {
            hintImageTop.setImageDrawable(bottomTagBg);
        }

        if (topTagBg != null) {
            hintImageBottom.setImageDrawable(topTagBg);
        }

        if (dividerView != null) {
            dividerView.setBackgroundColor(dividerColor);
        }


        // Each reason gets a colour state list and a background state list, so its text and
        // background follow its checked state.
        for (CheckedTextView reason : reasonViews) {
            reason.setTextColor(getResources().getColorStateList(colorStateListResId));
            reason.setBackgroundResource(stateListResId);
        }

    }

}
