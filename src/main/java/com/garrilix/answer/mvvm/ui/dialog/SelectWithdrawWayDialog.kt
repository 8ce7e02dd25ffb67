/*
 * A dialog where the user picks WeChat or Alipay as the withdrawal channel, binds that account
 * first if needed, and then submits the withdrawal through AnswerHomeViewModel. initPopupContent
 * registers with EventBus, starts observing the view model's aliBound and wxBound, binds the
 * layout and picks a starting channel. A WeChat bind result arrives as a BindWXEvent and is passed
 * to viewModel.bindWx. The outcome comes back through the wxBound observer, which updates the
 * selection and shows a toast. The selectedWay field is shared by the observers, the click handler
 * and the binding, and onDestroy undoes the EventBus registration.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogSelectWithdrawWayBinding
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.event.EventCodes
import com.garrilix.common.helper.ToastHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择提现方式的弹窗
 */
@SuppressLint("ViewConstructor")
class SelectWithdrawWayDialog(
    mContext: Context,
    private val viewModel: AnswerHomeViewModel
) : BaseCenterPopupView(mContext) {

    /**
     * Null until initPopupContent binds it; observers that fire before then change only
     * selectedWay.
     */
    private var binding: DialogSelectWithdrawWayBinding? = null

    // 0: 微信, 1: 支付宝, -1: 未选择
    private var selectedWay = -1

    override fun getImplLayoutId(): Int = R.layout.dialog_select_withdraw_way

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWxEvent(event: BindWXEvent?) {
        if (event == null) return
        if (TextUtils.isEmpty(event.code)) return
        // Only events whose position matches EventCodes.BIND_WX as a string are handled, so WeChat
        // codes raised for other purposes are ignored.
        if (TextUtils.equals(event.position, "" + EventCodes.BIND_WX)) {
            viewModel.bindWx(event.code)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initPopupContent() {
        super.initPopupContent()
        EventBus.getDefault().register(this)
        observeViewModel()
        binding = DataBindingUtil.bind(popupImplView)
        binding?.run {
            clickHandler = ClickHandler()
            // Already bound, whether from the home data or an earlier bind, decides the default,
            // and WeChat wins when both are bound. For example, bind_wx false and bind_ali true
            // gives 1.
            this@SelectWithdrawWayDialog.selectedWay =
                if (viewModel.homeResult.value?.data?.bind_wx == true || viewModel.wxBound.value == true) {
                    0
                } else if (viewModel.homeResult.value?.data?.bind_ali == true || viewModel.aliBound.value == true) {
                    1
                } else {
                    -1
                }
            setSelectedWay(this@SelectWithdrawWayDialog.selectedWay)
        }
    }

    private fun observeViewModel() {
        viewModel.aliBound.observe(this) { bound ->
            if (!bound) {
                // After a failed Alipay bind, the selection falls back to WeChat if WeChat is
                // bound, otherwise it clears to -1.
                val needDefault =
                    viewModel.homeResult.value?.data?.bind_wx != true && viewModel.wxBound.value != true
                selectedWay = if (needDefault) -1 else 0
            } else {
                selectedWay = 1
            }
            binding?.selectedWay = selectedWay
            val toast = if (bound) "绑定支付宝成功" else "绑定支付宝失败"
            ToastHelper.showToast(toast)
        }

        viewModel.wxBound.observe(this) { bound ->
            if (!bound) {
                val needDefault =
                    viewModel.homeResult.value?.data?.bind_ali != true && viewModel.aliBound.value != true
                selectedWay = if (needDefault) -1 else 1
            } else {
                selectedWay = 0
            }
            binding?.selectedWay = selectedWay
            ToastHelper.showToast(if (bound) "绑定微信成功" else "绑定微信失败")
        }
    }

    inner class ClickHandler {
        fun onCloseClick() {
            dismiss()
        }

        fun onWxPayClick() {
            // The field changes at once even when WeChat is unbound, so a confirm before the bind
            // finishes still submits WeChat. The highlighted option changes only when WeChat is
            // already bound or when wxBound emits.
            selectedWay = 0
            val isBound = viewModel.homeResult.value?.data?.bind_wx == true || viewModel.wxBound.value == true
            if (!isBound) {
                viewModel.startWxAuth(context)
            } else {
                binding?.selectedWay = 0
            }
        }

        fun onAliPayClick() {
            selectedWay = 1
            val isBound = viewModel.homeResult.value?.data?.bind_ali == true || viewModel.aliBound.value == true
            if (!isBound) {
                viewModel.startAliAuth()
            } else {
                binding?.selectedWay = 1
            }
        }

        fun onConfirmClick() {
            if (selectedWay == -1) {
                ToastHelper.showToast("请选择提现方式授权绑定")
                return
            }
            // Channel code sent: selection 0 gives "1" and selection 1 gives "2". A null account
            // input is sent as an empty string.
            viewModel.submitWithdraw(
                viewModel.accountInput.value ?: "",
                if (selectedWay == 0) "1" else "2"
            )
        }

    }
}
