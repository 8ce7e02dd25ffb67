package com.garrilix.common.bean.walk

/** Posted by the message-auth screen with the position it was opened for. */
class UserVerityEvent(val position: String?, val isSuccess: Boolean)
