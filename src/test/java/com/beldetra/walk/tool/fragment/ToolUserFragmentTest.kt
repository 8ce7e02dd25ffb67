/*
 * Checks the user tool screen against the test server: what it shows for the default user, where
 * each item leads, and the version check. That check either offers an update download or reports
 * that the app is already the latest version. Download checks wait on the notifications
 * DownloadTask posts and look for the APK in the app's download folder.
 */
package com.beldetra.walk.tool.fragment

import android.app.Notification
import android.app.NotificationManager
import android.os.Environment
import com.garrilix.common.utils.AppUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.R
import com.garrilix.walk.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.SpHelper
import java.io.File

class ToolUserFragmentTest : ToolScreenTest() {

    /**
     * Waits for 疫情实时动态, so the server's data has arrived before any tap.
     */
    private fun openUser() = open(ToolUserFragment()).also { waitFor(it, "疫情实时动态") }

    @Test
    fun showsTheUserAndLeadsEachItemWhereItSays() {
        val user = openUser()
        assertTrue(texts(user).containsAll(listOf("个人中心", "游客", "生命不息，运动不止……", "ID:10001", "关于我们", "版本更新")))
        assertEquals(server.url() + "img/head/10001.png", SpHelper.getString("USER_HEAD_URL", ""))
        tap(user, "设置")
        assertTrue(texts(started(user)).contains("设置"))
        tap(user, "游客")
        assertTrue(texts(started(user)).contains("基本信息"))
        tap(user, "用户协议")
        val page = shadowOf(user).nextStartedActivity
        assertEquals("用户协议", page.getStringExtra(WebViewActivity.EXTRA_TITLE))
        assertTrue(page.getBooleanExtra(WebViewActivity.EXTRA_TITLE_BG_ALPHA, false))
        tap(user, "返回")
        assertTrue(user.isFinishing)
    }

    @Test
    fun aNewerVersionOffersTheUpdateWhoseDownloadFetchesTheApk() {
        val user = openUser()
        tap(user, "版本更新")
        waitFor(user, "新版本 2.0")
        tap(user, "立即更新")
        val notices = shadowOf(user.getSystemService(NotificationManager::class.java))
        // The download runs on its own thread, so the test polls until the notification text turns
        // to the done state.
        idleUntil("download") {
            notices.allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "下载完成" }
        }
        // Only one notification remains, because the finished notice replaced the in-progress one
        // under the same id.
        assertEquals(R.mipmap.ic_launcher, notices.allNotifications.single().smallIcon.resId)
        // A non-empty file shows that the download wrote bytes before verification passed.
        assertTrue(File(user.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "走路赚2.0.apk").length() > 0)
    }

    @Test
    fun aDownloadWhoseMd5IsNotTheOfferedOneFailsAndIsDeleted() {
        val user = openUser()
        tap(user, "版本更新")
        waitFor(user, "新版本 2.0")
        server.latestVersion = 3 // a newer APK is served than the md5 offered
        tap(user, "立即更新")
        val notices = shadowOf(user.getSystemService(NotificationManager::class.java))
        idleUntil("download") {
            notices.allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "下载失败" }
        }
        // The mismatched file is deleted rather than left in the download folder.
        assertFalse(File(user.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "走路赚2.0.apk").exists())
    }

    @Test
    fun theSameVersionIsAlreadyTheLatest() {
        // A server version equal to the installed version code means no update: only a toast
        // appears, and no update button.
        server.latestVersion = AppUtils.getVersionCode()
        val user = openUser()
        tap(user, "版本更新")
        idleUntil("toast") { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
        assertFalse(texts(user).contains("立即更新"))
    }
}
