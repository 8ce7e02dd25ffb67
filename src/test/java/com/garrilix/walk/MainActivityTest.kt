/*
 * Launches MainActivity against a local AppServer, with an optional EXTRA_TAB, after clearing the
 * stored user id so each launch signs in afresh. One test opens the tab named by a system property
 * and prints the visible texts, following the tab into its own activity if it starts one. The
 * others walk the tab row and check which fragment each tab shows or which activity it starts,
 * switch pages through a TabChangeEvent, and check that the challenge and wallet tabs show the
 * server's data on a first start.
 */
package com.garrilix.walk

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.beldetra.walk.tool.fragment.ToolMainHealthFragment
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.fragment.AnswerWinHomeFragment
import com.garrilix.common.bean.walk.TabBean
import com.garrilix.common.event.TabChangeEvent
import com.garrilix.jxjb.redenveloprain.fragment.RedEnvelopRainFallingFragment
import com.garrilix.jxjb.withdraw.activity.WithdrawActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServer
import server.ChallengeApi
import unnamed.UserManager

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: AppServer

    @Before
    fun setUp() {
        server = startServer()
        // An empty id means not signed in; sign-in sets it to the server user's uid.
        UserManager.getInstance().userId = ""
    }

    @After
    fun tearDown() = server.stop()

    private fun launch(tab: String?) = Robolectric.buildActivity(MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.EXTRA_TAB, tab)
    ).setup().get()

    private fun MainActivity.page() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    /** The README's start: the launcher on the tab of -Dtab=, printing what the screen shows. */
    @Test
    fun start() {
        // Defaults to the health tab when no property is given.
        val launcher = launch(System.getProperty("tab") ?: "health")
        // the withdraw page and the rain open in their own screen
        val started = shadowOf(launcher).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val activity = started?.let { Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get() }
            ?: launcher
        // 100 rounds of 20 ms looper time, each with a 10 ms real sleep, run before the screen is
        // printed.
        repeat(100) {
            idleFor(20)
            Thread.sleep(10)
        }
        println("screen: " + visibleTexts(activity.window.decorView).joinToString(" | "))
    }

    @Test
    fun signsInAndOpensEveryTopLevelScreen() {
        val activity = launch(null)
        idleUntil("sign-in") { UserManager.getInstance().userId == server.user.uid }
        assertTrue(activity.page() is ToolMainHealthFragment)
        // Pairs of tab title and expected fragment class, compared by simple name.
        for ((title, type) in listOf("运动" to "ToolMainSportFragment", "我的" to "ToolUserFragment",
                "赢千元" to "AnswerWinHomeFragment", "答题" to "AnswerIdiomNewFragment", "钱包" to "UserWalletFragment")) {
            activity.tabView(title).performClick()
            idleFor(600)
            assertEquals(type, activity.page()!!.javaClass.simpleName)
        }
        // The withdraw and red-rain tabs start their own activities instead of replacing the page.
        activity.tabView("提现").performClick()
        assertEquals(WithdrawActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.tabView("红包雨").performClick()
        val host = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(host.supportFragmentManager.fragments.single() is RedEnvelopRainFallingFragment)
        // Posting a TabChangeEvent with ids 22 and 20 switches the page to AnswerIdiomNewFragment.
        EventBus.getDefault().post(TabChangeEvent(TabBean().apply { id = 22 }, TabBean().apply { id = 20 }))
        idleFor(10)
        assertTrue(activity.page() is AnswerIdiomNewFragment)
    }

    @Test
    fun aFirstStartShowsTheSignedInUsersDataOnTheChallengeAndTheWalletTab() {
        // 5_400_000 ms is 90 minutes, so the challenge's progress countdown starts with "01:".
        ChallengeApi.of(server).apply { status = 2; signUps = 1; endsAt = System.currentTimeMillis() + 5_400_000 }
        for ((tab, shown) in listOf("challenge" to listOf("闯关进度将于 01:", "0.30元"), "wallet" to listOf("8.88", "答对100题可提现"))) {
            // The id is cleared before each launch, so each tab gets a first start with a fresh
            // sign-in.
            UserManager.getInstance().userId = ""
            val activity = launch(tab)
            // The texts are joined, so each expected piece can match as a substring anywhere on
            // the screen.
            idleUntil(tab) { visibleTexts(activity.window.decorView).joinToString("|").let { t -> shown.all { it in t } } }
        }
    }

    /** The launcher's row of tabs is the second child of its page. */
    private fun MainActivity.tabView(title: String): TextView {
        // Walks the content view to its first child (the page), then that page's second child,
        // then its first child (the row); single fails if the title is missing or appears twice.
        val page = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val row = (page.getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup
        return (0 until row.childCount).map { row.getChildAt(it) as TextView }.single { it.text == title }
    }
}
