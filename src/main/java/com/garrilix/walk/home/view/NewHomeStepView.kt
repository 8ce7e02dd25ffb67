package com.garrilix.walk.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The home page's step view; pages that cover it clear [isShowView] while they show. */
class NewHomeStepView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        var isShowView = true
    }
}
