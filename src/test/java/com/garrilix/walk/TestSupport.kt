package com.garrilix.walk

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garrilix.common.network.NetworkManager
import com.garrilix.common.utils.ClickUtils
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import server.AppServer
import unnamed.SpHelper
import unnamed.UserManager
import java.time.Duration

/**
 * Starts an app server stand-in on a free port and points the app, signed in, at it. Robolectric
 * starts each test's clock afresh, so the tap guard also forgets the taps of earlier tests.
 */
fun startServer(): AppServer = AppServer.start(0).also {
    SpHelper.putString(NetworkManager.KEY_SERVER_URL, it.url())
    UserManager.getInstance().userId = it.user.uid
    listOf("lastClick", "lastShow").forEach { name ->
        ClickUtils::class.java.getDeclaredField(name).apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
    }
}

/** Runs the main looper until [done] holds; the server answers on other threads meanwhile. */
fun idleUntil(what: String = "condition", done: () -> Boolean) {
    repeat(2000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}

/** Lets the server's answers still in flight arrive, so a later answer can't overtake a test's step. */
fun settle() = repeat(30) {
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(10)
}

/** Lets [millis] of main-looper time pass, running what falls due. */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The texts on screen under [root], in layout order. */
fun visibleTexts(root: View): List<String> = when {
    !root.isShown -> emptyList()
    root is TextView -> listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
    root is ViewGroup -> (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
    else -> emptyList()
}
