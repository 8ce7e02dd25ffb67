package com.garrilix.common.utils

import unnamed.UserManager

object LoginUtils {
    /** Signed in once the app has the user's id. */
    fun isLogin(): Boolean = UserManager.getInstance().userId.isNotEmpty()

    /** Whether the one-tap phone check may be used; it needs a signed-in user. */
    fun checkPhoneAuth(): Boolean = isLogin()
}
