/*
 * A dialog that announces a withdrawal has arrived, showing the amount, a title, a subtitle and a
 * reward count, with a bottom ad below. Every dismiss reports tracking code 10009 through
 * AdTrackUtil before the dialog closes, whichever button caused it. The continue button then hands
 * control back through continueAnswerListener.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.garrilix.ad.msdk.presenter.BottomAdPresenter
import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogWithdrawAccountBinding
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.common.app.AppState
import com.garrilix.common.bean.qcjb.BottomADParam
import me.hgj.jetpackmvvm.ext.view.gone
import unnamed.ActionCallback
import unnamed.AdConfig
import unnamed.AdLog
import unnamed.AdTrackUtil

/**
 * 提现到账的弹窗
 */
@SuppressLint("ViewConstructor")
class WithdrawAccountDialog(
    private val activity: Activity,
    private val amountText: String?,
    private val titleText: String?,
    private val subtitleText: String?,
    private val rewardCount: Int?,
    private val continueAnswerListener: ActionCallback<Unit>
) : BaseCenterPopupView(activity) {

    private var binding: DialogWithdrawAccountBinding? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_account

    /**
     * Overriding dismiss means that close, continue and any other dismiss path all send the
     * report.
     */
    override fun dismiss() {
        AdTrackUtil.report(activity, 10009)
        super.dismiss()
    }

    fun loadBottomAd(layout: FrameLayout?, param: BottomADParam) {
        // 广告开关打开时在底部容器中展示广告，否则隐藏容器
        if (!AppState.isAdDisabled() && AdConfig.config.isDialog_bottom_ad_switch) {
            val presenter = BottomAdPresenter.getInstance(activity)
            // The ad parameters are set on the presenter before show, so the ad that is shown
            // carries this dialog's module_type.
            presenter.setAdParam(param.isDialog, param.module_type, param.did)
            presenter.show(activity, layout)
            return
        }
        layout?.gone()
    }

    @SuppressLint("SetTextI18n")
    override fun initPopupContent() {
        super.initPopupContent()
        binding = DataBindingUtil.bind(popupImplView)
        binding?.run {
            clickHandler = ClickHandler()
            setRewardCount(this@WithdrawAccountDialog.rewardCount)
            AdLog.d("提现文本", "$titleText  $subtitleText")
            // A null or empty title falls back to "提现任务", and the subtitle below falls back to
            // "已全部完成".
            titleView.text = if (TextUtils.isEmpty(titleText)) "提现任务" else titleText
            subtitleView.text = if (TextUtils.isEmpty(subtitleText)) "已全部完成" else subtitleText
            // A null amount shows as "+" alone.
            amountView.text = "+${amountText.orEmpty()}"
            loadBottomAd(
                adContainer,
                BottomADParam(
                    isDialog = true,
                    module_type = "我的钱包提现",
                    did = ""
                )
            )
        }
    }

    inner class ClickHandler {
        fun onCloseClick() {
            dismiss()
        }

        fun onContinueClick() {
            dismiss()
            // Runs after dismiss, so the report is sent and the dialog is closed before the
            // listener moves on.
            continueAnswerListener.invoke()
        }
    }
}
