package com.garrilix.jxjb.redenveloprain.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.SizeUtils

/** Shows what a tapped packet gave, "+N" gold or "空", rising from the tap and fading out. */
class ClickResultView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** [flyDirection] -1 drifts the label left, 1 right; [animationState] 1 (a big packet) makes it larger. */
    fun showResult(x: Float, y: Float, flyDirection: Int, animationState: Int, text: String, hit: Boolean) {
        val label = TextView(context)
        label.text = if (hit) "+$text" else text
        label.setTextColor(if (hit) Color.parseColor("#FFFFE082") else Color.WHITE)
        label.textSize = if (animationState == 1) 26f else 20f
        label.setTypeface(label.typeface, Typeface.BOLD)
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        label.measure(0, 0)
        label.x = x - label.measuredWidth / 2f
        label.y = y - label.measuredHeight / 2f
        label.animate().translationXBy(flyDirection * SizeUtils.dp2px(30f).toFloat())
            .translationYBy(-SizeUtils.dp2px(60f).toFloat()).alpha(0f).setDuration(700)
            .withEndAction { removeView(label) }
    }
}
