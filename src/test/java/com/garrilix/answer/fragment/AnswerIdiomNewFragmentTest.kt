/*
 * Drives the idiom answer home page end to end under Robolectric, against a local `AppServer` that
 * tests can reprogram or stop. `setUp` starts the server and opens `AnswerIdiomNewFragment` in a
 * `BaseReplaceFragmentActivity`. It then takes the same `AnswerHomeViewModel` the fragment uses
 * and waits for its home result, so every test starts from loaded data. Tests tap views, find
 * popups attached to the content frame, and read rows of the task dialog. They assert on toasts,
 * started intents and the server's user record, which starts each test with a balance of 8.88.
 */
package com.garrilix.answer.fragment

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog
import com.garrilix.answer.mvvm.ui.dialog.SelectWithdrawWayDialog
import com.garrilix.answer.mvvm.ui.dialog.SetupDialog
import com.garrilix.answer.mvvm.ui.dialog.TaskWithdrawSuccessDialog
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.idleUntil
import com.garrilix.walk.settle
import com.garrilix.walk.startServer
import com.garrilix.walk.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import unnamed.MusicHelper
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class AnswerIdiomNewFragmentTest {
    /**
     * Reassigned by tests that stop the server, so `tearDown` always stops the instance that is
     * running.
     */
    private lateinit var server: AppServer
    private lateinit var page: BaseReplaceFragmentActivity
    private lateinit var vm: AnswerHomeViewModel

    @Before
    fun setUp() {
        server = startServer()
        // A plain activity serves only as the launcher; its next started intent carries the
        // fragment into the page built below.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        BaseReplaceFragmentActivity.start(AnswerIdiomNewFragment(), launcher)
        page = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(launcher).nextStartedActivity)
            .setup().get()
        // Keyed on the hosted fragment, so this returns the fragment's own view model rather than
        // a new one.
        vm = ViewModelProvider(page.supportFragmentManager.fragments.first())[AnswerHomeViewModel::class.java]
        // Tests read home data such as the rules link, so none may start before the first home
        // answer arrives.
        idleUntil("home") { vm.homeResult.value != null }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Only direct children of the content frame are searched, which is where these dialogs attach;
     * null means no such popup is showing.
     */
    private inline fun <reified T : View> popup(): T? =
        page.findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<T>().firstOrNull()

    /**
     * Searches the whole window unless a root is given, which keeps ids that occur in both the
     * page and a dialog apart.
     */
    private fun tap(id: Int, root: View = page.window.decorView) = root.findViewById<View>(id).performClick()

    /**
     * Waits rather than asserts at once, because the toast follows a server answer.
     */
    private fun toastIs(text: String) = idleUntil(text) { ShadowToast.getTextOfLatestToast() == text }

    /** The task rows shown, laid out at once. */
    private fun rows(dialog: GameTaskDialog): List<View> {
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        // An exact 1000 by 1000 pass makes the list create its row views now instead of on a later
        // frame.
        list.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        // A hidden list reports no rows even if stale children remain attached.
        return if (list.visibility == View.VISIBLE) list.children.toList() else emptyList()
    }

    private fun openTasks(): GameTaskDialog {
        tap(R.id.task_button)
        val dialog = popup<GameTaskDialog>()!!
        // The dialog shows before its tasks load, so callers would otherwise index an empty list.
        idleUntil("tasks") { rows(dialog).isNotEmpty() }
        settle()
        return dialog
    }

    @Test
    fun setupTogglesTheMusicAndOpensTheRulesLink() {
        tap(R.id.setup_button)
        val dialog = popup<SetupDialog>()!!
        val music = dialog.findViewById<View>(R.id.music_switch)
        assertTrue(visibleTexts(dialog).contains("已开启"))
        music.performClick()
        // The first click turns music off; the default `true` makes the read fail if nothing was
        // written.
        assertFalse(SpHelper.getBoolean(MusicHelper.KEY_OPEN_ANSWER_MUSIC, true))
        assertTrue(visibleTexts(dialog).contains("已关闭"))
        music.performClick()
        // The default `false` proves the second click stored `true` and did not merely leave the
        // key unset.
        assertTrue(SpHelper.getBoolean(MusicHelper.KEY_OPEN_ANSWER_MUSIC, false))
        tap(R.id.rules_button, dialog)
        // Opening the rules link dismisses the setup dialog.
        assertNull(popup<SetupDialog>())
        val web = shadowOf(page).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("https://example.com/answer/rules.html", web.getStringExtra(WebViewActivity.EXTRA_URL))

        // An empty home answer leaves `ctivity_rules_link` null, which sends the rules button down
        // its no-link branch.
        server.handle("answer/home") { emptyMap<String, Any>() }
        vm.loadHome()
        idleUntil("home without link") { vm.homeResult.value?.data?.ctivity_rules_link == null }
        tap(R.id.setup_button)
        tap(R.id.rules_button, popup<SetupDialog>()!!)
        assertEquals("暂无链接", ShadowToast.getTextOfLatestToast())
        // With no link, only the "暂无链接" toast appears and no screen is started.
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun claimingTheLastTaskClosesTheListAndGoingFollowsTheTaskType() {
        val dialog = openTasks()
        // Row 0 is the daily sign-in task, worth 0.10 and still claimable.
        assertEquals(listOf("每日签到", "+0.10元", "领取"), visibleTexts(rows(dialog)[0]))
        rows(dialog)[0].findViewById<View>(R.id.stv_btn).performClick()
        toastIs("恭喜您领了0.10元")
        // The claim closes the list because no other task is left to claim.
        assertNull(popup<GameTaskDialog>())
        // 8.98 is the starting 8.88 plus the 0.10 reward.
        assertEquals(8.98, server.user.money, 0.001)
        val success = popup<TaskWithdrawSuccessDialog>()!!
        assertEquals(listOf("关闭", "领取成功", "奖励已到账，可在钱包中提现", "继续答题"), visibleTexts(success))
        tap(R.id.button_view, success)
        assertNull(popup<TaskWithdrawSuccessDialog>())

        val again = openTasks()
        // The reopened list reloads, so the claimed state appears only after the answer arrives.
        idleUntil("claimed") { visibleTexts(rows(again)[0]).last() == "已领取" }
        rows(again)[1].findViewById<View>(R.id.stv_btn).performClick()
        // Row 1's action only closes the dialog and starts no activity.
        assertFalse(again.isShow)
        assertNull(shadowOf(page).nextStartedActivity)
        // Row 2's action opens the withdraw way dialog instead.
        rows(openTasks())[2].findViewById<View>(R.id.stv_btn).performClick()
        assertTrue(popup<SelectWithdrawWayDialog>()!!.isShow)
    }

    @Test
    fun theListStaysOpenWhileATaskIsLeftToClaim() {
        // A bound WeChat account lets the withdraw submitted below succeed, which makes the
        // withdraw task (row 2) claimable.
        server.user.wxBound = true
        vm.submitWithdraw("", "1")
        idleUntil("withdraw") { vm.withdrawResult.value != null }
        val dialog = openTasks()
        // The withdraw task is claimable, so claiming row 0 still leaves a task open.
        assertEquals("领取", visibleTexts(rows(dialog)[2]).last())
        rows(dialog)[0].findViewById<View>(R.id.stv_btn).performClick()
        toastIs("恭喜您领了0.10元")
        assertTrue(dialog.isShow)
        idleUntil("claimed") { visibleTexts(rows(dialog)[0]).last() == "已领取" }
        // The success popup is dismissed by hand so that row 2 can be tapped.
        popup<TaskWithdrawSuccessDialog>()!!.dismiss()
        rows(dialog)[2].findViewById<View>(R.id.stv_btn).performClick()
        toastIs("恭喜您领了0.50元")
        // Claiming row 2 (0.50) leaves nothing to claim, so the list closes.
        assertFalse(dialog.isShow)
    }

    @Test
    fun aTabComesFromTheServerOnceThenFromItsCache() {
        val dialog = openTasks()
        tap(R.id.tab_second, dialog)
        // The second tab has two tasks, against three on the first.
        idleUntil("second tab") { rows(dialog).size == 2 }
        assertEquals(listOf("闯过第5关", "+1.00元", "领取"), visibleTexts(rows(dialog)[0]))
        // With the server stopped, any rows shown for the first tab must come from the cache.
        server.stop()
        tap(R.id.tab_first, dialog)
        assertEquals(3, rows(dialog).size)
        assertEquals("每日签到", visibleTexts(rows(dialog)[0]).first())
        // A fresh server gives `tearDown` a running instance to stop.
        server = startServer()
    }

    @Test
    fun answersThatArriveAfterATabSwitchStayWithTheirOwnTab() {
        val dialog = openTasks()
        tap(R.id.tab_second, dialog)
        tap(R.id.tab_first, dialog) // back on the cached tab before the second tab's list arrives
        // Tasks are cached per type in `tasksByType`, so the second tab's late answer lands under
        // key 2.
        idleUntil("second tab's list") { vm.tasksByType[2] != null }
        // The late answer did not replace the first tab's rows on screen.
        assertEquals(listOf("每日签到", "答对10道成语题", "完成一次提现"), rows(dialog).map { visibleTexts(it).first() })
        rows(dialog)[0].findViewById<View>(R.id.stv_btn).performClick()
        tap(R.id.tab_second, dialog) // before the claim's answer
        toastIs("恭喜您领了0.10元")
        // The claim answered while the second tab was showing does not rewrite its rows.
        assertEquals(listOf("闯过第5关", "+1.00元", "领取"), visibleTexts(rows(dialog)[0]))
        tap(R.id.tab_first, dialog)
        // The claim result was kept with the first tab and shows once it is selected again.
        assertEquals("已领取", visibleTexts(rows(dialog)[0]).last())
    }

    @Test
    fun withdrawNeedsAWayThenBindsWechatAndSubmits() {
        tap(R.id.withdraw_button)
        val dialog = popup<SelectWithdrawWayDialog>()!!
        // Confirming before any way is chosen only toasts and submits nothing.
        tap(R.id.confirm_button, dialog)
        assertEquals("请选择提现方式授权绑定", ShadowToast.getTextOfLatestToast())
        tap(R.id.wx_way, dialog)
        toastIs("绑定微信成功")
        // Selection follows the bind answer, so it is awaited after the toast.
        idleUntil("wechat bound") { dialog.findViewById<View>(R.id.wx_way).isSelected }
        assertTrue(server.user.wxBound)
        tap(R.id.confirm_button, dialog)
        // With WeChat bound, confirm withdraws the whole 8.88 balance and closes the dialog.
        toastIs("提现成功，8.88元已到账")
        assertEquals(0.0, server.user.money, 0.001)
        assertNull(popup<SelectWithdrawWayDialog>())
    }

    @Test
    fun theSelectedWayFollowsEachBindResult() {
        // Both bind endpoints fail with 400, so neither way may end up selected.
        server.handle("user/bind_wx") { throw AppServer.ApiException(400, "微信授权失败") }
        server.handle("user/bind_ali") { throw AppServer.ApiException(400, "支付宝授权失败") }
        tap(R.id.withdraw_button)
        val dialog = popup<SelectWithdrawWayDialog>()!!
        val wx = dialog.findViewById<View>(R.id.wx_way)
        val ali = dialog.findViewById<View>(R.id.ali_way)
        wx.performClick()
        toastIs("绑定微信失败")
        ali.performClick()
        toastIs("绑定支付宝失败")
        assertFalse(wx.isSelected || ali.isSelected)

        // A fresh server has none of the failing handlers, so binds succeed from here on.
        server.stop()
        server = startServer()
        ali.performClick()
        toastIs("绑定支付宝成功")
        // A successful bind selects only its own way.
        assertTrue(ali.isSelected && !wx.isSelected)
        wx.performClick()
        idleUntil("wechat selected") { wx.isSelected }
        // Selecting WeChat afterwards clears the Alipay selection, though both accounts stay bound
        // on the server.
        assertFalse(ali.isSelected)
        assertTrue(server.user.wxBound && server.user.aliBound)
    }
}
