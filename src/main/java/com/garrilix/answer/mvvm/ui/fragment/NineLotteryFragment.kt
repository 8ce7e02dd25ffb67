/*
 * Runs the nine-grid lottery as a dialog fragment driven by NineLotteryViewModel's LiveData.
 * onViewCreated copies isCg and goType from the arguments into the companion, registers every
 * observer and then requests the grid. Each grid reply rebuilds the cells and starts the countdown
 * timer, a draw result starts the spin, and the stop either rewards or opens the result dialog.
 * Cell colours come from the view model's isSelect flags, repainted on data, start and stop.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.garrilix.answer.mvvm.ui.dialog.NineLotteryResultDialog
import com.garrilix.answer.mvvm.viewmodel.NineLotteryViewModel
import com.garrilix.common.helper.ToastHelper
import com.lxj.xpopup.XPopup
import com.garrilix.walk.R
import unnamed.SizeUtils

/**
 * The nine-grid lottery: the server's grid, a draw after the countdown, the spin to the drawn cell.
 * A win hands the prize to [LotteryListener.onReward]; otherwise NineLotteryResultDialog offers a
 * video for another draw (type 0 and 2), or the page's task (type 1), or closing.
 */
class NineLotteryFragment : DialogFragment() {
    interface LotteryListener {
        fun onDismiss() {}
        fun onReward(position: Int)
        fun onClose() {}
    }

    private var listener: LotteryListener? = null
    private val viewModel by lazy { ViewModelProvider(this)[NineLotteryViewModel::class.java] }
    /**
     * The cell views, in the same order as the data list, so index i in one matches index i in the
     * other.
     */
    private val cells = mutableListOf<TextView>()

    fun setLotteryListener(listener: LotteryListener) {
        this.listener = listener
    }

    fun showDialog(fragmentManager: FragmentManager?) {
        fragmentManager?.let { show(it, "NineLotteryFragment") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_nine_lottery, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These write the companion's shared fields, so newInstance must have supplied the
        // arguments; requireArguments throws otherwise, and getInt returns 0 for a missing key.
        isCg = requireArguments().getInt(KEY_IS_CG)
        goType = requireArguments().getInt(KEY_GO_TYPE)
        val grid = view.findViewById<GridLayout>(R.id.lottery_grid)
        view.findViewById<View>(R.id.close_button).setOnClickListener { close() }
        viewModel.nineLotteryData.observe(viewLifecycleOwner) { data ->
            if (data?.dataList.isNullOrEmpty()) return@observe
            grid.removeAllViews()
            cells.clear()
            data.dataList!!.forEach {
                cells += TextView(context).apply {
                    text = it.url
                    gravity = Gravity.CENTER
                    grid.addView(this, SizeUtils.dp2px(84f), SizeUtils.dp2px(64f))
                }
            }
            showSelection()
            viewModel.startAutoJumpTimer()
        }
        // The countdown text goes into the fifth cell; until the grid has at least five cells,
        // getOrNull skips it.
        viewModel.countdownSeconds.observe(viewLifecycleOwner) { cells.getOrNull(4)?.text = "${it}秒后抽奖" }
        viewModel.lotteryResult.observe(viewLifecycleOwner) {
            if (it == null) ToastHelper.showToast("抽奖失败，请稍后再试") else viewModel.startLottery()
        }
        viewModel.lotteryStarted.observe(viewLifecycleOwner) { showSelection() }
        viewModel.lotteryStopped.observe(viewLifecycleOwner) {
            showSelection()
            // A stop on target index 5 hands out the reward at once; every other index opens the
            // result dialog.
            if (viewModel.targetIndex == 5) reward() else showResult()
        }
        // After the video for another draw: a prize is handed over, no prize draws again.
        viewModel.rewardValue.observe(viewLifecycleOwner) { if (it is Double) reward() else viewModel.startAutoJumpTimer() }
        // goType!! relies on the lines above having set it from the arguments.
        viewModel.requestNineLottery(isCg.toString(), "1", goType!!)
    }

    private fun showSelection() = viewModel.nineLotteryData.value?.dataList?.forEachIndexed { i, cell ->
        cells.getOrNull(i)?.setBackgroundColor(if (cell.isSelect) Color.parseColor("#FFFFC94D") else Color.WHITE)
    }

    private fun showResult() {
        val activity = activity ?: return
        // Choice 0 closes, 1 plays the lottery ad and closes when its callback runs, and any other
        // value reports onDismiss rather than onClose.
        val dialog = NineLotteryResultDialog(activity, goType!!) {
            when (it) {
                0 -> close()
                1 -> viewModel.showLotteryAd(activity, goType!!) { close() }
                else -> {
                    listener?.onDismiss()
                    dismissAllowingStateLoss()
                }
            }
        }
        // Back presses and outside touches are ignored, so the dialog ends only through one of its
        // choices.
        XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(dialog).show()
    }

    private fun reward() {
        listener?.onReward(goType!!)
        dismissAllowingStateLoss()
    }

    private fun close() {
        listener?.onClose()
        dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        // Stops the view model's timers when the fragment goes, before the base class finishes
        // destroying it.
        viewModel.releaseTimers()
        super.onDestroy()
    }

    companion object {
        private const val KEY_IS_CG = "isCg"
        private const val KEY_GO_TYPE = "goType"

        /** 1 when the lottery belongs to the challenge; it picks the video slot. */
        var isCg = 0

        /** What the lottery leads to; also the result dialog's type. */
        var goType: Int? = null

        fun newInstance(isCg: Int, goType: Int) = NineLotteryFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_IS_CG, isCg)
                putInt(KEY_GO_TYPE, goType)
            }
        }
    }
}
