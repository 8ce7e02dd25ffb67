/*
 * Tests `AnswerWinHomeFragment`, the level challenge home, by adding it to a bare
 * `FragmentActivity` that `open` builds anew each time. Tests set the server's challenge state
 * through `ChallengeApi` before calling `open`, so each open shows the state set beforehand. The
 * helpers work on visible text. `waitFor` polls the screen and the latest toast while letting time
 * pass. `click` taps the topmost matching text through its nearest clickable ancestor, and
 * `tapWithdraw` taps a withdraw list row by its amount. Tab switches sent over EventBus are
 * recorded in `tabs`, and payouts are checked against the server's user balance, which starts at
 * 8.88.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.Manifest
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.dialog.PassSecurityVerificationDialog
import com.garrilix.common.event.TabChangeEvent
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.idleFor
import com.garrilix.walk.idleUntil
import com.garrilix.walk.settle
import com.garrilix.walk.startServer
import com.garrilix.walk.visibleTexts
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import server.ChallengeApi
import unnamed.MusicHelper
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class AnswerWinHomeFragmentTest {
    private lateinit var server: AppServer
    private lateinit var challenge: ChallengeApi.Challenge
    private lateinit var activity: FragmentActivity
    /**
     * Destination ids of every `TabChangeEvent` seen during a test, in order.
     */
    private val tabs = mutableListOf<Int>()

    @Before
    fun setUp() {
        server = startServer()
        challenge = ChallengeApi.of(server)
        // Grants the phone number permission so the tested code's permission checks pass under
        // Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS)
        // Registration is needed for `onTabChange` to receive events; `tearDown` unregisters,
        // since the default bus outlives each test.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        server.stop()
    }

    @Subscribe
    fun onTabChange(event: TabChangeEvent) {
        tabs += event.to.id
    }

    private fun open(): AnswerWinHomeFragment {
        // A new activity on each call, so a second `open` reloads home from the current server
        // state.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AnswerWinHomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Both the home and withdraw info answers feed the screen, so both must arrive.
        idleUntil("home") { fragment.mViewModel.homeResult.value != null && fragment.mViewModel.withdrawInfoResult.value != null }
        settle()
        // Gives delayed UI work after the load 100 ms of main-looper time to run.
        idleFor(100)
        return fragment
    }

    /**
     * Joins all visible texts with "|", so neighbouring texts can be matched as one string, as
     * "A|B".
     */
    private fun texts() = visibleTexts(activity.window.decorView).joinToString("|")

    /** Waits, letting main-looper time pass, until [text] is on screen or the latest toast. */
    private fun waitFor(text: String) = try {
        idleUntil(text) {
            idleFor(50)
            text in texts() || text == ShadowToast.getTextOfLatestToast()
        }
    } catch (e: AssertionError) {
        // Adds what was actually on screen, so a failure shows the texts that were found.
        throw AssertionError("no $text in ${texts()}", e)
    }

    private fun click(text: String) {
        // Lets 600 ms of main-looper time pass before matching and tapping.
        idleFor(600)
        // The last match: a popup lies over the page.
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
        else (v as? android.view.ViewGroup)?.let { g -> (g.childCount - 1 downTo 0).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The text must be shown; otherwise `!!` fails the test here.
        var view = find(activity.window.decorView)!!
        // Texts are often plain labels inside a clickable row, so the search climbs to the first
        // ancestor with a listener.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    private fun tapWithdraw(money: String) {
        idleFor(600)
        val list = activity.findViewById<RecyclerView>(R.id.rv_withdraw)
        // Matches the amount on rows laid out now; a row not yet attached is not found.
        val item = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_money).text == money }
        item.findViewById<View>(R.id.scl_immediately_withdraw).performClick()
    }

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    @Test
    fun homeLoadToAPaidWithdraw() {
        open()
        // With no levels passed, 1000 remain.
        waitFor("再过1000关，即可赢取1000元现金")
        tapWithdraw("0.30元")
        click("去绑定")
        waitFor("¥0.30")
        assertTrue(texts().contains("已打款至你的微信账户"))
        // 8.58 is 8.88 less the 0.30 withdrawn.
        assertEquals(8.58, server.user.money, 1e-9)
        assertTrue(server.user.wxBound && server.user.phoneBound)
        // The payout also appears as a line in the withdraw record.
        waitFor("游客 成功提现0.30元")
    }

    @Test
    fun statusBranchesAndTheCountdown() {
        open()
        // The first open with default challenge state signs up once by itself.
        idleUntil("sign-up") { challenge.signUps == 1 }
        waitFor("再过1000关")

        challenge.levels = 250
        challenge.endsAt = System.currentTimeMillis() + 8_500 // the same whole seconds for every answer within half a second
        val fragment = open()
        // 1000 − 250 = 750 levels still to pass.
        assertTrue(texts().contains("再过750关，即可赢取1000元现金"))
        assertEquals(250, activity.findViewById<android.widget.ProgressBar>(R.id.tpb_pass_progressbar).progress)
        // The seconds shown on screen must match the seconds left in the server's answer.
        val left = fragment.mViewModel.homeResult.value!!.data!!.cgingInfo!!.remainingTime!!
        fun shown() = Regex("闯关进度将于 00:00:0(\\d) 后失效").find(texts())!!.groupValues[1].toInt()
        val first = shown()
        // Time passes between the answer and the read, so the shown value may be one lower than
        // `left`.
        assertTrue(first in left - 1..left)
        idleFor(1000)
        // One second of main-looper time moves the countdown down by exactly one.
        assertEquals(first - 1, shown())

        // Ending the challenge now makes the next refresh show the ended state with the levels
        // passed.
        challenge.endsAt = System.currentTimeMillis()
        waitFor("已闯250关，还剩2次报名机会")
        // 1000 − 250 = 750 left, shown next to the ended notice.
        assertTrue(texts().contains("再闯750关，可提现1000元|闯关活动已结束"))
        click("再次报名")
        idleUntil("signed up") { challenge.signUps == 2 }
        waitFor("再过1000关")

        // Status 4 with all 1000 levels passed shows the success text.
        challenge.status = 4
        challenge.levels = 1000
        open()
        assertTrue(texts().contains("再赚1.12元，即可提现|闯关活动已结束,恭喜您闯关成功"))
    }

    @Test
    fun playButtonAndTheFinalFailure() {
        // Status 2 with time left makes "去闯关" start the answer activity.
        challenge.status = 2
        challenge.signUps = 1
        challenge.endsAt = System.currentTimeMillis() + 60_000
        open()
        click("去闯关")
        assertEquals(AnswerQYActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        challenge.status = 3
        // Status 3 with no lives makes "去闯关" offer a video for energy instead of starting play.
        server.user.lives = 0
        val fragment = open()
        click("去闯关")
        click("看视频领体力")
        waitFor("免费领能量成功")
        // The video reward brings lives to 5, after which "去闯关" switches to tab 20.
        idleUntil("lives") { fragment.mViewModel.homeResult.value?.data?.live?.lives == 5 }
        click("去闯关")
        assertEquals(listOf(20), tabs)

        // Status 1 with all 3 sign-ups used shows the used-up notice.
        challenge.status = 1
        challenge.signUps = 3
        open()
        waitFor("报名次数已用完，去答题赚现金吧")
        click("我知道了")
        // Confirming the notice switches tab and closes it.
        idleUntil("tab change") { tabs.size == 2 }
        assertFalse(texts().contains("我知道了"))
    }

    @Test
    fun musicSwitchAndRulesLink() {
        open()
        activity.findViewById<View>(R.id.scl_music_switch).performClick()
        assertFalse(SpHelper.getBoolean(MusicHelper.KEY_OPEN_ANSWER_MUSIC, true))
        val icon = activity.findViewById<ImageView>(R.id.iv_music_switch).drawable
        // The switch shows the closed icon after music is turned off.
        assertEquals(R.drawable.ic_voice_close, shadowOf(icon).createdFromResId)
        click("活动规则")
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        // The rules page URL is the server's base URL plus "rules/challenge".
        assertEquals(server.url() + "rules/challenge", web.getStringExtra(WebViewActivity.EXTRA_URL))
    }

    @Test
    fun accountChoiceByTxfsAndAmount() {
        open()
        // Neither account is bound, so each amount fails with the account its row picks: Alipay
        // for 0.10 and 0.50, WeChat for 0.30.
        for ((money, account) in listOf("0.10元" to "支付宝", "0.30元" to "微信", "0.50元" to "支付宝")) {
            tapWithdraw(money)
            waitFor("${account}打款失败")
            click("取消")
        }
        // With Alipay and the phone bound, 0.50 pays out: 8.88 − 0.50 = 8.38.
        server.user.aliBound = true
        server.user.phoneBound = true
        open()
        tapWithdraw("0.50元")
        waitFor("¥0.50")
        assertTrue(texts().contains("已打款至你的支付宝账户"))
        assertEquals(8.38, server.user.money, 1e-9)
    }

    @Test
    fun aWithdrawWithAVideoAndACaptchaPassesBothBeforeItsSecondPhase() {
        var captchas = 0
        // Counts captcha checks and always passes them.
        server.handle("captcha/verify") { captchas++; mapOf("result" to true) }
        server.user.aliBound = true
        server.user.phoneBound = true
        open()
        tapWithdraw("5.00元")
        waitFor("¥5.00")
        // A 5.00 withdraw goes through one captcha, then pays: 8.88 − 5.00 = 3.88.
        assertEquals(1, captchas)
        assertEquals(3.88, server.user.money, 1e-9)
    }

    /** Signed up with all levels passed; the challenge ends in 15 s. */
    private fun passAllLevels() {
        challenge.status = 2
        challenge.signUps = 1
        challenge.levels = 1000
        challenge.endsAt = System.currentTimeMillis() + 15_000
    }

    @Test
    fun theWayDialogMarksAlipayAfterItsBindAndACancelledListBindStaysUnpaid() {
        passAllLevels()
        server.user.phoneBound = true
        open()
        tapWithdraw("0.10元")
        // The withdraw list's bind is cancelled, so nothing is paid from it.
        click("取消")
        challenge.endsAt = System.currentTimeMillis()
        waitFor("恭喜闯关成功")
        click("立即提现")
        click("支付宝提现")
        waitFor("绑定支付宝成功")
        // Once Alipay is bound, the way dialog marks its row with this colour.
        assertEquals(0xFFFFE0D6.toInt(), (activity.findViewById<View>(R.id.ali_way).background as ColorDrawable).color)
        settle()
        // The balance is unchanged; the cancelled list withdraw paid nothing.
        assertEquals(8.88, server.user.money, 1e-9)
        server.handle("user/bind_wx") { throw AppServer.ApiException(400, "微信授权失败") }
        click("微信提现")
        waitFor("绑定微信失败")
        // The failed WeChat bind leaves the Alipay row marked.
        assertEquals(0xFFFFE0D6.toInt(), (activity.findViewById<View>(R.id.ali_way).background as ColorDrawable).color)
    }

    @Test
    fun theSecurityDialogShownAgainReplaysNoSentCode() {
        val fragment = open()
        // The dialog is built here rather than by the page, so it can be shown a second time
        // below.
        val dialog = PassSecurityVerificationDialog(activity, fragment.mViewModel)
        XPopup.Builder(activity).asCustom(dialog).show()
        type(R.id.et_phone, "13800000000")
        click("获取验证码")
        waitFor("获取成功")
        click("取消")
        // Clears recorded toasts so only those from the second showing count.
        ShadowToast.reset()
        dialog.show()
        settle()
        // Showing the dialog again must not repeat the earlier code request's toast.
        assertFalse(ShadowToast.showedToast("获取成功"))
    }

    @Test
    fun prizeWithdrawAfterSecurityVerification() {
        passAllLevels()
        open()
        challenge.endsAt = System.currentTimeMillis()
        waitFor("恭喜闯关成功")
        click("立即提现")
        waitFor("安全验证")
        type(R.id.et_phone, "12345")
        click("获取验证码")
        // A malformed phone number stops the code request before it is sent.
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast())
        type(R.id.et_phone, "13800000000")
        click("提交")
        // A valid phone with an empty code is refused before any request.
        assertEquals("短信验证码不能为空", ShadowToast.getTextOfLatestToast())
        click("获取验证码")
        waitFor("获取成功")
        // Once a code is sent, a countdown ending in "S" replaces the request button.
        assertTrue(activity.findViewById<TextView>(R.id.tv_count_down_num).text.endsWith("S") && !texts().contains("获取验证码"))
        type(R.id.et_code, "000000")
        click("提交")
        waitFor("验证码错误")
        // The server records each sent code by phone number; submitting the real one passes.
        type(R.id.et_code, server.user.smsCodes["13800000000"]!!)
        click("提交")
        waitFor("选择提现方式")
        // Passing verification binds the phone and moves on to the way dialog.
        assertTrue(server.user.phoneBound && !texts().contains("安全验证"))
        click("微信提现")
        waitFor("绑定微信成功")
        click("确认提现")
        waitFor("提现申请已提交，请耐心等待审核")
        assertTrue(server.user.wxBound && !texts().contains("选择提现方式"))
    }
}
