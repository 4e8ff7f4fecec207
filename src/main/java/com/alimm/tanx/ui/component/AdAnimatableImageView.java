/*
 * Image view that can draw its image shifted down by offsetY and clipped to the band between
 * clipTop and clipBottom. After that it paints maskPaint over the areas above and below the band,
 * down to bottomBound. When clipping is off it draws like a plain image view.
 */
package com.alimm.tanx.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdAnimatableImageView extends AppCompatImageView {
    /**
     * CopyOnWriteArraySet ignores duplicate listeners and lets iteration run while listeners are
     * added or removed.
     */
    private final Set<OnAnimationEndListener> animationEndListeners = new CopyOnWriteArraySet<>();
    /**
     * 裁剪区域上下边缘
     */
    private int clipTop;
    private int clipBottom;
    private boolean clipEnabled = false;
    private Context context;

    public AdAnimatableImageView(Context context) {
        this(context, null);
    }

    public AdAnimatableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public AdAnimatableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    /**
     * 当前偏移量
     */
    private int offsetY;
    /**
     * 底部边界
     */
    private int bottomBound;
    /**
     * 遮罩
     */
    private Paint maskPaint;


    @Override
    public void onDraw(Canvas canvas) {
        if (clipEnabled) {
            canvas.save();
            // The shift comes before the clip, so the clip bounds are in image coordinates; with
            // clipTop 100, clipBottom 300 and offsetY 50, the visible band on screen is 150 to
            // 350.
            canvas.translate(0, offsetY);
            canvas.clipRect(0, clipTop, getRight(), clipBottom, Region.Op.INTERSECT);
            super.onDraw(canvas);
            // The canvas is restored first so the masks use unshifted view coordinates, which is
            // why both add offsetY; in the example they cover 0 to 150 and 350 to bottomBound.
            canvas.restore();
            canvas.drawRect(0, 0, getRight(), clipTop + offsetY, maskPaint);
            canvas.drawRect(0, clipBottom + offsetY, getRight(), bottomBound, maskPaint);
        } else {
            super.onDraw(canvas);
        }
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
