package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The tracks not yet sent, kept in the app's preferences so that they outlive the process. */
class ReportStore private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("report_store", Context.MODE_PRIVATE)

    fun getPendingEvents(): List<TrackEvent> = prefs.all.mapNotNull { (id, value) ->
        val parts = value.toString().split("\n", limit = 3)
        if (parts.size == 3) TrackEvent(id, parts[1], parts[2], parts[0].toInt()) else null
    }

    fun save(event: TrackEvent) = prefs.edit().putString(event.id, "${event.type}\n${event.impId}\n${event.content}").apply()

    fun remove(id: String) = prefs.edit().remove(id).apply()

    /** Writes the pending changes to disk now. */
    fun flush() {
        prefs.edit().commit()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = ReportStore(context.applicationContext)
    }
}

class HttpResponse(val statusCode: Int)

/** Sends tracks over HTTP with the app id and the engine value (the placement's hash) as headers. */
class HttpSender private constructor(private val appId: String?) {
    fun post(url: String, body: ByteArray, engine: Int): HttpResponse = send(url, engine) {
        it.requestMethod = "POST"
        it.doOutput = true
        it.outputStream.use { out -> out.write(body) }
    }

    fun get(url: String, engine: Int): HttpResponse = send(url, engine) {}

    private fun send(url: String, engine: Int, write: (HttpURLConnection) -> Unit): HttpResponse {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.setRequestProperty("X-App-Id", appId)
            connection.setRequestProperty("X-Engine", engine.toString())
            write(connection)
            return HttpResponse(connection.responseCode)
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        @JvmStatic
        fun create(appId: String?) = HttpSender(appId)
    }
}

/** The background threads that tracks are sent on. */
object ThreadPool {
    private val executor = Executors.newFixedThreadPool(2) { Thread(it, "report").apply { isDaemon = true } }

    @JvmStatic
    fun getInstance() = this

    fun execute(task: Runnable) = executor.execute(task)
}

object StringHasher {
    @JvmStatic
    fun getInstance() = this

    fun hash(value: String?): Int = value?.hashCode() ?: 0
}

/** The tracking account: its app key, and the signature of a value (HMAC-SHA256 under the key, hex). */
object AppConfig {
    @JvmStatic
    fun getInstance() = this

    fun getAppKey(): String = AdCodeIdUtils.appKey

    fun sign(value: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(getAppKey().toByteArray(), "HmacSHA256"))
        return mac.doFinal(value.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}

object NetworkUtils {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true
}

/** Reports exceptions that were caught and given up on, to the log. */
object CrashReporter {
    @JvmStatic
    fun getInstance() = this

    fun reportException(e: Exception) {
        Log.e("CrashReporter", "reported", e)
    }
}
