/*
 * A title bar with a back button and a title text. The constructors that take attributes inflate
 * it from a layout and apply an optional navigation icon from the CustomToolBar attributes. The
 * one-argument constructor inflates nothing, so both views stay null, the setters do nothing and
 * getToolTextView returns null.
 */
package com.mob.newssdk.widget.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.newssdk.R;

public class Toolbar extends RelativeLayout {

    private ImageButton backButton;
    private TextView titleText;

    public Toolbar(Context context) {
        super(context);
    }

    public TextView getToolTextView() {
        return titleText;
    }

    /**
     * Inflation must come before the attributes are read, because setNavigationIcon needs
     * backButton. The typed array is recycled after use.
     */
    private void initAttributes(AttributeSet attrs) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.news_custom_v7_toolbar, this, true);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        titleText = (TextView) findViewById(R.id.toolbar_text);

        TypedArray attributeArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.CustomToolBar);
        final Drawable navIcon = attributeArray.getDrawable(
                R.styleable.CustomToolBar_navigationIcon2);
        if (navIcon != null) {
            setNavigationIcon(navIcon);
        }
        attributeArray.recycle();

    }

    /**
     * The null check makes calls before inflation, or on a toolbar built by the one-argument
     * constructor, do nothing.
     */
    public void setNavigationIcon(Drawable drawable) {
        if (backButton != null) {
            backButton.setImageDrawable(drawable);
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }

    public void setToolBarTxt(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }


    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }
}
