/*
 * Tests `NineLotteryFragment`, a nine-cell lottery shown as a dialog, and its view model and
 * result dialog. `showLottery` shows the fragment and records each listener callback in `calls` as
 * text. `content` follows whichever window is showing, so texts are found in the lottery's dialog
 * while it is up. One test drives `NineLotteryViewModel` without any UI, counting spin ticks
 * through `lotteryStarted` and checking where the highlight stops.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.garrilix.answer.mvvm.ui.dialog.NineLotteryResultDialog
import com.garrilix.answer.mvvm.viewmodel.NineLotteryViewModel
import com.garrilix.common.bean.LotteryData
import com.garrilix.common.bean.NineLotteryBean
import com.garrilix.jxjb.withdraw.tap
import com.garrilix.jxjb.withdraw.viewmodel.WithdrawViewModel
import com.garrilix.walk.R
import com.garrilix.walk.idleFor
import com.garrilix.walk.idleUntil
import com.garrilix.walk.startServer
import com.garrilix.walk.visibleTexts
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class NineLotteryFragmentTest {
    private lateinit var server: AppServer
    /**
     * Built once per test instance, so every test's dialogs attach to this activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private var lottery: NineLotteryFragment? = null
    /** The lottery's dialog while it shows (its result popup shows there too), else the activity. */
    private val content: ViewGroup
        get() = (lottery?.dialog?.takeIf { it.isShowing }?.window ?: activity.window).decorView.findViewById(android.R.id.content)
    private val calls = mutableListOf<String>()

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The first argument is 0; `goType` picks what the lottery offers after a loss.
     */
    private fun showLottery(goType: Int) = NineLotteryFragment.newInstance(0, goType).also {
        lottery = it
        it.setLotteryListener(object : NineLotteryFragment.LotteryListener {
            override fun onDismiss() { calls += "dismiss" }
            override fun onReward(position: Int) { calls += "reward $position" }
            override fun onClose() { calls += "close" }
        })
        // The listener is set before showing so that no callback is missed.
        it.showDialog(activity.supportFragmentManager)
    }

    private fun highlighted(lottery: NineLotteryFragment): Int {
        val grid = lottery.requireView().findViewById<GridLayout>(R.id.lottery_grid)
        // `single` fails unless exactly one of the nine cells has a non-white background.
        return (0 until 9).single { (grid.getChildAt(it).background as ColorDrawable).color != Color.WHITE }
    }

    @Test
    fun aLosingDrawSpinsToTheNoPrizeCellAndOffersThePagesTask() {
        val lottery = showLottery(1)
        // Lets 200 ms of time pass per check, so the spin can run to its result.
        idleUntil("result") { idleFor(200); visibleTexts(content).contains("完成任务继续抽") }
        // The losing draw stops on cell 2.
        assertEquals(2, highlighted(lottery))
        tap(content, "完成任务继续抽")
        // The task offer only dismisses the lottery; no reward is reported.
        assertEquals(listOf("dismiss"), calls)
        assertFalse(lottery.isAdded)
    }

    @Test
    fun aVideoAfterALossDrawsAgainAndTheWinIsPaidByThePage() {
        val lottery = showLottery(0)
        idleUntil("result") { idleFor(200); visibleTexts(content).contains("继续抽奖") }
        tap(content, "继续抽奖")
        idleUntil("win") { idleFor(200); calls.isNotEmpty() }
        // The draw after the video wins at position 0, reported through `onReward`.
        assertEquals(listOf("reward 0"), calls)
        assertFalse(lottery.isAdded)
        // The page then pays the prize through its own video flow, raising the balance above 8.88.
        ViewModelProvider(activity)[WithdrawViewModel::class.java].startLotteryVideo(activity, 10140)
        idleUntil("prize") { server.user.money > 8.88 }
    }

    @Test
    fun theSpinLandsOnTheDrawnCellAfterTwoLaps() {
        val vm = NineLotteryViewModel()
        // Nine blank cells plus nine data entries give the spin a full grid to walk.
        vm.nineLotteryData.value = Gson().fromJson("""{"cjData":["","","","","","","","",""]}""", NineLotteryBean::class.java)
            .apply { dataList!!.addAll(List(9) { LotteryData() }) }
        var ticks = 0
        vm.lotteryStarted.observeForever { ticks++ }
        // Each draw lands on its cell after 9 + 8 ticks plus a remainder: 0.5 on cell 7 after 22,
        // then "0" on cell 2 after 21, then "谢谢参与" on cell 2 after 24.
        for ((money, cell, expected) in listOf(Triple("0.5", 7, 9 + 8 + 5), Triple("0", 2, 9 + 8 + 4), Triple("谢谢参与", 2, 9 + 8 + 7))) {
            vm.lotteryResult.value = NineLotteryBean().apply { this.money = money }
            vm.lotteryStopped.value = false
            // Reset after `startLottery` runs from a stopped state, so only this spin's ticks
            // count.
            ticks = 0
            vm.startLottery()
            idleUntil("stop") { vm.lotteryStopped.value == true }
            assertEquals(expected, ticks)
            assertEquals(cell, vm.nineLotteryData.value!!.dataList!!.indexOfFirst { it.isSelect })
            val grid = vm.nineLotteryData.value
            vm.requestNineLottery("0", "1", 0) // a reload marks the same cell
            // A reload is detected by a new grid object, not by equal contents.
            idleUntil("grid") { vm.nineLotteryData.value !== grid }
            assertEquals(cell, vm.nineLotteryData.value!!.dataList!!.indexOfFirst { it.isSelect })
        }
        // Stops the view model's timers so none outlives the test.
        vm.releaseTimers()
    }

    @Test
    fun theResultDialogsCodes() {
        val codes = mutableListOf<Int>()
        // Each dialog type is shown twice, once for each button; only type 1 offers the task
        // button.
        for (type in 0..2) for (button in listOf(if (type == 1) "完成任务继续抽" else "继续抽奖", "放弃")) {
            XPopup.Builder(activity).asCustom(NineLotteryResultDialog(activity, type) { codes += it }).show()
            tap(content, button)
        }
        // Continue gives 1 for types 0 and 2, the task button gives 2 for type 1, and "放弃" gives 0
        // every time.
        assertEquals(listOf(1, 0, 2, 0, 1, 0), codes)
    }
}
