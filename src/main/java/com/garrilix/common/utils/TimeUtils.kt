package com.garrilix.common.utils

object TimeUtils {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
