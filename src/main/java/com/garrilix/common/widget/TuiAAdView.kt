package com.garrilix.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Holds an ad; the ad layer fills it. */
class TuiAAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
