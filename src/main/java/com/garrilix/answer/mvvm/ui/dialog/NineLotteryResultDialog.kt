/*
 * Shows a full-width centered popup with a nine-grid lottery result. The constructor's lotteryType
 * chooses the action button's label and icon, and it chooses the code sent to resultCallback. Each
 * time the popup is shown, the popup dims what is behind it, binds the layout and loads a bottom
 * ad tagged with the button's label. It also logs an analytics event. Closing reports 0. The
 * action button reports 1 or 2. Both buttons then dismiss the popup.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogNineLotteryResultBinding
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.app.AppState
import com.garrilix.common.bean.qcjb.BottomADParam
import com.garrilix.common.utils.ScreenUtils
import unnamed.AnalyticsHelper

/**
 * Description: NineLotteryResultDialog
 */
@SuppressLint("ViewConstructor")
class NineLotteryResultDialog(activity: Activity,
                              private val lotteryType: Int,
                              private val resultCallback: (Int) -> Unit) : BaseCenterPopup(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_nine_lottery_result
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(AppState.appContext)
    }

    override fun onCreate() {
        super.onCreate()
        val params = popupContentView.layoutParams
        // The content is made taller than the screen by 100. For example, a screen height of 2000
        // gives 2100.
        params.height = ScreenUtils.getScreenHeight(AppState.appContext) + 100
        popupContentView.layoutParams = params
    }

    @SuppressLint("SetTextI18n")
    override fun onShow() {
        super.onShow()

        // The dim is only set when the dialog exists. The `!!` throws if the dialog has no window.
        if (popupDialog != null) {
            val attributes = popupDialog?.window?.attributes
            attributes!!.dimAmount = 0.7f
            popupDialog?.window?.setAttributes(attributes)
            popupDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        setBackgroundColor(context.resources.getColor(R.color.color2190A0))

        // The binding is re-created on every show and is used only locally, so the listeners are
        // attached again each time.
        val binding = DataBindingUtil.bind<DialogNineLotteryResultBinding>(contentView)
        binding?.run {
            // Types 0 and 2 get the same label and ad icon. A type outside 0..2 keeps the layout's
            // default label and icon.
            when (lotteryType) {
                0 -> {
                    actionButton.text = "继续抽奖"
                    actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_samll_ad, 0, 0, 0)
                }
                1 -> {
                    actionButton.text = "完成任务继续抽"
                    actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
                2 -> {
                    actionButton.text = "继续抽奖"
                    actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_samll_ad, 0, 0, 0)
                }
            }
            // The ad tag is the fixed prefix joined to the label already set above, so this must
            // run after the when block.
            loadBottomAd(adView, BottomADParam(true, "九宫格-${actionButton.text}", ""))
            closeButton.setOnClickListener { onCloseClicked(it) }
            actionButton.setOnClickListener { onActionClicked(it) }
        }

        AnalyticsHelper.getInstance().onEvent(AppState.appContext, "ctxtq_lose_view")
    }

    override fun onDismiss() {
        super.onDismiss()
        // The same event name that onShow logs is logged again on dismiss.
        AnalyticsHelper.getInstance().onEvent(AppState.appContext, "ctxtq_lose_view")
    }

    private fun onCloseClicked(view: View) {
        // The 0 code reaches the caller before the popup is dismissed.
        resultCallback.invoke(0)
        dismiss()
    }

    private fun onActionClicked(view: View) {
        // Types 0 and 2 report 1 and type 1 reports 2. Any other type dismisses without calling
        // resultCallback.
        when (lotteryType) {
            0 -> resultCallback.invoke(1)
            1 -> resultCallback.invoke(2)
            2 -> resultCallback.invoke(1)
        }
        dismiss()
    }

}
