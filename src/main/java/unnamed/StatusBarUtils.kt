/*
 * Window tweaks for an activity's status bar, plus a lookup of its height. A null activity or
 * context makes each call do nothing or return 0.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

object StatusBarUtils {
    /** Lets the content run under a transparent status bar. */
    fun transparentStatusBar(activity: Activity?) {
        val window = activity?.window ?: return
        window.statusBarColor = Color.TRANSPARENT
        // Or-ing keeps the flags already set on the decor view instead of replacing them.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** Dark status-bar icons, for light pages. */
    fun setLightMode(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // When the resource is missing, its id is 0 and the result is 0 rather than an exception.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
