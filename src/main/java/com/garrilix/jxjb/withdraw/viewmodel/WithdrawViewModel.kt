/*
 * Every request goes through call, which turns an error status into a RequestFailModel on
 * withdrawResult and otherwise passes non-null data to its callback, so null data is dropped.
 * Reward videos share playVideo, and each successful watch claims a server reward whose reply
 * refreshes the user info or updates the extra task. initCaptcha must run before
 * startCaptchaVerify, and a passed captcha stores its token for the next withdraw. EventBus stays
 * registered from construction to onCleared for the SMS phone result.
 */
package com.garrilix.jxjb.withdraw.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.answer.mvvm.viewmodel.WithdrawBaseViewModel
import com.garrilix.common.auth.wx.WechatAuth
import com.garrilix.common.auth.yidun.YiDunAuthHelper
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.tx.EwjlBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.tx.WithdrawNoteRuleBean
import com.garrilix.common.bean.tx.WithdrawUserInfo
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.EventCodes
import com.garrilix.common.event.VideoType
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.AlipayBindCallback
import com.garrilix.common.network.NetworkManager
import com.garrilix.common.network.Status
import com.garrilix.walk.auth.activity.MessageAuthActivity
import com.google.gson.reflect.TypeToken
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AlipayBindHelper
import unnamed.GoldCallback
import unnamed.UserManager
import java.lang.reflect.Type

/**
 * The withdraw page's state and requests: the user info with the withdraw amounts, the extra-reward
 * task, reward videos, bindings, captcha and phone checks, and the two-stage withdraw. A refused
 * request arrives in [withdrawResult] as a [RequestFailModel].
 */
class WithdrawViewModel : WithdrawBaseViewModel() {
    val userInfoData = MutableLiveData<WithdrawUserInfo?>()
    val extraRewardList = MutableLiveData<List<EwjlBean>>()
    val showExtraDialogEvent = MutableLiveData<String>()
    val wechatBindResult = MutableLiveData<Any?>()
    val alipayBindResult = MutableLiveData<Any?>()
    val withdrawResult = MutableLiveData<Any?>()
    val phoneTokenList = MutableLiveData<List<String>>()
    val phoneVerifyResult = MutableLiveData<Any?>()
    val showTaskDialogEvent = MutableLiveData<String>()
    val extraWithdrawFlag = MutableLiveData<Boolean>()
    val showGoldDialogEvent = MutableLiveData<Boolean>()
    val retryWithdrawEvent = MutableLiveData<Boolean>()
    val selectedRule = MutableLiveData<WithdrawNoteRuleBean?>()
    val withdrawStage = MutableLiveData("1")
    var needDefaultSelect = true

    private val network = NetworkManager.getInstance(this)
    /**
     * Gson needs this TypeToken to keep the list's element type. Both the extra-reward request and
     * the extra task's video reward parse with it.
     */
    private val extraListType: Type = object : TypeToken<List<EwjlBean>>() {}.type
    private var captchaConfig: CaptchaConfiguration? = null
    /** The captcha token the server accepted last; a withdraw request carries it. */
    private var captchaToken = ""
    /**
     * Set while a WeChat auth is pending and cleared on its first call, so bindCallback returns
     * null afterwards.
     */
    private var wxBind: BindCallback? = null

    init {
        EventBus.getDefault().register(this)
    }

    override fun onCleared() = EventBus.getDefault().unregister(this)

    private fun uid() = UserManager.getInstance().userId

    /**
     * The caller must pass a type matching T, such as extraListType for List<EwjlBean>, because T
     * is not checked.
     */
    private fun <T> call(path: String, params: Map<String, Any?>, type: Type, onData: (T) -> Unit) =
        network.post<T>(path, params, type) {
            if (it.status == Status.ERROR) withdrawResult.value = RequestFailModel(it.msg) else it.data?.let(onData)
        }

    /** [then] runs after the page has seen the new info. */
    fun requestUserInfo(uid: String, type: String, refreshType: String, then: () -> Unit = {}) =
        call<WithdrawUserInfo>("withdraw/user_info", mapOf("uid" to uid, "type" to type), WithdrawUserInfo::class.java) {
            // refreshType is stamped onto the bean, which is how matchSelectedRule tells a
            // "random" reload apart.
            it.refreshType = refreshType
            userInfoData.value = it
            then()
        }

    fun requestExtraReward(type: String) =
        call<List<EwjlBean>>("withdraw/extra_reward", mapOf("type" to type), extraListType) { extraRewardList.value = it }

    /**
     * Only the first task is shown, and a missing or empty list gives an empty title. For example,
     * needNum 3, money 0.5 and finishNum 1 read as 3 videos for 0.5 yuan, (1/3).
     */
    fun getExtraTaskTitle(): CharSequence = extraRewardList.value?.firstOrNull()
        ?.let { "看${it.needNum}个视频额外提现${it.money}元（${it.finishNum}/${it.needNum}）" } ?: ""

    /** The rule selected in the new info, marked: the unlocked random one on a "random" reload, else the old id's. */
    fun matchSelectedRule(old: WithdrawNoteRuleBean?, info: WithdrawUserInfo?): WithdrawNoteRuleBean? =
        (info?.withdrawNoteRules?.findLast { info.refreshType == "random" && it.type == "random" && it.money != 0.0 }
            ?: info?.withdrawNoteRules?.find { it.withdrawId == old?.withdrawId })?.also { it.isSelect = true }

    /**
     * Ad failures land in withdrawResult as a RequestFailModel, next to server refusals.
     */
    private fun playVideo(activity: Activity, code: Int, onWatched: () -> Unit) {
        val presenter = AdPresenter.create(activity)
        presenter.loadVideo(code, "", "")
        presenter.setAdCallback(object : GoldCallback {
            override fun onFail(msg: String) {
                withdrawResult.value = RequestFailModel(msg)
            }

            override fun onSuccess(bean: GoldBean?, msg: String) = onWatched()
        })
        presenter.showVideo(code, activity)
    }

    /** A watched video of [type] ("coin", "random", "sign" or a [VideoType]) earns its reward on the server. */
    @Suppress("UNCHECKED_CAST")
    fun startRewardVideo(activity: Activity, type: String) = playVideo(activity, EventCodes.WITHDRAW_PAGE_VIDEO) {
        // Only the extra task's reward parses as a list; every other type parses as Any.
        val listType = if (type == VideoType.WITHDRAW_EXTRA) extraListType else Any::class.java
        call<Any>("withdraw/video_reward", mapOf("type" to type), listType) { data ->
            when (type) {
                "random", "sign" -> withdrawResult.value = type
                "coin" -> requestUserInfo(uid(), "1", "userInfo") { showGoldDialogEvent.value = true }
                // After a task video the dialog appears again only while dayVideo is below
                // needVideo. A null rule compares 0 < 0, so no dialog is shown.
                VideoType.WITHDRAW_TASK -> requestUserInfo(uid(), "1", "userInfo") {
                    val rule = selectedRule.value
                    if ((rule?.dayVideo ?: 0) < (rule?.needVideo ?: 0)) showTaskDialogEvent.value = type
                }
                else -> onExtraProgress(data as List<EwjlBean>)
            }
        }
    }

    /** More progress re-shows the task dialog; the server pays the extra amount out with the last video. */
    private fun onExtraProgress(list: List<EwjlBean>) {
        extraRewardList.value = list
        val task = list.firstOrNull() ?: return
        // Null counts read as 0, so a task with no needNum counts as finished.
        if ((task.finishNum ?: 0) < (task.needNum ?: 0)) {
            showExtraDialogEvent.value = VideoType.WITHDRAW_EXTRA
        } else {
            extraWithdrawFlag.value = true
            // This WithdrawResult is built locally from the task's money, not taken from a server
            // reply.
            withdrawResult.value = WithdrawResult("0", task.money.toString())
        }
    }

    /** The lottery's prize is paid after the video of slot [code]. */
    fun startLotteryVideo(activity: Activity, code: Int) = playVideo(activity, code) {
        // The reply is the prize amount as a string; it is toasted, then the user info is
        // reloaded.
        call<String>("lottery/reward", emptyMap(), String::class.java) {
            ToastHelper.showToast("${it}元抽奖奖励已到账")
            requestUserInfo(uid(), "1", "userInfo")
        }
    }

    /**
     * Each call makes a new helper, which reports 200 or the failure message to alipayBindResult.
     */
    fun bindAlipay(activity: Activity) = AlipayBindHelper(activity, object : AlipayBindCallback {
        override fun onAlipayBindSuccess() {
            alipayBindResult.value = 200
        }

        override fun onAlipayBindFailed(msg: String?) {
            alipayBindResult.value = msg
        }
    }).startBind()

    fun bindWechat() {
        wxBind = BindCallback { code ->
            wxBind = null
            // Unlike call, a failure here puts the message string into wechatBindResult, not into
            // withdrawResult.
            network.post<WechatBean>("user/bind_wx", mapOf("code" to code), WechatBean::class.java) {
                wechatBindResult.value = it.data ?: it.msg
            }
        }
        WechatAuth.auth(EventCodes.BIND_WX)
    }

    /**
     * Exposes the pending WeChat callback to the base view model.
     */
    override fun bindCallback() = wxBind

    fun initCaptcha(activity: Activity) {
        // startCaptchaVerify does nothing until this configuration exists.
        captchaConfig = CaptchaConfiguration.Builder().captchaId(CAPTCHA_ID).listener(object : CaptchaListener {
            override fun onReady() {}

            override fun onValidate(result: String, validate: String, msg: String) {
                if (validate.isEmpty()) return
                call<YiDunVerifyBean>("captcha/verify", mapOf("validate" to validate, "captcha_id" to CAPTCHA_ID),
                    YiDunVerifyBean::class.java) {
                    // The token is replaced only on a pass, so a failed retry keeps the previous
                    // token for withdraw.
                    if (it.result == true) captchaToken = validate
                    withdrawResult.value = if (it.result == true) it else RequestFailModel("验证失败，请重试")
                }
            }

            override fun onError(code: Int, msg: String) {
                withdrawResult.value = RequestFailModel(msg)
            }

            override fun onClose(closeType: Captcha.CloseType) {}
        }).build(activity)
    }

    fun startCaptchaVerify(activity: Activity, rule: WithdrawNoteRuleBean?) {
        // Returns early while captchaConfig is null.
        Captcha.getInstance().init(captchaConfig ?: return).validate()
    }

    /**
     * One-tap is initialised only for an Activity context; if init fails, the SMS page opens
     * instead.
     */
    fun initVerify(context: Context) {
        (context as? Activity)?.let { YiDunAuthHelper.getInstance().init(it) { bindPhoneManually(it) } }
    }

    /**
     * Fetches the one-tap phone token here: the page also waits for it in onRequestPermissionsResult,
     * which never runs for a request that was not made by the fragment itself.
     */
    fun startPhoneVerify(activity: Activity) = YiDunAuthHelper.getInstance().getToken { token, code ->
        phoneTokenList.value = if (token.isNotEmpty() && code.isNotEmpty()) listOf(token, code) else emptyList()
    }

    /**
     * Any reply without error posts its data, which need not be a Boolean, while the SMS path
     * posts true; null data posts nothing.
     */
    fun verifyPhoneToken(token: String, accessToken: String) =
        call<Any>("user/phone_verify", mapOf("token" to token, "access_code" to accessToken), Any::class.java) {
            phoneVerifyResult.value = it
        }

    fun bindPhoneManually(activity: Activity) =
        activity.startActivity(Intent(activity, MessageAuthActivity::class.java).putExtra("position", PHONE_POSITION))

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: UserVerityEvent) {
        // Events from other positions and failed events are ignored.
        if (event.isSuccess && event.position == PHONE_POSITION) phoneVerifyResult.value = true
    }

    /** Stage "1" asks the server to check the withdrawal (prepay "1"), stage "2" pays it. */
    fun withdraw(money: String, withdrawId: String, type: String, stage: String, payType: String) {
        // validate carries the last accepted captcha token, which is empty before any pass.
        val params = mapOf("money" to money, "withdraw_id" to withdrawId, "type" to type, "stage" to stage,
            "pay_type" to payType, "validate" to captchaToken)
        call<WithdrawResult>("withdraw/apply", params, WithdrawResult::class.java) {
            withdrawResult.value = it
            // A reply with prepay "1" does not refresh the user info; every other reply does.
            if (it.prepay != "1") requestUserInfo(uid(), "1", "userInfo")
        }
    }

    private companion object {
        /**
         * The two constants share one value, but they serve separate keys: the captcha id and the
         * SMS page position.
         */
        const val CAPTCHA_ID = "withdraw"
        const val PHONE_POSITION = "withdraw"
    }
}
