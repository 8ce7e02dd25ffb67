package unnamed

import android.view.View
import com.garrilix.common.utils.ClickUtils

/** A click listener that drops taps repeated within a short interval. */
fun View.onSingleClick(action: (View) -> Unit) {
    setOnClickListener { if (ClickUtils.isNotFastClick()) action(it) }
}
