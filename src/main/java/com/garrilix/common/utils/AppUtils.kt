/*
 * Reads the installed package's version code and name from the package manager.
 */
package com.garrilix.common.utils

import android.content.Context
import android.os.Build
import com.garrilix.common.app.AppState

/** The installed app's version. */
object AppUtils {
    @JvmStatic
    fun getVersionCode(): Int {
        val info = AppState.appContext.packageManager.getPackageInfo(AppState.appContext.packageName, 0)
        // API 28 and later read longVersionCode, cut down to Int; older releases use versionCode.
        return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    }

    /**
     * A null versionName gives an empty string.
     */
    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
