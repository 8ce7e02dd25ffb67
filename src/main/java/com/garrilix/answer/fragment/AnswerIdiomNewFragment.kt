/*
 * Runs the answer page. On view creation it attaches an Alipay bind helper to the view model,
 * wires the setup, task and withdraw buttons to popups shown through XPopup, and toasts the
 * outcome of each withdraw result. The withdraw-way popup is remembered so that a successful
 * withdraw can close it.
 */
package com.garrilix.answer.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog
import com.garrilix.answer.mvvm.ui.dialog.SelectWithdrawWayDialog
import com.garrilix.answer.mvvm.ui.dialog.SetupDialog
import com.garrilix.answer.mvvm.ui.dialog.TaskWithdrawSuccessDialog
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.Status
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import unnamed.AlipayBindHelper
import unnamed.MusicHelper

/**
 * The answer page. The question game itself is not part of this app; the page opens its settings,
 * daily tasks and withdraw way, and plays the answer music while shown.
 */
class AnswerIdiomNewFragment : Fragment(R.layout.fragment_answer_idiom_new) {
    /**
     * Scoped to this fragment, so every popup opened here shares one view model instance.
     */
    private val vm by lazy { ViewModelProvider(this)[AnswerHomeViewModel::class.java] }
    /**
     * Only the last withdraw-way popup is kept; opening it again replaces the reference.
     */
    private var wayDialog: BasePopupView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm.aliBindHelper = AlipayBindHelper(requireActivity(), vm)
        view.findViewById<View>(R.id.setup_button).setOnClickListener {
            show(SetupDialog(requireActivity(), vm, object : SetupDialog.MusicToggleListener {
                override fun onMusicOn() = MusicHelper.play()
                override fun onMusicOff() = MusicHelper.pause()
            }))
        }
        view.findViewById<View>(R.id.task_button).setOnClickListener {
            // The second callback opens the withdraw-way popup and the third shows a claim-success
            // popup, while the first and fourth do nothing.
            show(GameTaskDialog(requireActivity(), vm, {}, ::showWithdrawWay, {
                show(TaskWithdrawSuccessDialog(requireActivity(), null, "领取成功", "奖励已到账，可在钱包中提现", "继续答题"))
            }, {}))
        }
        view.findViewById<View>(R.id.withdraw_button).setOnClickListener { showWithdrawWay() }
        // Tied to the view lifecycle. On SUCCESS the kept popup is dismissed and the amount is
        // shown, where a null money prints as null. Any other status toasts the message.
        vm.withdrawResult.observe(viewLifecycleOwner) {
            if (it.status == Status.SUCCESS) {
                wayDialog?.dismiss()
                ToastHelper.showToast("提现成功，${it.data?.money}元已到账")
            } else {
                ToastHelper.showToast(it.msg)
            }
        }
        vm.loadHome()
    }

    override fun onResume() {
        super.onResume()
        MusicHelper.play()
    }

    override fun onPause() {
        super.onPause()
        MusicHelper.pause()
    }

    private fun showWithdrawWay() {
        wayDialog = show(SelectWithdrawWayDialog(requireActivity(), vm))
    }

    /**
     * Returns the shown popup, which showWithdrawWay keeps for dismissal later.
     */
    private fun show(popup: BasePopupView) = XPopup.Builder(requireActivity()).asCustom(popup).show()
}
