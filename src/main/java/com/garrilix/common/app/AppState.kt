/*
 * The Application class, which exposes itself through the companion once onCreate has run, along
 * with ad and debug checks.
 */
package com.garrilix.common.app

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import unnamed.AdConfig

/** The application: holds the app context and app-wide state. */
class AppState : Application() {
    private var inCaptcha = false
    private var adType = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun setInCaptcha(inCaptcha: Boolean) {
        this.inCaptcha = inCaptcha
    }

    fun setAdType(type: Int) {
        adType = type
    }

    fun isDebug(): Boolean = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    companion object {
        /**
         * Reading instance or appContext before onCreate throws; isStarted checks this first.
         */
        lateinit var instance: AppState
            private set

        val appContext: Context
            get() = instance

        /** The page the user is on, for event tracking. */
        var pageName: String? = null

        fun isStarted(): Boolean = this::instance.isInitialized

        /**
         * Any ad_switch value other than 1 counts as ads disabled.
         */
        fun isAdDisabled(): Boolean = AdConfig.config.ad_switch != 1
    }
}
