/*
 * Runs one red-envelope rain screen against the server. It fetches the rain info and any pending
 * cash-out, times each round with a 10-second countdown, posts the round's gold to use up one
 * play, then asks for the follow-up info. Results reach the screen through LiveData fields, and a
 * failed info, consume or update request goes through finish, which toasts and sets
 * finishLiveData. The cash-out path chains WeChat or Alipay binding, a phone check and an optional
 * captcha before withdraw. initWithdraw must run first: it creates the Alipay helper and registers
 * for the WeChat and SMS bind events.
 */
package com.garrilix.jxjb.redenveloprain.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.common.auth.wx.WechatAuth
import com.garrilix.common.auth.yidun.YiDunAuthHelper
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.EventCodes
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.AlipayBindCallback
import com.garrilix.common.network.NetworkManager
import com.garrilix.common.network.Status
import com.garrilix.jxjb.redenveloprain.bean.RedFallInfoBean
import com.garrilix.jxjb.redenveloprain.bean.RedTxInfoBean
import com.garrilix.jxjb.redenveloprain.bean.RedUpdateInfoBean
import com.garrilix.walk.auth.activity.MessageAuthActivity
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AlipayBindHelper
import unnamed.GoldCallback
import java.util.Random

/** The rain's rounds, results and cash-out against the app server. */
class RedEnvelopRainFallingViewModel : ViewModel() {
    /**
     * Every request below goes through this manager's post, whose callback gets a result carrying
     * status, data and msg.
     */
    private val network = NetworkManager.getInstance(this)
    /**
     * Stays null until initWithdraw runs, so bindAlipay does nothing before then.
     */
    private var alipayBindHelper: AlipayBindHelper? = null

    val redFallInfoLiveData = MutableLiveData<RedFallInfoBean?>()
    /** A cash-out the server still holds for the user from an earlier round. */
    val redWithdrawInfoLiveData = MutableLiveData<RedTxInfoBean?>()
    val isRedWithdrawLiveData = MutableLiveData<Boolean>()
    /** Rounds left after one was consumed. */
    val updateResultLiveData = MutableLiveData<Any?>()
    val redUpdateInfoLiveData = MutableLiveData<RedUpdateInfoBean?>()
    /** Seconds left in the round, then -1. */
    val countDownLiveData = MutableLiveData<Long>()
    /** 2 after the reward video: a new round. */
    val nextStepLiveData = MutableLiveData<Int>()
    val finishLiveData = MutableLiveData<Boolean>()
    val wxBindLiveData = MutableLiveData<Any?>()
    val aliBindLiveData = MutableLiveData<Any?>()
    /** A WithdrawResult, a YiDunVerifyBean after a passed captcha, or a RequestFailModel. */
    val withdrawLiveData = MutableLiveData<Any?>()
    val phoneTokenLiveData = MutableLiveData<List<String>>()
    val phoneVerifyLiveData = MutableLiveData<Boolean>()

    /**
     * consumeCount sends this value as "gold", so it must hold the round's total before that call.
     */
    var currentGold = 0
    var random: Random? = Random()
    /**
     * Kept so that startCountDown can cancel a running timer and onCleared can stop it.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * The callback puts 200 into aliBindLiveData on success or the failure message otherwise. The
     * isRegistered check lets this run more than once without EventBus throwing on a second
     * registration.
     */
    fun initWithdraw(activity: Activity) {
        alipayBindHelper = AlipayBindHelper(activity, object : AlipayBindCallback {
            override fun onAlipayBindSuccess() {
                aliBindLiveData.value = 200
            }

            override fun onAlipayBindFailed(msg: String?) {
                aliBindLiveData.value = msg
            }
        })
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Only a successful reply updates redWithdrawInfoLiveData; a failure leaves it unchanged and
     * shows no toast.
     */
    fun loadData(activity: Activity) {
        network.post<RedTxInfoBean>("rain/withdraw_info", emptyMap(), RedTxInfoBean::class.java) {
            if (it.status == Status.SUCCESS) redWithdrawInfoLiveData.value = it.data
        }
    }

    /**
     * Unlike loadData, a failure here ends the screen through finish.
     */
    fun requestRedFallInfo() {
        network.post<RedFallInfoBean>("rain/info", emptyMap(), RedFallInfoBean::class.java) {
            if (it.status == Status.SUCCESS) redFallInfoLiveData.value = it.data else finish(it.msg)
        }
    }

    fun startCountDown() {
        // Cancelling first keeps a restarted round from leaving two timers writing to
        // countDownLiveData.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(ROUND_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds, so 9,001 ms gives (9001 + 999) / 1000 = 10 and 8,999
                // ms gives 9. Every tick is therefore at least 1.
                countDownLiveData.value = (millisUntilFinished + 999) / 1000
            }

            override fun onFinish() {
                // -1 cannot be mistaken for a tick value, because ticks never drop below 1.
                countDownLiveData.value = -1L
            }
        }.start()
    }

    /** Ends the round on the server: one play used, the round's gold credited. */
    fun consumeCount() {
        // Only Status.ERROR ends the screen; any other status is posted, even with null data.
        network.post<Any>("rain/consume", mapOf("gold" to currentGold), Any::class.java) {
            if (it.status == Status.ERROR) finish(it.msg) else updateResultLiveData.value = it.data
        }
    }

    /** [state] 1 when the round was ended by the cash packet. */
    fun requestUpdateInfo(state: Int) {
        // A failure ends the screen, as in requestRedFallInfo.
        network.post<RedUpdateInfoBean>("rain/update_info", mapOf("state" to state), RedUpdateInfoBean::class.java) {
            if (it.status == Status.SUCCESS) redUpdateInfoLiveData.value = it.data else finish(it.msg)
        }
    }

    fun withdraw(money: String, tid: String, type: String, stage: String, payType: String) {
        val params = mapOf("money" to money, "tid" to tid, "type" to type, "stage" to stage, "pay_type" to payType)
        network.post<WithdrawResult>("rain/withdraw", params, WithdrawResult::class.java) {
            // Null data, even on a reply with no error, becomes a RequestFailModel carrying the
            // message, so observers must check the type.
            withdrawLiveData.value = it.data ?: RequestFailModel(it.msg)
        }
    }

    fun bindAlipay() {
        // The outcome comes back in aliBindLiveData.
        alipayBindHelper?.startBind()
    }

    fun bindWechat(position: Int) {
        // The auth result comes back later as a BindWXEvent, which onBindWx handles.
        WechatAuth.auth(position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWx(event: BindWXEvent) {
        // The event is shared with other screens, so any event whose position string does not
        // match this screen's code is ignored.
        if (event.position != EventCodes.RED_RAIN_BIND_WX.toString()) return
        network.post<WechatBean>("user/bind_wx", mapOf("code" to event.code), WechatBean::class.java) {
            wxBindLiveData.value = it.data ?: RequestFailModel(it.msg)
        }
    }

    /** One-tap phone check: the token pair goes to [phoneTokenLiveData], an empty list when unavailable. */
    fun startPhoneVerify(activity: Activity) {
        val auth = YiDunAuthHelper.getInstance()
        // If init reports failure, an empty list is posted; getToken is still called right after
        // without waiting.
        auth.init(activity) { phoneTokenLiveData.value = emptyList() }
        auth.getToken { token, accessCode ->
            phoneTokenLiveData.value = if (token.isNotEmpty() && accessCode.isNotEmpty()) listOf(token, accessCode) else emptyList()
        }
    }

    fun verifyPhoneToken(token: String, accessToken: String) {
        network.post<Any>("user/phone_verify", mapOf("token" to token, "access_code" to accessToken), Any::class.java) {
            // A failure goes to withdrawLiveData, not to phoneVerifyLiveData; on success the reply
            // data is ignored and true is posted.
            if (it.status == Status.ERROR) withdrawLiveData.value = RequestFailModel(it.msg) else phoneVerifyLiveData.value = true
        }
    }

    /** The phone check by SMS code, when one-tap is unavailable. */
    fun startPhoneBind(activity: Activity) {
        // The page is tagged with PHONE_POSITION so that onPhoneBound can tell this screen's
        // UserVerityEvent apart.
        activity.startActivity(Intent(activity, MessageAuthActivity::class.java).putExtra("position", PHONE_POSITION))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhoneBound(event: UserVerityEvent) {
        // Failed events post nothing.
        if (event.position == PHONE_POSITION && event.isSuccess) phoneVerifyLiveData.value = true
    }

    /** [verifyMode] 2 is the no-sense mode. A passed check reaches [withdrawLiveData] as a YiDunVerifyBean. */
    fun startCaptchaVerify(activity: Activity, captchaId: String?, verifyMode: Int?) {
        // Any value other than 2, null included, uses the visible captcha.
        val mode = if (verifyMode == 2) CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE else CaptchaConfiguration.ModeType.MODE_CAPTCHA
        val config = CaptchaConfiguration.Builder().captchaId(captchaId).mode(mode).listener(object : CaptchaListener {
            override fun onReady() {}

            override fun onValidate(result: String?, validate: String?, msg: String?) {
                // A null or empty validate counts as no pass, and nothing is posted.
                if (validate.isNullOrEmpty()) return
                network.post<YiDunVerifyBean>("captcha/verify", mapOf("validate" to validate, "captcha_id" to captchaId), YiDunVerifyBean::class.java) {
                    // Only a result of true counts as a pass. A missing or false result gives a
                    // RequestFailModel, with a default message when the server sent none.
                    withdrawLiveData.value = if (it.data?.result == true) it.data else RequestFailModel(it.msg ?: "验证失败")
                }
            }

            override fun onError(code: Int, msg: String?) {
                withdrawLiveData.value = RequestFailModel(msg)
            }

            override fun onClose(closeType: Captcha.CloseType?) {}
        }).build(activity)
        // Initialising and then validating starts the check at once; every outcome arrives through
        // the listener above.
        Captcha.getInstance().init(config).validate()
    }

    /** After the video, a new round (step 2). */
    fun showRewardVideo(activity: Activity, position: Int) {
        // Each call uses a fresh presenter, with the same position passed to both loadVideo and
        // showVideo.
        val presenter = AdPresenter.create(activity)
        presenter.loadVideo(position, "", "")
        presenter.setAdCallback(object : GoldCallback {
            // A failed video only toasts. No step is posted, so the screen stays where it was.
            override fun onFail(msg: String) = ToastHelper.showToast(msg)

            override fun onSuccess(bean: GoldBean?, msg: String) {
                nextStepLiveData.value = 2
            }
        })
        presenter.showVideo(position, activity)
    }

    /**
     * This is the shared failure path for the round requests: it toasts the server message and
     * asks the screen to close.
     */
    private fun finish(msg: String?) {
        ToastHelper.showToast(msg)
        finishLiveData.value = true
    }

    override fun onCleared() {
        // Stops the timer so that it cannot post after the view model is gone.
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        private const val ROUND_MILLIS = 10_000L
        private const val PHONE_POSITION = "red_rain"
    }
}
