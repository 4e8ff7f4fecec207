/*
 * Sizes its height as its measured width times a height-to-width ratio; a ratio of 0 or below
 * keeps the normal ImageView measurement.
 */
package com.mob.newssdk.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按高宽比决定高度的 ImageView（比例为 0 时按普通 ImageView 测量）。
 */
public class YdRatioImageView extends ImageView {
    private float ratio;

    public YdRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLengthWidthRatio(float ratio) {
        this.ratio = ratio;
        // Without this call the new ratio would apply only at the next layout that some other
        // change triggers.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            // The height spec is ignored here: a width of 300 px with ratio 0.5 gives 150 px, and
            // the product is truncated to an int.
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }
}
