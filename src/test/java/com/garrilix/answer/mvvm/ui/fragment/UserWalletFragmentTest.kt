/*
 * Tests `UserWalletFragment`, the wallet page with its list of withdraw rules. `open` launches the
 * fragment in a `BaseReplaceFragmentActivity` and waits for the rule list. `tap` presses a rule's
 * button by adapter position, and `awaitPayout` waits for the payout dialog and the lowered
 * balance. Tests set the server user and `WalletApi` state before opening, then check binding,
 * payment, dialogs and started screens. Each balance in the tests is 8.88 less the amounts paid.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.R
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.mvvm.ui.dialog.LimitedActivityDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawAccountDialog
import com.garrilix.jxjb.withdraw.activity.WithdrawActivity
import com.garrilix.jxjb.withdraw.fragment.WithdrawFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.home.activity.NewWithDrawDataActivity
import com.garrilix.walk.idleFor
import com.garrilix.walk.idleUntil
import com.garrilix.walk.settle
import com.garrilix.walk.startServer
import com.garrilix.walk.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.WalletApi

@RunWith(RobolectricTestRunner::class)
class UserWalletFragmentTest {
    private lateinit var server: AppServer
    private lateinit var activity: BaseReplaceFragmentActivity
    /**
     * `single` fails if the page hosts anything besides the one wallet fragment.
     */
    private val fragment get() = activity.supportFragmentManager.fragments.single() as UserWalletFragment
    /**
     * Shadow of the application, used for granting permissions and reading started intents.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun open() {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        BaseReplaceFragmentActivity.start(UserWalletFragment(), launcher)
        // Built from the intent that `start` issued from the plain launcher activity.
        activity = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, app.nextStartedActivity).setup().get()
        // This rule text shows only once the list has loaded.
        idleUntil("wallet") { texts().contains("答对100题可提现") }
    }

    private fun texts() = visibleTexts(activity.window.decorView)

    /** Taps the button of the rule at [position] in the list. */
    private fun tap(position: Int) {
        idleFor(600)
        // `findViewHolderForAdapterPosition` returns only rows laid out now; a missing row fails
        // at `!!`.
        activity.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<View>(R.id.stv_status_btn).performClick()
    }

    private inline fun <reified T : View> popup(): T? =
        activity.findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<T>().firstOrNull()

    private fun awaitPayout(balance: String): WithdrawAccountDialog {
        // Both the dialog and the new balance must show, as the balance refreshes after the
        // payout.
        idleUntil("payout") { popup<WithdrawAccountDialog>() != null && texts().contains(balance) }
        return popup()!!
    }

    @Test
    fun claimingARuleBindsPaysAndShowsTheAmountWithTheBalanceLowered() {
        open()
        // Balance 8.88 and the first rule at 0.20 can be withdrawn.
        assertTrue(texts().containsAll(listOf("8.88", "等级提现", "新人专享提现", "0.20元", "去提现", "去完成")))
        tap(0)
        // 8.88 − 0.20 = 8.68.
        val dialog = awaitPayout("8.68")
        assertEquals(listOf("提现成功", "+0.20", "已到账支付宝", "关闭", "继续答题"), visibleTexts(dialog))
        assertEquals(8.68, server.user.money, 0.001)
        // The claimed rule's button now reads as withdrawn.
        assertTrue(texts().contains("已提现"))
    }

    @Test
    fun aWithdrawPageVideoLeavesTheClaimAlone() {
        open()
        tap(0)
        awaitPayout("8.68")
        // The withdraw page's fragment is found by its tag.
        val page = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
            .supportFragmentManager.findFragmentByTag(WithdrawFragment.getTag()) as WithdrawFragment
        idleUntil("withdraw page") { page.mViewModel.extraRewardList.value != null }
        page.mDatabind.click!!.startExtraAdVideo()
        idleUntil("video") { page.mViewModel.extraRewardList.value!![0].finishNum == 1 }
        settle()
        // The video on the other page must not act on the rule already claimed here.
        assertFalse(ShadowToast.showedToast("该提现暂不可领取"))
    }

    @Test
    fun aRuleAboveTheBalanceStopsBeforeAnyBinding() {
        // Below the 0.20 rule, so the claim must stop at the balance check.
        server.user.money = 0.1
        open()
        tap(0)
        idleFor(100)
        assertEquals("账户余额不足\n无法提现", ShadowToast.getTextOfLatestToast())
        // The balance check comes before any account binding.
        assertFalse(server.user.aliBound || server.user.wxBound)
    }

    @Test
    fun fromThirtyCentsWeChatIsBoundAndBelowAlipay() {
        open()
        tap(2) // 1.00 with a reward video before the payout
        // The 1.00 rule binds WeChat only: 8.88 − 1.00 = 7.88.
        awaitPayout("7.88").findViewById<View>(R.id.close_button).performClick()
        assertTrue(server.user.wxBound)
        assertFalse(server.user.aliBound)
        tap(0) // 0.20
        awaitPayout("7.68")
        // The 0.20 rule binds Alipay: 7.88 − 0.20 = 7.68.
        assertTrue(server.user.aliBound)
    }

    @Test
    fun stepOneThenThePhoneAndCaptchaChecksThenStepTwo() {
        app.grantPermissions(Manifest.permission.READ_PHONE_NUMBERS)
        open()
        val steps = mutableListOf<String>()
        fragment.mViewModel.withdrawResultData().observeForever {
            // A null result means refused; step 1 has no `withdraw_tips`, step 2 has them.
            steps += if (it == null) "refused" else if (it.withdraw_tips == null) "step 1" else "step 2"
        }
        fragment.mViewModel.captchaVerifyResult().observeForever { steps += "captcha" }
        tap(1) // 0.50 asks for the phone and the captcha
        awaitPayout("8.38")
        // The captcha check comes between the two withdraw steps.
        assertEquals(listOf("step 1", "captcha", "step 2"), steps)
        assertTrue(server.user.phoneBound)
    }

    @Test
    fun goingOnWaitsForTheLimitedActivity() {
        open()
        // Rule 3 is the answering task; with the challenge not yet joined, it shows the limited
        // activity dialog.
        tap(3)
        idleFor(100)
        popup<LimitedActivityDialog>()!!.findViewById<View>(R.id.join_button).performClick()
        idleUntil("joined") { popup<LimitedActivityDialog>() == null }
        // Joining sets the challenge status to 2 and starts the answer activity.
        assertEquals(2, WalletApi.of(server).bmCgStatus)
        assertEquals(AnswerQYActivity::class.java.name, app.nextStartedActivity.component?.className)
    }

    @Test
    fun withNoLivesLeftTheEnergyDialogRefillsThemBeforeTheAnswerPage() {
        // Status 0 with no lives shows the energy dialog for rule 3 instead.
        WalletApi.of(server).bmCgStatus = 0
        server.user.lives = 0
        open()
        tap(3)
        idleFor(100)
        popup<EnergyOverDialog>()!!.findViewById<View>(R.id.confirm_button).performClick()
        // Confirming refills lives to 5, seen in the refreshed wallet info.
        idleUntil("lives") { fragment.mViewModel.walletInfoResult().value?.data?.lives == 5 }
        assertEquals("免费领能量成功", ShadowToast.getTextOfLatestToast())
        tap(3)
        // With lives, rule 3 opens the idiom answer page in a `BaseReplaceFragmentActivity`.
        val answer = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, app.nextStartedActivity).setup().get()
        assertTrue(answer.supportFragmentManager.fragments.single() is AnswerIdiomNewFragment)
    }

    @Test
    fun balanceDetailsAndWithdrawOpenTheirScreensAndBackCloses() {
        open()
        idleFor(600)
        activity.findViewById<View>(R.id.tv_withdraw_detail).performClick()
        assertEquals(NewWithDrawDataActivity::class.java.name, app.nextStartedActivity.component?.className)
        idleFor(600)
        activity.findViewById<View>(R.id.tv_btn_withdraw).performClick()
        // Checked by class name string, as the withdraw activity lives in another module.
        assertEquals("com.garrilix.jxjb.withdraw.activity.WithdrawActivity", app.nextStartedActivity.component?.className)
        idleFor(600)
        activity.findViewById<View>(R.id.iv_back).performClick()
        // The back button finishes the wallet activity.
        assertTrue(activity.isFinishing)
    }
}
