/*
 * Passes debug messages straight to Android's Log.d under the given tag.
 */
package unnamed

import android.util.Log

object AdLog {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
