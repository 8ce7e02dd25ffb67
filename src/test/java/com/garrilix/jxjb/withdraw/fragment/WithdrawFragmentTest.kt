/*
 * Tests WithdrawFragment as hosted by WithdrawActivity against a local AppServer. setUp waits
 * until the amounts list has a view holder at position 5, that is six amounts laid out: 0.1, 0.5,
 * the random amount, 1, 5 and 20 yuan, as the balances below show. Tests select amounts by
 * position, press the withdraw button and tap dialog texts. They reach each branch by changing the
 * view model's user info in place, or by changing the server user and requesting the info again.
 * Assertions read button images, shown texts, toasts, started activities and the server user's
 * money, gold and bindings. tearDown destroys the activity unless a test already did.
 */
package com.garrilix.jxjb.withdraw.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.jxjb.ui.dialog.WithdrawGoldDialogFragment
import com.garrilix.jxjb.withdraw.activity.WithdrawActivity
import com.garrilix.jxjb.withdraw.tap
import com.garrilix.walk.BindingVariables
import com.garrilix.walk.R
import com.garrilix.walk.databinding.ItemRedTaskBinding
import com.garrilix.walk.databinding.ItemWithdrawTaskNewBinding
import com.garrilix.walk.home.activity.NewWithDrawDataActivity
import com.garrilix.walk.home.view.NewHomeStepView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class WithdrawFragmentTest {
    private lateinit var server: AppServer
    private lateinit var controller: ActivityController<WithdrawActivity>
    /**
     * These getters look things up on every access, so they follow controller when a test replaces
     * it.
     */
    private val activity get() = controller.get()
    private val page get() = activity.supportFragmentManager.findFragmentByTag(WithdrawFragment.getTag()) as WithdrawFragment
    private val content get() = activity.findViewById<ViewGroup>(android.R.id.content)
    /**
     * Changes to this object show on the next selection without a server round trip.
     */
    private val info get() = page.mViewModel.userInfoData.value!!

    @Before
    fun setUp() {
        server = startServer()
        controller = Robolectric.buildActivity(WithdrawActivity::class.java).setup()
        idleUntil("the amounts") { page.mDatabind.recycler.findViewHolderForAdapterPosition(5) != null }
        settle()
    }

    @After
    fun tearDown() {
        // An activity that a test already destroyed is not destroyed again.
        if (!activity.isDestroyed) controller.pause().stop().destroy()
        server.stop()
    }

    private fun texts() = visibleTexts(content)

    private fun select(position: Int) {
        idleFor(100) // lays the list out again after the last selection
        page.mDatabind.recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun withdraw() {
        page.mDatabind.withdrawButton.performClick()
        idleFor(600)
    }

    /**
     * Waits for an exact match of a whole shown text, not for a substring.
     */
    private fun shows(text: String) = idleUntil(text) { texts().contains(text) }

    @Test
    fun theHomeStepViewHiddenByThePageComesBackWhenItCloses() {
        controller.pause().stop().destroy()
        // The flag is set before the page opens, so the false that follows shows the page cleared
        // it; destroying the page sets it back.
        NewHomeStepView.isShowView = true
        controller = Robolectric.buildActivity(WithdrawActivity::class.java).setup()
        assertFalse(NewHomeStepView.isShowView)
        controller.pause().resume() // back from a video or the records page
        controller.pause().stop().destroy()
        assertTrue(NewHomeStepView.isShowView)
    }

    @Test
    fun aWithdrawBindsAlipayChecksThePhoneAndPaysInTwoStages() {
        assertEquals("8.88", page.mDatabind.topLayout.moneyText.text.toString())
        withdraw() // 0.1 yuan, selected at first, needs Alipay
        tap(content, "去绑定")
        shows("提现成功")
        assertTrue(texts().containsAll(listOf("¥0.1", "已打款至你的支付宝账户")))
        // 8.88 - 0.10 = 8.78, and the bind flow also verified the phone.
        assertEquals(8.78, server.user.money, 1e-6)
        assertTrue(server.user.aliBound && server.user.phoneBound)
    }

    @Test
    fun theButtonFollowsTheSelectedAmount() {
        val button = page.mDatabind.withdrawButton
        fun check(image: Int, enabled: Boolean, earnTip: Boolean) {
            // createdFromResId tells which mipmap the button currently shows.
            assertEquals(image, shadowOf(button.drawable).createdFromResId)
            assertEquals(enabled, button.isEnabled)
            assertEquals(earnTip, page.mDatabind.earnMoneyTip.visibility == View.VISIBLE)
        }
        check(R.mipmap.withdraw_submit, true, false)
        select(2) // the random amount, locked
        check(R.mipmap.withdraw_locked_submit_video, true, false)
        // jhjiesuo and then qdjiesuo are cleared on the same row. Each new selection shows the
        // next image, ending with a disabled daily button.
        info.withdrawNoteRules!![2].jhjiesuo = false
        select(2)
        check(R.mipmap.withdraw_submit_video, true, false)
        info.withdrawNoteRules!![2].qdjiesuo = false
        select(2)
        check(R.mipmap.withdraw_daily_submit, false, false)
        select(5) // 20 yuan, above the balance
        // Above the balance the button stays enabled and the earn tip shows.
        check(R.mipmap.withdraw_money_submit_video, true, true)
        withdraw() // the earn tip leads to a video for gold
        idleFor(1600)
        idleUntil("gold") { activity.supportFragmentManager.fragments.any { it is WithdrawGoldDialogFragment } }
        assertEquals(3100, server.user.gold)
        // With no yundong_red_remain left, the same 20-yuan amount is disabled and the tip is
        // hidden.
        info.yundong_red_remain = 0
        select(5)
        check(R.mipmap.withdraw_money_submit_unable, false, false)
    }

    @Test
    fun theRouteAsksForVideosReviewAndTheBigAmountsCheck() {
        select(1) // 0.5 yuan after two videos a day
        withdraw()
        tap(content, "去完成")
        // One video counts as 1 of 2, so 0.5 yuan is not yet payable.
        shows("再看1个视频即可提现0.5元到支付宝（1/2）")
        tap(content, "关闭")
        // Setting withdrawStatus to "2" and requesting the info again gives status "2", which the
        // page answers with the under-review dialog.
        server.user.withdrawStatus = "2"
        page.mViewModel.requestUserInfo(server.user.uid, "1", "userInfo")
        idleUntil("review") { info.status == "2" }
        select(0)
        withdraw()
        shows("你的账号正在审核中，请稍后再试")
        tap(content, "我知道了")
        server.user.withdrawStatus = "1"
        server.user.aliBound = true
        server.user.phoneBound = true
        page.mViewModel.requestUserInfo(server.user.uid, "1", "userInfo")
        // Waits for the new bindings, so the next selection and withdrawal use them.
        idleUntil("bindings") { info.bindZfb == true }
        select(4) // 5 yuan: the captcha behind the big amount's dialog
        withdraw()
        tap(content, "去验证")
        shows("¥5.0")
        // 8.88 - 5.0 = 3.88 once the captcha behind the dialog passes.
        assertEquals(3.88, server.user.money, 1e-6)
    }

    @Test
    fun wechatIsBoundWhenPickedAndPaid() {
        select(3)
        withdraw()
        tap(content, "微信")
        tap(content, "去绑定")
        shows("已打款至你的微信账户")
        assertTrue(server.user.wxBound)
        // 8.88 - 7.88 = 1.00, which shows that position 3 is the 1-yuan amount.
        assertEquals(7.88, server.user.money, 1e-6)
    }

    @Test
    fun aLockedRandomAmountHoldsTheUserBackAndUnlocksByVideos() {
        // Closing the page while the random amount is locked brings up an unlock offer instead of
        // leaving.
        tap(content, "关闭")
        tap(content, "去解锁")
        idleFor(1600) // the video follows the transition dialog
        shows("解锁成功")
        assertEquals("已解锁提现金额", ShadowToast.getTextOfLatestToast())
        // After unlocking, the info is refreshed with refreshType "random", and the random row
        // comes back selected with a positive amount.
        idleUntil("random refresh") { info.refreshType == "random" }
        val random = info.withdrawNoteRules!![2]
        assertTrue(random.isSelect && random.money!! > 0)
        tap(content, "我知道了")
        select(2)
        assertEquals(R.mipmap.withdraw_submit_video, shadowOf(page.mDatabind.withdrawButton.drawable).createdFromResId)
        withdraw()
        idleFor(1600) // the sign video
        shows("选择提现方式")
        tap(content, "关闭")
        // The first close dismisses the pay-type dialog; the second closes the page, which
        // finishes now that nothing is locked.
        tap(content, "关闭")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theTaskRowRecordsAndRules() {
        val row = page.mDatabind.bottomLayout.taskLayout
        idleUntil("task row") { row.root.visibility == View.VISIBLE }
        // The count reads 0/3 before any video has been watched.
        assertEquals("看3个视频额外提现0.5元（0/3）", row.itemContentTv.text.toString())
        row.actionIcon.performClick()
        idleFor(600)
        tap(content, "看视频")
        shows("看完3个视频即可额外提现（1/3）")
        tap(content, "关闭")
        tap(content, "提现记录")
        assertEquals(NewWithDrawDataActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tap(content, "提现规则")
        // The rules open in WebViewActivity with a data: URL, that is, inline HTML.
        assertTrue(shadowOf(activity).nextStartedActivity.getStringExtra(WebViewActivity.EXTRA_URL)!!.startsWith("data:text/html"))
    }

    @Test
    fun theLastExtraVideoIsPaidOutByTheServerToABoundAccountOnly() {
        // finishNum counts the first two videos one at a time. The third is refused while Alipay
        // is unbound, and a fourth call after binding is paid 0.5.
        for (n in 1..2) {
            page.mDatabind.click!!.startExtraAdVideo()
            idleUntil("video $n") { page.mViewModel.extraRewardList.value!![0].finishNum == n }
        }
        page.mDatabind.click!!.startExtraAdVideo()
        idleUntil("refusal") { ShadowToast.getTextOfLatestToast() == "请先绑定支付宝" }
        assertEquals(0.0, server.user.extraPaid, 0.0)
        server.user.aliBound = true
        page.mDatabind.click!!.startExtraAdVideo()
        shows("提现成功")
        assertEquals(0.5, server.user.extraPaid, 1e-6)
    }

    @Test
    fun aTaskRowsActionReachesThePageOnlyWithAnItem() {
        idleUntil("task") { page.mViewModel.extraRewardList.value != null }
        val inflater = LayoutInflater.from(activity)
        val task = ItemWithdrawTaskNewBinding.inflate(inflater, null, false)
        val red = ItemRedTaskBinding.inflate(inflater, null, false)
        val dialog = "看完3个视频即可额外提现（0/3）"
        // Each row layout is tried with its own action view. The item goes null, set, null, so an
        // item left from the set step can't pass the last null case.
        for ((binding, action) in listOf(task to task.actionIcon, red to red.actionText)) {
            binding.executePendingBindings()
            for (item in listOf(null, page.mDatabind.click, null)) {
                binding.setVariable(BindingVariables.item, item)
                action.performClick()
                idleFor(600)
                // The task dialog shows only when an item is bound.
                assertEquals(item != null, texts().contains(dialog))
                if (item != null) tap(content, "关闭")
            }
        }
    }
}
