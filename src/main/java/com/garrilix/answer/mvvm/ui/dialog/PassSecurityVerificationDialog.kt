/*
 * Shows a centered popup where a logged-in user verifies a phone number with an SMS code. The
 * phone and code values live in AnswerWinHomeViewModel LiveData, which the layout binding reads.
 * ClickHandler handles the close, get-code and submit taps. Requesting a code hides the get-code
 * button behind a "fetching" label, and then the sendCodeResult observer either starts a 60-second
 * countdown or brings the button back. Submitting checks the fields and passes them to
 * viewModel.verifySecurity.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogPassSecurityVerificationBinding
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.answer.mvvm.viewmodel.AnswerWinHomeViewModel
import com.garrilix.common.bean.qcjb.SendCodeBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.utils.KeyboardUtils
import com.garrilix.common.utils.LoginUtils
import com.garrilix.common.utils.PhoneUtils
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

/**
 * Description: PassSecurityVerificationDialog
 */
@SuppressLint("ViewConstructor")
class PassSecurityVerificationDialog(private val activity: Activity, private val viewModel: AnswerWinHomeViewModel) : BaseCenterPopupView(activity) {
    /**
     * The timer is kept here so a new countdown can cancel one that is still running.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The binding stays null until onShow, so every use of it is null-safe.
     */
    private var binding: DialogPassSecurityVerificationBinding? = null

    inner class ClickHandler {
        fun onClose(){
            dismiss()
        }

        /**
         * 获取验证码
         */
        fun onGetCodeClick(view: View) {
            // When the user is not logged in, the tap is ignored with no message.
            if (!LoginUtils.isLogin()){
                return
            }
            // A null, empty or invalid number shows the same toast, and no request is sent.
            if (TextUtils.isEmpty(viewModel.phoneNumber().value)
                || !PhoneUtils.isValidPhone(viewModel.phoneNumber().value ?: "")
            ){
                ToastHelper.showToast("手机号不正确")
            }else{
                // The get-code button is swapped for the counter label until the observer reacts
                // to the result.
                binding?.apply {
                    tvCountDownNum.text = "获取中"
                    tvCountDownNum.visible()
                    stvGetCode.gone()
                }
                viewModel.requestSendCode(viewModel.phoneNumber().value ?: "")
            }
        }

        /**
         * 提交
         */
        fun onSubmitClick(){
            if (!LoginUtils.isLogin()){
                return
            }
            if (TextUtils.isEmpty(viewModel.phoneNumber().value)
                || !PhoneUtils.isValidPhone(viewModel.phoneNumber().value ?: "")
            ){
                ToastHelper.showToast("手机号不正确")
            }else if (TextUtils.isEmpty(viewModel.codeLiveData().value)){
                ToastHelper.showToast("短信验证码不能为空")
            }else{
                // The keyboard is hidden before the verification request is sent.
                KeyboardUtils.hideKeyboard(activity)
                viewModel.verifySecurity(viewModel.phoneNumber().value ?: "", viewModel.codeLiveData().value ?: "")
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pass_security_verification
    }

    override fun onShow() {
        super.onShow()
        // The observer uses this view as its lifecycle owner and is registered before the binding
        // exists. Its callbacks are null-safe on binding.
        observeSendCodeResult()
        binding = DataBindingUtil.bind<DialogPassSecurityVerificationBinding>(popupImplView)
        binding?.setClickHandler(ClickHandler())
        binding?.setViewModel(viewModel)
    }

    private fun observeSendCodeResult(){
        // A non-null result confirms the send and starts the countdown. A null result restores the
        // get-code button.
        viewModel.sendCodeResult().observe(this){ result: SendCodeBean.Result? ->
            if (result != null) {
                ToastHelper.showToast("获取成功")
                startCountDown()
            } else {
                binding?.apply {
                    stvGetCode.visible()
                    tvCountDownNum.gone()
                }
            }
        }
    }

    private fun startCountDown(){
        cancelCountDown()
        // The timer runs for 60000 ms and ticks every 1000 ms. Integer division truncates, so
        // 45300 ms left shows "45S".
        countDownTimer = object : CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millis: Long) {
                binding?.tvCountDownNum?.text = "${millis / 1000}S"
            }

            override fun onFinish() {
                // After the timer finishes, the counter hides and the get-code button becomes
                // tappable again.
                cancelCountDown()

                binding?.apply {
                    tvCountDownNum.gone()
                    stvGetCode.visible()
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * This does nothing if no timer was ever started. The finished or cancelled timer object stays
     * in countDownTimer.
     */
    private fun cancelCountDown(){
        countDownTimer?.apply {
            cancel()
        }
    }
}
