package com.garrilix.common.event

/** Posted when the message-auth screen closes. */
class MessageAuthEvent(val isClose: Boolean)
