package com.garrilix.common.event

/** Positions that tag a WeChat authorisation or a reward video with the screen that asked for it. */
object EventCodes {
    const val BIND_WX = 1001
    const val WIN_BIND_WX = 1002
    const val RED_RAIN_BIND_WX = 1003
    const val POSITION_USER_WALLET = 1004
    const val WIN_WITHDRAW_VIDEO = 2001
    const val RED_RAIN_VIDEO = 2002
    const val WITHDRAW_AD = 2003
    const val WITHDRAW_PAGE_VIDEO = 2004
}
