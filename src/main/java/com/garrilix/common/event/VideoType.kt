package com.garrilix.common.event

/** The withdraw page's reward videos, besides "coin", "random" and "sign". */
object VideoType {
    const val WITHDRAW_EXTRA = "withdraw_extra"
    const val WITHDRAW_TASK = "withdraw_task"
}
