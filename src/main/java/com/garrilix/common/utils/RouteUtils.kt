/*
 * Maps route paths to activity class names and starts the matching activity from the application
 * context, copying any extras into the intent.
 */
package com.garrilix.common.utils

import android.content.Intent
import android.os.Bundle
import com.garrilix.common.app.AppState

/** Opens the screen registered under a route path; an unknown path opens nothing. */
object RouteUtils {
    /**
     * Targets are given as class-name strings, so the compiler does not check that they exist.
     */
    private val routes = mapOf(
        "/b_walk_feed/MessageAuthActivity" to "com.garrilix.walk.auth.activity.MessageAuthActivity",
        "/b_walk_feed/NewWithDrawDataActivity" to "com.garrilix.walk.home.activity.NewWithDrawDataActivity",
        "/b_walk_feed/NewWithDrawActivity" to "com.garrilix.jxjb.withdraw.activity.WithdrawActivity"
    )

    fun navigate(path: String, extras: Bundle? = null) {
        val className = routes[path] ?: return
        val intent = Intent().setClassName(AppState.appContext, className)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        extras?.let { intent.putExtras(it) }
        AppState.appContext.startActivity(intent)
    }
}
