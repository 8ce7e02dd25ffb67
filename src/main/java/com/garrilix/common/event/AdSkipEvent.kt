package com.garrilix.common.event

/** Posted when a reward video is skipped. */
class AdSkipEvent
