package unnamed

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread after a delay. */
object ThreadUtils {
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }
}
