/*
 * Runs RedEnvelopRainFallingFragment inside a real BaseReplaceFragmentActivity against a local
 * AppServer. setUp registers an event collector, starts the host from a plain activity, and opens
 * the recorded intent through open, which keeps that host's controller. Tests wait for the
 * count-in and the rain, tap falling packets at their coordinates, and swap the view model's
 * random for Draw to fix whether a tap hits. Other tests push beans straight into the view model's
 * LiveData to reach each result and cash-out dialog. Assertions read the shown texts, the posted
 * events and the server user's gold, money and bindings.
 */
package com.garrilix.jxjb.redenveloprain.fragment

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.garrilix.common.event.RedRainBackEvent
import com.garrilix.common.event.RedRainCloseEvent
import com.garrilix.common.event.WithdrawSuccessEvent
import com.garrilix.jxjb.redenveloprain.bean.RedTxInfoBean
import com.garrilix.jxjb.redenveloprain.bean.RedUpdateInfoBean
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.R
import com.garrilix.walk.idleFor
import com.garrilix.walk.idleUntil
import com.garrilix.walk.startServer
import com.garrilix.walk.visibleTexts
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.AppServer
import java.util.Random

@RunWith(RobolectricTestRunner::class)
class RedEnvelopRainFallingFragmentTest {
    private lateinit var server: AppServer
    private lateinit var activity: BaseReplaceFragmentActivity
    private lateinit var fragment: RedEnvelopRainFallingFragment
    /**
     * Keeps every RedRainBackEvent, RedRainCloseEvent and WithdrawSuccessEvent in posting order
     * while registered, so tests can check which one was sent.
     */
    private val events = Events()

    class Events {
        val posted = mutableListOf<Any>()
        @Subscribe fun on(e: RedRainBackEvent) { posted += e }
        @Subscribe fun on(e: RedRainCloseEvent) { posted += e }
        @Subscribe fun on(e: WithdrawSuccessEvent) { posted += e }
    }

    /** A Random whose draw is [n]. */
    class Draw(var n: Int) : Random() {
        /**
         * Only nextInt(bound) is overridden, so it returns n whatever the bound.
         */
        override fun nextInt(bound: Int) = n
    }

    @Before
    fun setUp() {
        server = startServer()
        EventBus.getDefault().register(events)
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric records the start instead of performing it, so the recorded intent is built
        // into a real host by open.
        BaseReplaceFragmentActivity.start(RedEnvelopRainFallingFragment(), launcher)
        activity = open(shadowOf(launcher).nextStartedActivity)
        fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as RedEnvelopRainFallingFragment
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(events)
        server.stop()
    }

    /**
     * open sets this, so it always points at the most recently opened host; the count-in test
     * destroys the screen through it.
     */
    private lateinit var controller: ActivityController<BaseReplaceFragmentActivity>

    private fun open(intent: Intent) = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent).also { controller = it }.setup().get()

    private fun texts() = visibleTexts(activity.findViewById(android.R.id.content)!!)

    private fun click(text: String) {
        // Waits for the text first, then clicks the first shown TextView with exactly that text,
        // found depth-first. The 600 ms idle lets the tap guard's interval pass before the next
        // click.
        passUntil(text) { text in texts() }
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(activity.findViewById(android.R.id.content)!!)!!.performClick()
        idleFor(600)
    }

    /** Lets main-looper time pass in steps until [done] holds. */
    private fun passUntil(what: String, done: () -> Boolean) {
        // 300 steps of 100 ms give 30 s of looper time, and the 10 ms real sleep lets work on
        // other threads move on between steps.
        repeat(300) {
            if (done()) return
            idleFor(100)
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Lets the count-in run (the ready tip shows on its way) and the rain begin. */
    private fun startRain() {
        passUntil("ready tip") { "准备好，点击红包领金币！" in texts() }
        // The rain counts as started once the falling view holds at least one item.
        passUntil("rain") { fragment.mDatabind.redPacketFallingView.items.isNotEmpty() }
    }

    private fun tap(cash: Boolean) {
        val rain = fragment.mDatabind.redPacketFallingView
        // Takes the first falling item with the wanted cash flag and throws if none is falling.
        val item = rain.items.first { it.cash == cash }
        val t = SystemClock.uptimeMillis()
        // Only an ACTION_DOWN at the item's position is sent, with down time and event time both
        // set to now.
        rain.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, item.x, item.y, 0))
    }

    @Test
    fun aRoundRunsFromTheCountInToItsResultAndGoesOnAfterTheVideo() {
        startRain()
        // The draw is fixed only after the rain starts, and 0 is a hit, because the next test
        // shows that a draw of 6 hits and 7 misses.
        fragment.mViewModel.random = Draw(0)
        tap(cash = false)
        assertTrue("+20" in texts())
        // The result dialog totals the round's single 20-gold hit.
        passUntil("result") { "新人累计20金币，约合0.00元" in texts() }
        click("继续")
        // The round's 20 gold reaches the server's user only once 继续 is pressed.
        assertEquals(3020, server.user.gold)
        click("看视频再来一轮")
        // The next round is a new host: the current one finishes, and its recorded intent is
        // opened the same way as in setUp.
        idleUntil("new round") { activity.isFinishing }
        val next = open(shadowOf(activity).nextStartedActivity)
        assertTrue(next.supportFragmentManager.findFragmentById(R.id.fragment_container) is RedEnvelopRainFallingFragment)
    }

    @Test
    fun aTapHitsOnSevenInTenAndNeverPastTheRoundsCap() {
        startRain()
        // With a draw of 6 the tap gains 20 gold; with 7 the next tap gains nothing and shows 空.
        val draw = Draw(6)
        fragment.mViewModel.random = draw
        tap(cash = false)
        assertEquals(20, fragment.mViewModel.currentGold)
        draw.n = 7
        // Waits until a non-cash packet is falling again before the second tap.
        passUntil("a packet") { fragment.mDatabind.redPacketFallingView.items.any { !it.cash } }
        tap(cash = false)
        assertEquals(20, fragment.mViewModel.currentGold)
        assertTrue("空" in texts())
        // Waits for the 空 label to clear, so that the 空 checked at the end comes from the last
        // tap.
        passUntil("no labels") { "空" !in texts() && fragment.mDatabind.redPacketFallingView.items.any { !it.cash } }
        draw.n = 0
        // At 300 gold even a winning draw of 0 adds nothing and shows 空, so the round never passes
        // 300.
        fragment.mViewModel.currentGold = 300
        tap(cash = false)
        assertEquals(300, fragment.mViewModel.currentGold)
        assertTrue("空" in texts())
    }

    @Test
    fun theResultPicksItsDialog() {
        // Sets the result bean directly, without playing a round. Comparing neighbouring calls:
        // chaYuan 0.01 and 0.02 pick different texts, rest 5 and 0 switch from the yuan estimate
        // to the gold total, and type 1 instead of 2 gives the 新人 total.
        fun result(uGold: String, chaYuan: String, type: Int, rest: Int, shown: String) {
            fragment.mViewModel.redUpdateInfoLiveData.value = RedUpdateInfoBean("0.02", "40", "160", type, uGold, chaYuan, rest)
            assertTrue(shown, texts().any { shown in it })
        }
        result("100", "0.5", 2, 0, "今日红包雨已全部领完")
        result("40", "0.01", 2, 0, "距离提现仅差40金币")
        result("40", "0.02", 2, 0, "当前金币约合0.02元")
        result("40", "0.02", 2, 5, "累计160金币")
        result("40", "0.02", 1, 0, "新人累计160金币")
    }

    @Test
    fun theCashPacketEndsTheRoundAndUnderThirtyCentsBindsAlipayAndChecksThePhoneFirst() {
        startRain()
        // Waits until the cash packet has entered the view (y > 0), so the tap lands on it.
        passUntil("cash") { fragment.mDatabind.redPacketFallingView.items.any { it.cash && it.y > 0 } }
        tap(cash = true)
        // A cash hit ends the round at once, and the countdown reads 0.
        assertEquals("0", fragment.mDatabind.tvCountDown.text.toString())
        click("去绑定")
        passUntil("paid") { "提现成功" in texts() }
        assertTrue(server.user.aliBound && server.user.phoneBound)
        // 8.88 - 8.78 = 0.10 was paid to Alipay after both the Alipay binding and the phone check.
        assertEquals(8.78, server.user.money, 1e-9)
        click("开心收下")
        assertTrue(activity.isFinishing)
        // single() also proves that no other event was posted before the withdraw event.
        assertTrue(events.posted.single() is WithdrawSuccessEvent)
    }

    /** A cash-out the server held for the user. */
    private fun waitingCashOut(money: String) {
        val user = server.user
        fragment.mViewModel.redWithdrawInfoLiveData.value =
            RedTxInfoBean(money, "t1", "1", user.wxBound, user.aliBound, money.toFloat() >= 0.3f, "c1", 1, !user.phoneBound)
    }

    @Test
    fun underThirtyCentsWithAlipayBoundItPaysToAlipayAtOnce() {
        server.user.aliBound = true
        server.user.phoneBound = true
        waitingCashOut("0.10")
        passUntil("paid") { "已打款至你的支付宝账户，如未到账请联系客服" in texts() }
        assertEquals(8.78, server.user.money, 1e-9)
    }

    @Test
    fun fromThirtyCentsTheUserPicksWechatBindsItAndPassesCaptchaAndPhoneBeforeThePay() {
        var captchas = 0
        // Replaces the captcha endpoint so that it counts each call and always passes.
        server.handle("captcha/verify") { captchas++; mapOf("result" to true) }
        waitingCashOut("0.50")
        click("微信")
        click("去绑定")
        passUntil("paid") { "已打款至你的微信账户，如未到账请联系客服" in texts() }
        assertEquals(1, captchas)
        assertTrue(server.user.wxBound && server.user.phoneBound)
        // 8.88 - 0.50 = 8.38, paid once the WeChat binding, one captcha and the phone check are
        // done.
        assertEquals(8.38, server.user.money, 1e-9)
    }

    @Test
    fun alipayPickedWhileItsBindingIsUnknownIsWhereThePayGoes() {
        server.user.aliBound = true
        server.user.phoneBound = true
        // Unlike waitingCashOut, the Alipay binding is null here and the sixth flag is false even
        // though 0.50 is above 0.30.
        fragment.mViewModel.redWithdrawInfoLiveData.value = RedTxInfoBean("0.50", "t1", "1", false, null, false, "c1", 1, false)
        click("支付宝")
        passUntil("paid") { "已打款至你的支付宝账户，如未到账请联系客服" in texts() }
        assertEquals(8.38, server.user.money, 1e-9)
    }

    @Test
    fun closingThePayTypeDialogSendsNoWithdraw() {
        waitingCashOut("0.50")
        click("关闭")
        assertTrue("微信" !in texts())
        // The balance stays at 8.88, so no withdrawal went out.
        assertEquals(8.88, server.user.money, 1e-9)
    }

    @Test
    fun closingDuringTheCountInLeavesNoRestartOnTheDestroyedScreen() {
        passUntil("ready tip") { "准备好，点击红包领金币！" in texts() }
        fragment.mDatabind.ivClose.performClick()
        controller.destroy()
        idleFor(600)
    }

    @Test
    fun backAndCloseReportAndCloseTheScreen() {
        activity.onBackPressedDispatcher.onBackPressed()
        // Back is the first and only event so far, and it reports that no withdrawal happened.
        assertEquals(false, (events.posted.single() as RedRainBackEvent).hasWithdrawn)
        assertTrue(activity.isFinishing)
        // The close button still posts its event after back has finished the screen.
        fragment.mDatabind.ivClose.performClick()
        assertTrue(events.posted.last() is RedRainCloseEvent)
    }
}
