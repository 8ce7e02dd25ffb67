package com.garrilix.common.bean.walk

/** Asks the home page at [position] to reload, posted after a payout. */
class RefreshHomeEvent(val refresh: Boolean, val position: Int) {
    companion object {
        const val POSITION_HOME_MAIN = 0
    }
}
