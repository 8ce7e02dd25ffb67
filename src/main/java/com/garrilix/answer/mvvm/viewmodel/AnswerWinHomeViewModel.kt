/*
 * Wraps the challenge flow's server calls for the home page and its dialogs. Most calls go through
 * the private post helper, which toasts an ERROR reply and then still hands every reply to its
 * callback, so each LiveData is set even on failure, usually with null or false. withdraw skips
 * the helper and turns a refusal into a CaptchaErrorBean instead of a toast. bindWx also records
 * the code in authCode and marks the cached home data as bound.
 */
package com.garrilix.answer.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.app.EventLiveData
import com.garrilix.common.auth.wx.WechatAuth
import com.garrilix.common.bean.AliAuthBean
import com.garrilix.common.bean.CaptchaErrorBean
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.AnswerQYResultBean
import com.garrilix.common.bean.qcjb.SendCodeBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.bean.xyjb.AnswerWinHomeBean
import com.garrilix.common.bean.xyjb.WithdrawInfoBean
import com.garrilix.common.event.EventCodes
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiResponse
import com.garrilix.common.network.NetworkManager
import com.garrilix.common.network.Status

/**
 * The 1000-yuan challenge home and its dialogs against the app server. Refusals are toasted.
 * [wxBindFlag] carries the WeChat bind result and [aliBindFlag] the Alipay one.
 */
class AnswerWinHomeViewModel : ViewModel() {
    private val network = NetworkManager.getInstance(this)
    val homeResult = MutableLiveData<ApiResponse<AnswerWinHomeBean>>()
    val withdrawInfoResult = MutableLiveData<WithdrawInfoBean?>()
    val signUpResult = MutableLiveData<String?>()
    val takeLivesResult = MutableLiveData<Any?>()
    val challengeResult = MutableLiveData<AnswerQYResultBean.Result?>()
    val bindPhoneResult = MutableLiveData<Boolean>()
    val alipayAuthResult = MutableLiveData<AliAuthBean?>()
    val phoneVerifyResult = MutableLiveData<Boolean>()
    val captchaVerifyResult = MutableLiveData<YiDunVerifyBean?>()
    val captchaErrorResult = MutableLiveData<CaptchaErrorBean?>()
    val withdrawResult = MutableLiveData<WithdrawResult?>()
    val applyWithdrawResult = MutableLiveData<Boolean>()
    val finalPassResult = MutableLiveData<Boolean>()
    val aliBindFlag = EventLiveData<Boolean>()
    val wxBindFlag = EventLiveData<Boolean>()
    /** The last WeChat authorisation code, sent with the prize withdraw. */
    val authCode = MutableLiveData<String>()
    private val phone = MutableLiveData<String>()
    private val code = MutableLiveData<String>()
    private val sendCode = EventLiveData<SendCodeBean.Result?>()

    fun phoneNumber() = phone

    fun codeLiveData() = code

    fun sendCodeResult(): LiveData<SendCodeBean.Result?> = sendCode

    /**
     * reified T lets one helper pass T::class.java to the network layer; crossinline is needed
     * because onResult runs inside the network callback lambda.
     */
    private inline fun <reified T> post(path: String, params: Map<String, Any?> = emptyMap(), crossinline onResult: (ApiResponse<T>) -> Unit) =
        network.post<T>(path, params, T::class.java) {
            if (it.status == Status.ERROR) ToastHelper.showToast(it.msg)
            onResult(it)
        }

    /**
     * Any status other than ERROR counts as success, not only SUCCESS.
     */
    private fun ApiResponse<*>.ok() = status != Status.ERROR

    fun getHomeData() = post<AnswerWinHomeBean>("challenge/home") { homeResult.value = it }

    /**
     * Posts only the data, so a refusal reaches observers as null after the toast.
     */
    fun getWithdrawInfo() = post<WithdrawInfoBean>("challenge/withdraw_info") { withdrawInfoResult.value = it.data }

    /**
     * A success posts the string "1" and a refusal posts null.
     */
    fun signUp() = post<Any>("challenge/sign_up") { signUpResult.value = if (it.ok()) "1" else null }

    fun takeLives() = post<Any>("challenge/take_lives") { takeLivesResult.value = it.data }

    fun requestChallengeResult() = post<AnswerQYResultBean.Result>("challenge/result") { challengeResult.value = it.data }

    fun confirmFinalPassFail() = post<Any>("challenge/final_confirm") { finalPassResult.value = it.ok() }

    /** [type] "1" opens the withdraw and "2" pays it; a refusal comes back as [captchaErrorResult]. */
    fun withdraw(type: String, withdrawId: String, payType: String) {
        // Calls the network directly, so a refusal is not toasted; it becomes a CaptchaErrorBean
        // with captcha_verify_out false and the server's message.
        network.post<WithdrawResult>("challenge/withdraw", mapOf("type" to type, "withdraw_id" to withdrawId, "pay_type" to payType),
            WithdrawResult::class.java) {
            if (it.ok()) withdrawResult.value = it.data else captchaErrorResult.value = CaptchaErrorBean(false, it.msg)
        }
    }

    fun verifyPhone(token: String, accessCode: String) =
        post<Any>("user/phone_verify", mapOf("token" to token, "access_code" to accessCode)) { phoneVerifyResult.value = it.ok() }

    fun verifyCaptcha(validate: String, captchaId: String) =
        post<YiDunVerifyBean>("captcha/verify", mapOf("validate" to validate, "captcha_id" to captchaId)) { captchaVerifyResult.value = it.data }

    /**
     * The server's own CaptchaErrorBean is posted; a refusal posts null after the toast.
     */
    fun reportCaptchaFail() = post<CaptchaErrorBean>("challenge/captcha_fail") { captchaErrorResult.value = it.data }

    /**
     * Goes to an EventLiveData, so only observers registered before the reply arrives receive it.
     */
    fun requestSendCode(phone: String) = post<SendCodeBean.Result>("user/send_code", mapOf("phone" to phone)) { sendCode.setValue(it.data) }

    fun verifySecurity(phone: String, code: String) =
        post<Any>("user/verify_code", mapOf("phone" to phone, "code" to code)) { bindPhoneResult.value = it.ok() }

    /**
     * The context is unused; the auth is tagged with EventCodes.BIND_WX.
     */
    fun startWxBind(context: Context) = WechatAuth.auth(EventCodes.BIND_WX)

    /** The fragment authorises with the auth string and binds. */
    fun startAliBind() = post<AliAuthBean>("user/ali_auth_info") { alipayAuthResult.value = it.data }

    fun bindWx(code: String?) {
        // Stored before the request, so it holds the latest code even when the bind fails.
        authCode.value = code
        post<Any>("user/bind_wx", mapOf("code" to code)) {
            // Flips the cached home data in place, so homeResult observers are not notified of
            // this change.
            if (it.ok()) homeResult.value?.data?.bind_wx = true
            // Posted on both outcomes, so the page hears about a failure as false.
            wxBindFlag.setValue(it.ok())
        }
    }

    /**
     * authCode is passed in by the caller rather than read from the authCode LiveData.
     */
    fun submitWithdraw(authCode: String, payType: String) =
        post<Any>("challenge/apply_withdraw", mapOf("auth_code" to authCode, "pay_type" to payType)) { applyWithdrawResult.value = it.ok() }
}
