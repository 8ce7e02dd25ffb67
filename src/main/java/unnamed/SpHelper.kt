/*
 * Every accessor opens the same app_sp preferences on each call. Reads fall back to the given
 * default, and writes are dropped, while prefs() gives null.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.garrilix.common.app.AppState

/** The app's persistent key-value store; before the app has started it answers the defaults. */
object SpHelper {
    private fun prefs(): SharedPreferences? =
        if (AppState.isStarted()) AppState.appContext.getSharedPreferences("app_sp", Context.MODE_PRIVATE) else null

    @JvmStatic
    fun getString(key: String, def: String): String = prefs()?.getString(key, def) ?: def

    @JvmStatic
    fun putString(key: String, value: String?) {
        // Writes go through apply, so they show in memory at once and reach disk later; a null
        // value removes the key.
        prefs()?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun getInt(key: String, def: Int): Int = prefs()?.getInt(key, def) ?: def

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs()?.edit()?.putInt(key, value)?.apply()
    }

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = prefs()?.getBoolean(key, def) ?: def

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        prefs()?.edit()?.putBoolean(key, value)?.apply()
    }
}
