package com.garrilix.common.event

/** Posted when the withdraw reward video asked for at this position has been watched. */
class WithdrawEvent(private val type: Int) {
    fun type(): Int = type
}
