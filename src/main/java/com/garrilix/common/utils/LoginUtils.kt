package com.garrilix.common.utils

import unnamed.UserManager

object LoginUtils {
    /** Signed in once the app has the user's id. */
    fun isLogin(): Boolean = UserManager.getInstance().userId.isNotEmpty()

    /** Whether the one-tap phone check may be used; it needs a signed-in user. */
    fun checkPhoneAuth(): Boolean = isLogin()

    /** The gate of a withdraw tap: signed in, and not a repeat of the last tap. */
    fun checkWithdrawClick(): Boolean = isLogin() && ClickUtils.isNotFastClick()

    /** The gate of the play button, whose click listener already drops repeats. */
    fun checkPlayClick(): Boolean = isLogin()
}
