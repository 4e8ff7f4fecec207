/*
 * A circular badge TextView with centred white text; it sets no text of its own, so its content
 * comes from outside.
 */
package com.lorvovia.kuaibu.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * 阅读倒计时视图：新闻 SDK 按 configReadingCountdown 给的布局参数把它放在新闻页上，
 * 并把剩余秒数写进文字。
 */
class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    init {
        // 48 dp is truncated to whole pixels: at density 2.75 that is 132 px, and at 1.5 it is 72
        // px.
        val size = (48 * resources.displayMetrics.density).toInt()
        minWidth = size
        minHeight = size
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        // An oval with a solid fill; because the minimum width equals the minimum height, it draws
        // as a circle unless the text widens the view.
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#E6F44336"))
        }
    }
}
