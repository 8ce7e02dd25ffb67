/*
 * Writes events to Logcat under the tag Analytics, prefixed by the package name or the page. The
 * single instance holds no state.
 */
package unnamed

import android.content.Context
import android.util.Log

/** Reports analytics events to the log. */
class AnalyticsHelper private constructor() {
    fun onEvent(context: Context, eventId: String) {
        Log.i(TAG, "${context.packageName}: $eventId")
    }

    /**
     * A null page is logged as the text null.
     */
    fun track(page: String?, event: String) {
        Log.i(TAG, "$page: $event")
    }

    companion object {
        private const val TAG = "Analytics"
        private val INSTANCE = AnalyticsHelper()

        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun reportEvent(context: Context, category: String, key: String, desc: String) {
            Log.i(TAG, "${context.packageName}: $category $key=$desc")
        }
    }
}
