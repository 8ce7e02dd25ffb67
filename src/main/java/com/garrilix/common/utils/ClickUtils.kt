package com.garrilix.common.utils

import android.os.SystemClock

object ClickUtils {
    private const val INTERVAL_MILLIS = 500L
    private var lastClick = -INTERVAL_MILLIS
    private var lastShow = -INTERVAL_MILLIS

    /** False for a tap within the interval after the last accepted one. */
    fun isNotFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < INTERVAL_MILLIS) return false
        lastClick = now
        return true
    }

    /** The same guard for showing a dialog twice. */
    fun isNotRepeatShow(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastShow < INTERVAL_MILLIS) return false
        lastShow = now
        return true
    }
}
