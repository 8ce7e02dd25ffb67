package com.garrilix.walk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows a gold or cash amount. */
class GoldFlipTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
