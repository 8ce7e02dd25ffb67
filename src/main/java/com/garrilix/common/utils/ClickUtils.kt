package com.garrilix.common.utils

import android.os.SystemClock

object ClickUtils {
    private const val INTERVAL_MILLIS = 500L
    private var lastClick = 0L
    private var lastShow = 0L

    /** False for a tap within the interval after the last accepted one. */
    fun isNotFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < INTERVAL_MILLIS) return false
        lastClick = now
        return true
    }

    /** The same guard for showing a dialog twice. */
    fun isNotRepeatShow(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastShow != 0L && now - lastShow < INTERVAL_MILLIS) return false
        lastShow = now
        return true
    }
}
