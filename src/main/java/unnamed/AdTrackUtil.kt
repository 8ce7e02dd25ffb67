package unnamed

import android.app.Activity

/** Reports an ad-placement event code of a screen. */
object AdTrackUtil {
    fun report(activity: Activity, code: Int) {
        StatTracker.track("ad_track", code.toString(), activity.javaClass.simpleName)
    }
}
