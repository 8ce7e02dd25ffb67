/*
 * A dialog that reports a finished task withdrawal, showing an optional reward count, title,
 * detail and button text above a bottom ad. Both buttons go through loadAd. loadAd closes the
 * dialog and then loads full-screen ad 1009 for the activity. continueListener runs only when that
 * ad closes or fails, so the caller resumes after the ad is done.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import androidx.databinding.DataBindingUtil
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogTaskWithdrawSuccessBinding
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.bean.qcjb.BottomADParam
import unnamed.ActionCallback
import unnamed.InterAdListener

/**
 * 任务提现成功的弹窗
 */
@SuppressLint("ViewConstructor")
class TaskWithdrawSuccessDialog(
    private val activity: Activity,
    private val rewardCount: Int? = null,
    private val titleText: String? = null,
    private val detailText: String? = null,
    private val buttonText: String? = null,
    private val continueListener: ActionCallback<Unit>? = null
) : BaseCenterPopup(activity) {

    private var binding: DialogTaskWithdrawSuccessBinding? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_task_withdraw_success

    override fun initPopupContent() {
        super.initPopupContent()
        binding = DataBindingUtil.bind(popupImplView)
        loadBottomAd(
            binding?.adContainer,
            BottomADParam(
                isDialog = true,
                module_type = "每日任务任务到账弹窗底部",
                did = ""
            )
        )
        binding?.run {
            clickHandler = ClickHandler()
            setRewardCount(this@TaskWithdrawSuccessDialog.rewardCount)
            // Null texts are set as they are, which leaves those views empty.
            titleView.text = titleText
            detailView.text = detailText
            buttonView.text = buttonText
        }
    }

    private fun loadAd() {
        dismiss()
        // A destroyed activity stops here without loading the ad, and continueListener is then
        // never invoked.
        if (activity.isDestroyed) return
        InterFullSinglePresenter.get(activity).load(1009,
            object : InterAdListener {
                // Showing the ad does not continue the flow; only close or error does.
                override fun onAdShow() {
                }

                override fun onAdError() {
                    Log.d("", "提现引导 444")
                    continueListener?.invoke()
                }

                override fun onAdClose() {
                    Log.d("", "提现引导 555")
                    continueListener?.invoke()
                }
            }, activity
        )
    }

    inner class ClickHandler {
        fun onCloseClick() {
            loadAd()
        }

        fun onConfirmClick() {
            loadAd()
        }
    }
}
