package unnamed

import android.util.Log

/** Collects analytics events and writes them to the log when flushed. */
object StatTracker {
    private val pending = mutableListOf<String>()

    @Synchronized
    fun track(event: String, value: String = "", extra: String = "") {
        pending.add("$event=$value${if (extra.isEmpty()) "" else "|$extra"}")
    }

    @Synchronized
    fun flush() {
        pending.forEach { Log.i("StatTracker", it) }
        pending.clear()
    }
}
