/*
 * Popup shown when a payout fails because the WeChat or Alipay account is not bound. A payType of
 * 2 selects the Alipay icon and texts, and any other value selects WeChat. Confirm passes payType
 * to callback and cancel calls the optional onCancel. Both buttons dismiss the popup, and both
 * record an "Alipay-cashout" event only for Alipay.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View

import androidx.databinding.DataBindingUtil

import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogBindPayBinding
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.bean.qcjb.BottomADParam

import unnamed.StatTracker

/**
 * 提现绑定提示弹窗
 * 此弹窗提示用户尚未绑定微信或支付宝账号。
 *
 * @param activity 上下文Activity
 * @param payType 提现类型，2为支付宝，其他为微信
 * @param callback 点击确认按钮后的回调，参数为提现类型
 * @param onCancel 点击取消按钮后的回调
 */
@SuppressLint("ViewConstructor")
class PayBindDialog(
    activity: Activity,
    private val payType: Int,
    private val callback: (Int) -> Unit,
    private val onCancel: (() -> Unit)? = null
) : BaseCenterPopup(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_bind_pay

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        val binding = DataBindingUtil.bind<DialogBindPayBinding>(contentView)
        binding?.apply {
            // Fills adContainer with a bottom ad labelled for this popup.
            loadBottomAd(adContainer, BottomADParam(true, "提现绑定弹窗底部", ""))
            icon.setImageResource(if (payType == 2) R.mipmap.withdraw_zfb else R.mipmap.withdraw_wx)
            titleText.text = "${if (payType == 2) "支付宝" else "微信"}打款失败"
            tipText.text = "你的账号当前还未绑定${if (payType == 2) "支付宝" else "微信"} \n绑定成功后方可提现～"
            
            cancelButton.setOnClickListener { onCancelClick(it) }
            confirmButton.setOnClickListener { onConfirmClick(it) }
        }
    }

    /**
     * The callback runs before dismiss and receives the same payType the popup was built with.
     * Alipay tracking uses extra "1" here and "0" on cancel.
     */
    private fun onConfirmClick(view: View) {
        if (payType == 2) {
            StatTracker.track("Alipay-cashout", extra = "1")
        }
        callback.invoke(payType)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        // When onCancel is null, cancelling only records the Alipay event, if any, and dismisses.
        onCancel?.invoke()
        if (payType == 2) { StatTracker.track("Alipay-cashout", extra = "0") }
        dismiss()
    }

    fun setChecked(b: Boolean) {
    }
}
