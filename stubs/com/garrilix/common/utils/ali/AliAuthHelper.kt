// Stand-in for the Alipay authorisation SDK, a sign-in service no registry serves: the user
// agrees at once and an auth code for the given auth string comes back; the app sends it to its
// server to bind the account.
package com.garrilix.common.utils.ali

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.UUID

object AliAuthHelper {
    fun auth(activity: Activity, authInfo: String, onSuccess: (authCode: String) -> Unit, onFail: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            if (authInfo.isEmpty()) onFail() else onSuccess("ali-${UUID.randomUUID()}")
        }
    }
}
