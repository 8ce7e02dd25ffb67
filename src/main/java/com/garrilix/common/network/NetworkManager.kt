package com.garrilix.common.network

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garrilix.common.app.AppState
import com.garrilix.common.bean.NineLotteryBean
import com.garrilix.walk.R
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiCallback
import unnamed.SpHelper
import unnamed.UserManager
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL

/**
 * JSON over HTTP to the app server. Each request is a POST of the params (and the user id) to
 * base URL + path; the answer reaches the callback on the main thread, in the caller's scope.
 * The base URL is the setting [KEY_SERVER_URL], else the resource string server_url. Requests run
 * one at a time in the order they were made, so an older answer never overtakes a newer one.
 */
class NetworkManager private constructor(private val scope: CoroutineScope) {

    fun <T> post(path: String, params: Map<String, Any?>, type: Type, callback: (ApiResponse<T>) -> Unit) {
        scope.launch {
            callback(withContext(REQUESTS) { call<T>(path, params, type) })
        }
    }

    /** The same request for callers that only want the data, null when there is none. */
    fun <T> request(path: String, params: Map<String, Any?>, type: Class<T>, callback: ApiCallback<T>) {
        post<T>(path, params, type) { callback.onResult(it.data) }
    }

    /** The nine-grid lottery: [type] "1" asks for the grid, "2" draws. */
    fun requestLottery(isCg: String, type: String, goType: Int, callback: ApiCallback<NineLotteryBean>) =
        request("lottery/nine_grid", mapOf("is_cg" to isCg, "type" to type, "go_type" to goType), NineLotteryBean::class.java, callback)

    private fun <T> call(path: String, params: Map<String, Any?>, type: Type): ApiResponse<T> = try {
        val connection = URL(baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.connectTimeout = TIMEOUT_MILLIS
        connection.readTimeout = TIMEOUT_MILLIS
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        val body = params + ("uid" to UserManager.getInstance().userId)
        connection.outputStream.use { it.write(GSON.toJson(body).toByteArray()) }
        val answer = connection.inputStream.use { JsonParser.parseString(it.reader().readText()).asJsonObject }
        val data = answer.get("data")
        when {
            answer.get("code").asInt != 200 -> ApiResponse.error(answer.get("msg")?.asString)
            data == null || data.isJsonNull || (data.isJsonArray && data.asJsonArray.isEmpty) -> ApiResponse.empty()
            else -> ApiResponse.success(GSON.fromJson<T>(data, type))
        }
    } catch (e: Exception) {
        ApiResponse.error(NETWORK_ERROR)
    }

    companion object {
        const val KEY_SERVER_URL = "KEY_SERVER_URL"
        const val NETWORK_ERROR = "网络异常，请稍后重试"
        private const val TIMEOUT_MILLIS = 10_000
        private val GSON = Gson()
        @OptIn(ExperimentalCoroutinesApi::class)
        private val REQUESTS = Dispatchers.IO.limitedParallelism(1)

        @JvmStatic
        fun getInstance(owner: ViewModel) = NetworkManager(owner.viewModelScope)

        /** For callers outside a view model, such as a screen's lifecycleScope. */
        fun getInstance(scope: CoroutineScope) = NetworkManager(scope)

        fun baseUrl(): String =
            SpHelper.getString(KEY_SERVER_URL, AppState.appContext.getString(R.string.server_url))
    }
}
