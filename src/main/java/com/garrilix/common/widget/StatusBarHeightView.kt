package com.garrilix.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import unnamed.StatusBarUtils

/** An empty view as tall as the status bar. */
class StatusBarHeightView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), StatusBarUtils.getStatusBarHeight(context))
}
