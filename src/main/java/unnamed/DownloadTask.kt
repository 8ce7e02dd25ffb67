/*
 * The task is configured by chained setters and then started. The setters must run before start,
 * because the worker thread and the notifications read fileName, url, iconRes and md5 while they
 * run. Each file has a single notification: start posts it, and when the worker ends it replaces
 * it with a done or failed text, posted back on the UI thread.
 */
package unnamed

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Environment
import androidx.core.app.NotificationCompat
import java.io.File
import java.io.IOException
import java.net.URL
import java.security.MessageDigest
import kotlin.concurrent.thread

/**
 * Downloads the file at [url] into the app's download folder as [fileName], off the main thread,
 * telling its progress in a notification with [iconRes]. A file whose MD5 differs from a non-empty
 * [md5] is deleted and the download fails.
 */
class DownloadTask private constructor(private val activity: Activity) {
    private var fileName = ""
    private var url: String? = null
    private var iconRes = 0
    private var md5: String? = null

    fun setFileName(name: String) = apply { fileName = name }
    fun setUrl(url: String?) = apply { this.url = url }
    fun setIconRes(resId: Int) = apply { iconRes = resId }
    fun setMd5(md5: String?) = apply { this.md5 = md5 }

    fun start() {
        notify("正在下载")
        thread {
            val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
            val ok = try {
                // Both streams are closed by use, even when opening, reading or writing throws.
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                // A null or empty md5 skips the check. Otherwise the hex comparison ignores case,
                // so an upper-case md5 still matches.
                md5.isNullOrEmpty() || md5.equals(md5Of(file), ignoreCase = true)
            } catch (e: IOException) {
                false
            }
            // A failed or mismatched file is deleted, so no partial or wrong file stays in the
            // folder.
            if (!ok) file.delete()
            activity.runOnUiThread { notify(if (ok) "下载完成" else "下载失败") }
        }
    }

    /**
     * Reads the whole file into memory and writes each digest byte as two lower-case hex digits;
     * for example, byte 0x0a gives 0a.
     */
    private fun md5Of(file: File) =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

    private fun notify(text: String) {
        val manager = activity.getSystemService(NotificationManager::class.java)
        // Notification channels exist from API 26. Creating one again with the same id does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(activity, CHANNEL).setSmallIcon(iconRes)
            .setContentTitle(fileName).setContentText(text).build()
        // The id is the file name's hash, so the done or failed notice replaces the in-progress
        // one for the same file.
        manager.notify(fileName.hashCode(), notification)
    }

    companion object {
        private const val CHANNEL = "download"

        @JvmStatic
        fun create(activity: Activity) = DownloadTask(activity)
    }
}
