package com.garrilix.common.event

/** Posted when the reward video asked for at [position] has been watched. */
class WatchVideoEvent(val position: Int)
