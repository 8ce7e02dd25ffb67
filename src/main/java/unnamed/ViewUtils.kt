/*
 * Sets a view's height; a view without layout params is left alone.
 */
package unnamed

import android.view.View

object ViewUtils {
    fun setViewHeight(view: View, height: Int) {
        val params = view.layoutParams ?: return
        params.height = height
        view.layoutParams = params
    }
}
