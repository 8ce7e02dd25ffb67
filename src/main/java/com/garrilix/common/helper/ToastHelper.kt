/*
 * Shows a short toast on the app context; null or empty messages are dropped.
 */
package com.garrilix.common.helper

import android.widget.Toast
import com.garrilix.common.app.AppState

object ToastHelper {
    fun showToast(msg: String?) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(AppState.appContext, msg, Toast.LENGTH_SHORT).show()
    }
}
