package com.garrilix.common.event

/** Posted when a reward video with this code has been watched to the end. */
class ContinueEvent(val resultCode: Int)
