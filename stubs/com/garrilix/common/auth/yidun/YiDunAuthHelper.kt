// Stand-in for NetEase's one-tap phone login SDK, a sign-in service no registry serves: the
// number is always available, so the fallback never runs and a token pair comes back at once;
// the app sends it to its server to check the phone.
package com.garrilix.common.auth.yidun

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.UUID

class YiDunAuthHelper private constructor() {

    /** Prepares one-tap login; [onFallback] would open the SMS check when it is unavailable. */
    fun init(activity: Activity, onFallback: () -> Unit) {
    }

    fun getToken(callback: (token: String, accessCode: String) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            callback("token-${UUID.randomUUID()}", "access-${UUID.randomUUID()}")
        }
    }

    companion object {
        private val INSTANCE = YiDunAuthHelper()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
