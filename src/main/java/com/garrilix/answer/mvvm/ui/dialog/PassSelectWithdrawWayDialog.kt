/*
 * Shows a centered popup where, after a pass, the user picks WeChat or Alipay as the withdrawal
 * way and submits the withdrawal through AnswerWinHomeViewModel. onCreate registers with EventBus,
 * starts observing the view model's two bind flags, binds the layout, and chooses the starting
 * selection. The bindStatus field and the layout's bindStatus variable are kept in step by
 * onCreate, by both observers and by the click handlers. A WeChat authorization code arriving as a
 * BindWXEvent is passed to viewModel.bindWx. onConfirmClick then sends the current selection with
 * the auth code.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils

import androidx.databinding.DataBindingUtil

import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogPassSelectWithdrawWayBinding
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.answer.mvvm.viewmodel.AnswerWinHomeViewModel
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.event.EventCodes
import com.garrilix.common.helper.ToastHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 通关后选择提现方式弹窗
 * 包含微信提现和支付宝提现两种方式，用户需要先绑定对应账号才能提现
 * 绑定状态变化时会自动更新UI显示
 *
 * @param mContext 上下文Context，用于创建弹窗
 * @param viewModel 绑定的AnswerWinHomeViewModel，用于处理提现和绑定操作
 */
@SuppressLint("ViewConstructor")
class PassSelectWithdrawWayDialog(
    mContext: Context,
    private val viewModel: AnswerWinHomeViewModel
) : BaseCenterPopupView(mContext) {

    /**
     * Null until onCreate binds popupImplView, so every later write goes through ?. and is skipped
     * if the bind returned null.
     */
    private var binding: DialogPassSelectWithdrawWayBinding? = null
    /**
     * Read by onConfirmClick; -1 means nothing is selected and blocks submission.
     */
    private var bindStatus = -1 // 0为微信 1为支付宝

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pass_select_withdraw_way
    }

    override fun onCreate() {
        super.onCreate()
        // Paired with unregister in onDestroy, so onBindWxEvent only receives events while the
        // popup exists.
        EventBus.getDefault().register(this)
        // 监听绑定状态
        observeViewModel()
        val dataBinding = DataBindingUtil.bind<DialogPassSelectWithdrawWayBinding>(popupImplView)
        binding = dataBinding
        if (dataBinding != null) {
            dataBinding.setClickHandler(ClickHandler())
            // Either the server's home data or the local bind flag counts as bound, and WeChat is
            // checked first. For example, bind_wx true and bind_ali true gives 0, and both false
            // with no flags set gives -1.
            val status = if (viewModel.homeResult.value?.data?.bind_wx == true || 
                            viewModel.wxBindFlag.value == true) {
                0
            } else if (viewModel.homeResult.value?.data?.bind_ali == true || 
                       viewModel.aliBindFlag.value == true) {
                1
            } else -1
            bindStatus = status
            dataBinding.bindStatus = status
        }
    }

    private fun observeViewModel() {
        // On a false value the selection falls back to WeChat if it is bound, otherwise to -1. On
        // true it moves to Alipay. The toast appears on every emission, success or failure.
        viewModel.aliBindFlag.observe(this) { bind ->
            if (!bind) {
                val status = 
                    if (viewModel.homeResult.value?.data?.bind_wx == true || 
                        viewModel.wxBindFlag.value == true) {
                        0
                    } else -1
                bindStatus = status
                binding?.bindStatus = status
            } else {
                bindStatus = 1
                binding?.bindStatus = 1
            }
            ToastHelper.showToast("绑定${if (bind) "支付宝成功" else "支付宝失败"}")
        }

        // Mirrors the Alipay observer: on failure it falls back to Alipay if bound, otherwise to
        // -1.
        viewModel.wxBindFlag.observe(this) { bind ->
            if (!bind) {
                val status = 
                    if (viewModel.homeResult.value?.data?.bind_ali == true || 
                        viewModel.aliBindFlag.value == true) {
                        1
                    } else -1
                bindStatus = status
                binding?.bindStatus = status
            } else {
                bindStatus = 0
                binding?.bindStatus = 0
            }
            ToastHelper.showToast("绑定${if (bind) "微信成功" else "微信失败"}")
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this) // 取消注册
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWxEvent(event: BindWXEvent?) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.code) && TextUtils.equals(
                    event.position, "${EventCodes.BIND_WX}"
                )
            ) {
                viewModel.bindWx(event.code)
            }
        }
    }

    inner class ClickHandler {
        fun onWxBindClick() {
            // The selection is recorded before the bound check. If WeChat is not bound yet,
            // startWxBind begins authorization, and the layout is updated later by the wxBindFlag
            // observer.
            bindStatus = 0
            if (viewModel.homeResult.value?.data?.bind_wx == true || 
                viewModel.wxBindFlag.value == true) {
                binding?.bindStatus = 0
            } else {
                viewModel.startWxBind(context)
            }
        }

        fun onAliBindClick() {
            bindStatus = 1
            if (viewModel.homeResult.value?.data?.bind_ali == true || 
                viewModel.aliBindFlag.value == true) {
                binding?.bindStatus = 1
            } else {
                viewModel.startAliBind()
            }
        }

        fun onConfirmClick() {
            if (bindStatus == -1) {
                ToastHelper.showToast("请选择提现方式授权绑定")
                return
            }
            // Selection 0 is sent as "1" and selection 1 as "2". A null authCode is sent as an
            // empty string.
            viewModel.submitWithdraw(
                viewModel.authCode.value ?: "", if (bindStatus == 0) "1" else "2"
            )
        }

        fun onCloseClick() {
            dismiss()
        }
    }
}
