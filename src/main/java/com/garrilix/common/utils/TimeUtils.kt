/*
 * Wall-clock millis and an HH:mm:ss formatter; hours are not capped, so 90061 s gives 25:01:01.
 */
package com.garrilix.common.utils

object TimeUtils {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** [seconds] as HH:mm:ss. */
    fun formatTime(seconds: Long): String = "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
}
