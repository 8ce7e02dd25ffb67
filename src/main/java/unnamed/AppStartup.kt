package unnamed

import android.content.Context
import com.garrilix.common.bean.AdIdConfigBean
import com.garrilix.common.network.NetworkManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.MainScope

/**
 * What the app does once when it starts: ad tracking (init, then resending the tracks a former run
 * left unsent) and the ad config from the app server, which fills [AdConfig], the old-user flag,
 * the customer-service URL and the ad slot ids ([AdCodeIdUtils.saveConfig]).
 */
object AppStartup {
    private val gson = Gson()

    fun start(context: Context) {
        ReportManager.getInstance().init(context.applicationContext, AppConfig.getAppKey(), "")
        ReportManager.getInstance().reportPendingTracks()
        NetworkManager.getInstance(MainScope()).post<JsonObject>("ad/config", emptyMap(), JsonObject::class.java) {
            val data = it.data ?: return@post
            AdConfig.config = gson.fromJson(data, AdConfig.Config::class.java)
            AdConfig.appConfig = gson.fromJson(data, AdConfig.AppSettings::class.java)
            SpHelper.putBoolean("KEY_IS_OLD_USER", AdConfig.config.userData?.isOld == true)
            SpHelper.putString("ke_fu_url", data.get("ke_fu_url")?.asString)
            AdCodeIdUtils.saveConfig(gson.fromJson(data, AdIdConfigBean::class.java))
        }
    }
}
