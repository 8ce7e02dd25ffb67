/*
 * Holds the wallet page's server calls behind read-only LiveData getters, each backed by a private
 * MutableLiveData. Every reply except the wallet load and the WeChat code bind first passes
 * through refused and then still updates its own stream, so a refusal reaches observers twice: as
 * an error and as a null or false result. Taking lives chains a wallet reload, and the WeChat bind
 * splits into an auth call and a later code post.
 */
package com.garrilix.answer.mvvm.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.auth.wx.WechatAuth
import com.garrilix.common.bean.CaptchaErrorBean
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean.WithdrawData
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.event.EventCodes
import com.garrilix.common.network.ApiResponse
import com.garrilix.common.network.NetworkManager
import com.garrilix.common.network.Status

/** The user wallet's requests. Refusals of a withdraw step or a check go to [verifyErrorResult] with the server's message. */
class UserWalletViewModel : ViewModel() {
    private val network = NetworkManager.getInstance(this)
    private val walletInfo = MutableLiveData<ApiResponse<AnswerWithdrawBean.Result>?>()
    private val withdrawData = MutableLiveData<WithdrawData?>()
    private val joinActivity = MutableLiveData<String?>()
    private val takeLives = MutableLiveData<Any?>()
    private val bindWx = MutableLiveData<Boolean>()
    private val phoneVerify = MutableLiveData<Boolean>()
    private val captchaVerify = MutableLiveData<YiDunVerifyBean>()
    private val verifyError = MutableLiveData<CaptchaErrorBean?>()

    fun walletInfoResult(): LiveData<ApiResponse<AnswerWithdrawBean.Result>?> = walletInfo
    fun withdrawResultData(): LiveData<WithdrawData?> = withdrawData
    fun joinActivityResult(): LiveData<String?> = joinActivity
    fun takeLivesResult(): LiveData<Any?> = takeLives
    fun bindWxResult(): LiveData<Boolean> = bindWx
    fun phoneVerifyResult(): LiveData<Boolean> = phoneVerify
    fun captchaVerifyResult(): LiveData<YiDunVerifyBean> = captchaVerify
    fun verifyErrorResult(): LiveData<CaptchaErrorBean?> = verifyError

    fun requestWalletInfo() {
        network.post<AnswerWithdrawBean.Result>("wallet/info", emptyMap(), AnswerWithdrawBean.Result::class.java) {
            // The whole response is posted, so the page sees error statuses here rather than
            // through verifyError.
            walletInfo.value = it
        }
    }

    /** [step] "1" checks the claim, "2" pays it; [payType] 1 = WeChat, 2 = Alipay. */
    fun withdraw(step: String, withdrawId: String, payType: String) {
        val params = mapOf("step" to step, "withdraw_id" to withdrawId, "pay_type" to payType)
        network.post<WithdrawData>("wallet/withdraw", params, WithdrawData::class.java) {
            refused(it)
            // Set even after a refusal, with whatever data the reply carried.
            withdrawData.value = it.data
        }
    }

    /** WeChat authorisation; its code comes back as a BindWXEvent for [bindWxByCode]. */
    fun bindWx(activity: Activity) {
        // The activity is unused; the auth is tagged with EventCodes.POSITION_USER_WALLET rather
        // than BIND_WX.
        WechatAuth.auth(EventCodes.POSITION_USER_WALLET)
    }

    fun bindWxByCode(code: String?) {
        network.post<WechatBean>("user/bind_wx", mapOf("code" to code), WechatBean::class.java) {
            // Not routed through refused, so a failed bind only posts false.
            bindWx.value = it.status == Status.SUCCESS
        }
    }

    /** Refills the lives, then reloads the wallet so the next step sees them. */
    fun takeLives() {
        network.post<Any>("wallet/take_lives", emptyMap(), Any::class.java) {
            refused(it)
            takeLives.value = it.data
            // Only a non-null payload triggers the reload; a refusal or an empty reply leaves the
            // wallet as it was.
            if (it.data != null) requestWalletInfo()
        }
    }

    fun joinLimitedActivity() {
        network.post<String>("wallet/join_activity", emptyMap(), String::class.java) {
            refused(it)
            joinActivity.value = it.data
        }
    }

    fun verifyCaptcha(validate: String, captchaId: String) {
        val params = mapOf("validate" to validate, "captcha_id" to captchaId)
        network.post<YiDunVerifyBean>("captcha/verify", params, YiDunVerifyBean::class.java) { answer ->
            refused(answer)
            // A reply without data posts nothing here, so observers only see results that carry a
            // bean.
            answer.data?.let { captchaVerify.value = it }
        }
    }

    fun onCaptchaFail() {
        // Makes no request: it posts a fixed retry message with captcha_verify_out left null.
        verifyError.value = CaptchaErrorBean(captcha_verify_out_text = "验证失败，请重试")
    }

    fun verifyPhone(token: String, accessCode: String) {
        val params = mapOf("token" to token, "access_code" to accessCode)
        network.post<YiDunVerifyBean>("user/phone_verify", params, YiDunVerifyBean::class.java) {
            refused(it)
            // False unless the reply's result is exactly true, so missing data also reads as
            // false.
            phoneVerify.value = it.data?.result == true
        }
    }

    private fun refused(answer: ApiResponse<*>) {
        // Other statuses leave verifyError untouched, so an earlier error stays as its current
        // value.
        if (answer.status == Status.ERROR) verifyError.value = CaptchaErrorBean(captcha_verify_out_text = answer.msg)
    }
}
