package com.garrilix.common.app

/** App-wide flags. */
object AppConfig {
    private var externalJump = false

    /** Set before the app leaves for an outside flow (WeChat, Alipay, captcha). */
    fun setExternalJump(jump: Boolean) {
        externalJump = jump
    }
}
