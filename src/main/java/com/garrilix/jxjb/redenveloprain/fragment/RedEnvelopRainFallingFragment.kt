/*
 * Runs one red-envelope rain round: a three-beat scale countdown, then a timed rain where taps add
 * gold, then a chain of result dialogs ending in a withdrawal with binding and verification.
 * Observers registered in createObserver drive the control flow: rain info starts the countdown,
 * the countdown end or a cash tap calls consumeCount, the update result chooses between update
 * info and withdrawal, and the update info picks a result dialog. The withdrawal target is the
 * red-withdraw info when isRedWithdrawLiveData holds true, otherwise the fall info's txInfo. Each
 * withdrawal step re-reads that target, and bind and verify results change its flags before
 * re-entering checkWithdrawCondition or submitWithdrawRequest. clickState and payType are fragment
 * state shared across these callbacks.
 */
package com.garrilix.jxjb.redenveloprain.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.garrilix.answer.mvvm.ui.dialog.MakePaymentDialog
import com.garrilix.answer.mvvm.ui.dialog.PayBindDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawSelectPayTypeDialog
import com.garrilix.common.app.AppState
import com.garrilix.common.auth.yidun.YiDunAuthHelper
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.EventCodes
import com.garrilix.common.event.RedRainBackEvent
import com.garrilix.common.event.RedRainCloseEvent
import com.garrilix.common.event.WithdrawSuccessEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.utils.TimeUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.jxjb.redenveloprain.view.RedPacketFallingView
import com.garrilix.jxjb.redenveloprain.viewmodel.RedEnvelopRainFallingViewModel
import com.garrilix.jxjb.ui.dialog.RedFallResultCoinDialog
import com.garrilix.jxjb.ui.dialog.RedFallResultCoinDiffDialog
import com.garrilix.jxjb.ui.dialog.RedFallResultCoinDiffFirstDialog
import com.garrilix.jxjb.ui.dialog.RedFallResultCoinFinishDialog
import com.garrilix.jxjb.ui.dialog.RedFallResultContinueDialog
import com.garrilix.jxjb.ui.dialog.RedFallResultMoneyDiffDialog
import com.garrilix.jxjb.ui.dialog.RedWaitFirstWithdrawDialog
import com.garrilix.jxjb.ui.dialog.RedWaitWithdrawDialog
import com.garrilix.jxjb.ui.dialog.RedWithdrawDialog
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.R
import com.garrilix.walk.databinding.FragmentRedEnvelopRainFallingBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsHelper
import unnamed.JsonUtils
import unnamed.ThreadUtils
import unnamed.SpHelper
import unnamed.StatTracker
import unnamed.StatusBarUtils
import unnamed.TrackPoint
import unnamed.ViewUtils

class RedEnvelopRainFallingFragment :
    BaseVmDbFragment<RedEnvelopRainFallingViewModel, FragmentRedEnvelopRainFallingBinding>() {

    /**
     * Loaded by startRedPacketAnimation and reused for every beat of the intro countdown.
     */
    var scaleAnimation: Animation? = null
    /**
     * Set only after a red-withdraw payout succeeds; sent with RedRainBackEvent when back is
     * pressed.
     */
    private var hasWithdrawn = false
    /**
     * Stamped when an Alipay bind starts, so the bind result can report the elapsed milliseconds.
     */
    private var lastCashoutTime = 0L

    /**
     * Beats left in the intro. Each animation end decrements it, so starting from 3 the number
     * animation plays three times before rain info is requested.
     */
    var animationCount = 3
    /**
     * 1 when the round ended by a cash tap, 0 when the countdown ran out; the update-result
     * observer uses it to choose between withdrawal and update info.
     */
    var clickState = 0

    override fun layoutId() = R.layout.fragment_red_envelop_rain_falling

    /**
     * The same event is sent on pause and on resume, so each visibility change logs once.
     */
    override fun onPause() {
        super.onPause()
        AnalyticsHelper.getInstance().onEvent(AppState.appContext, "hbyplaying_view")
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.getInstance().onEvent(AppState.appContext, "hbyplaying_view")
    }

    /**
     * Detaching the listener stops a pending animation end from decrementing the count, and a
     * pending restart finds no animation to start on the destroyed view. The stats are flushed
     * before the base teardown.
     */
    override fun onDestroyView() {
        StatTracker.flush()
        super.onDestroyView()
        scaleAnimation?.let {
            it.setAnimationListener(null)
            scaleAnimation = null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request 1000, fetches the one-tap login token; phoneTokenLiveData gets either token
        // and access code or an empty list, and its observer turns these into verifyPhoneToken or
        // a manual phone bind.
        if (requestCode == 1000) {
            // 一键登录取号，失败时传空列表
            YiDunAuthHelper.getInstance().getToken { token, accessCode ->
                val list = ArrayList<String>()
                // Both parts must be present; a partial result posts the empty list, so the
                // observer never reads a missing second element.
                if (token.isNotEmpty() && accessCode.isNotEmpty()) {
                    list.add(token)
                    list.add(accessCode)
                    mViewModel.phoneTokenLiveData.value = list
                } else {
                    mViewModel.phoneTokenLiveData.value = list
                }
            }
        }
    }

    override fun createObserver() {
        // Swaps the intro views for the rain views and passes isType 1 as the packet type before
        // the countdown starts.
        mViewModel.redFallInfoLiveData.observe(this) { redFallInfoBean ->
            Log.e("redrain", "红包雨信息:${JsonUtils.toJson(redFallInfoBean)}")
            mDatabind.tvStartNumber.visibility = View.GONE
            mDatabind.groupRain.visibility = View.VISIBLE
            mDatabind.ivReadyTip.visibility = View.GONE
            mDatabind.redPacketFallingView.visibility = View.VISIBLE
            // Gold is per round, so taps from this rain start counting at zero.
            mViewModel.currentGold = 0
            updateRedPacketView(redFallInfoBean?.isType == 1)
            //启动倒计时
            mViewModel.startCountDown()
        }
        // While the guide flag is true, update info is requested with the current clickState. Once
        // showContinueDialog has cleared it, a cash tap (1) goes straight to the withdrawal check
        // and a timed end (0) requests update info.
        mViewModel.updateResultLiveData.observe(this) {
            val isFirst = SpHelper.getBoolean("is_red_sign_in_guide", false)
            Log.e("redrain", "获取--is-guide:$isFirst")
            if (isFirst) {
                mViewModel.requestUpdateInfo(clickState)
            } else {
                if (clickState == 1) {
                    checkWithdrawCondition()
                } else {
                    mViewModel.requestUpdateInfo(0)
                }
            }

        }
        mViewModel.redUpdateInfoLiveData.observe(this) {
            showRewardResult()
        }
        // Setting the flag first makes every later target lookup use this withdraw info instead of
        // the fall info's txInfo.
        mViewModel.redWithdrawInfoLiveData.observe(this) {
            mViewModel.isRedWithdrawLiveData.value = true
            checkWithdrawCondition()
        }
        // -1 marks the end of the countdown; any other value is shown as the seconds left.
        mViewModel.countDownLiveData.observe(this) {
            if (it != null) {
                if (it == -1L) {
                    // A timed end is state 0, so the update result after consumeCount takes the
                    // non-withdrawal path outside the guide.
                    clickState = 0
                    mDatabind.redPacketFallingView.stopRain()
                    Log.e("redrain", "倒计时结束-消耗次数")
                    mViewModel.consumeCount()
                } else {
                    mDatabind.tvCountDown.text = it.toString()
                }
            } else {
                mDatabind.tvCountDown.text = it.toString()
            }
        }
        // 0 requests update info, 1 runs the withdrawal check, 2 starts another round. Other
        // values do nothing.
        mViewModel.nextStepLiveData.observe(this) {
            when (it) {
                0 -> {
                    mViewModel.requestUpdateInfo(0)
                }
                1 -> {
                    checkWithdrawCondition()
                }
                2 -> {
                    // Round restart: the continue dialog is dismissed and this activity closed. A
                    // new host then starts a fresh fragment, so animationCount, clickState and
                    // payType start over.
                    continueDialog?.dismiss()
                    activity?.finish()
                    BaseReplaceFragmentActivity.start(RedEnvelopRainFallingFragment(), activity)
                }
            }
        }
        mViewModel.finishLiveData.observe(this) {
            activity?.finish()
        }

        (activity as BaseReplaceFragmentActivity).backPressedLiveData.observe(this) {
            EventBus.getDefault().post(RedRainBackEvent(hasWithdrawn))
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        // A WechatBean means the bind succeeded: the target is marked WeChat-bound and submitted
        // directly with the current payType. Any other value reopens the bind dialog.
        mViewModel.wxBindLiveData.observe(this) {
            if (it is WechatBean) {
                val info = if (mViewModel.isRedWithdrawLiveData.value == true) {
                    mViewModel.redWithdrawInfoLiveData.value
                } else {
                    mViewModel.redFallInfoLiveData.value?.txInfo
                }
                info?.isWx = true
                ToastHelper.showToast("微信绑定成功")
                submitWithdrawRequest()
            } else {
                showPayBindDialog()
                ToastHelper.showToast("绑定失败，请稍后再试！")
            }

        }
        mViewModel.aliBindLiveData.observe(this) {
            if (it == 200) {
                // Elapsed time since the bind started: a bind at 10000 with a result at 12500
                // reports "2500". Zero or a negative gap is reported as "1".
                val cashoutCostTime = (TimeUtils.currentTimeMillis() - lastCashoutTime).also { lastCashoutTime = it }
                StatTracker.track(
                    "Alipay-cashout", "1",
                    if (cashoutCostTime <= 0) "1" else cashoutCostTime.toString()
                )
                val info = if (mViewModel.isRedWithdrawLiveData.value == true) {
                    mViewModel.redWithdrawInfoLiveData.value
                } else {
                    mViewModel.redFallInfoLiveData.value?.txInfo
                }
                info?.isZf = true
                ToastHelper.showToast("支付宝绑定成功")
                // After an Alipay bind the full condition check runs again rather than a direct
                // submit, so the amount threshold and verification steps still apply.
                checkWithdrawCondition()
            } else {
                StatTracker.track("Alipay-cashout", "0")
                showPayBindDialog()
                ToastHelper.showToast("支付宝绑定失败")
            }
        }
        // Three result kinds: a payout, a passed captcha, or a failure. Other values are ignored.
        mViewModel.withdrawLiveData.observe(this) {
            val info = if (mViewModel.isRedWithdrawLiveData.value == true) {
                mViewModel.redWithdrawInfoLiveData.value
            } else {
                mViewModel.redFallInfoLiveData.value?.txInfo
            }
            if (it is WithdrawResult) {
                // The flag is cleared so later lookups fall back to the fall info's txInfo;
                // hasWithdrawn is then reported with the back event.
                if (mViewModel.isRedWithdrawLiveData.value == true) {
                    mViewModel.isRedWithdrawLiveData.value = false
                    hasWithdrawn = true
                    showCoinFinishWithdrawDialog()
                } else {
                    showWithdrawSuccessDialog(info?.money?.toDouble())
                }
            } else if (it is YiDunVerifyBean) {
                // Clearing the captcha flag lets checkVerification move on to the phone step or
                // none. WeChat (1) resubmits directly, Alipay goes back through the condition
                // check.
                info?.isVerifyCaptcha = false
                if (payType == 1) {
                    submitWithdrawRequest()
                } else {
                    checkWithdrawCondition()
                }
            } else if (it is RequestFailModel) {
                // A failed request closes the screen and shows the server's message.
                activity?.finish()
                ToastHelper.showToast(it.errMsg)
            }
        }
        mViewModel.phoneTokenLiveData.observe(this) {
            // A non-empty list always holds token then access code, as built in
            // onRequestPermissionsResult.
            if (it.isNotEmpty()) {
                mViewModel.verifyPhoneToken(it[0], it[1])
            } else {
                mViewModel.startPhoneBind(requireActivity())
            }

        }
        mViewModel.phoneVerifyLiveData.observe(this) {
            val info = if (mViewModel.isRedWithdrawLiveData.value == true) {
                mViewModel.redWithdrawInfoLiveData.value
            } else {
                mViewModel.redFallInfoLiveData.value?.txInfo
            }
            // Phone verification passed: its flag is cleared and the flow continues as after a
            // captcha.
            info?.isVerifyPhone = false
            if (payType == 1) {
                submitWithdrawRequest()
            } else {
                checkWithdrawCondition()
            }
        }

    }

    /**
     * 2 is Alipay and 1 is WeChat, matching the bind calls and the success labels. It defaults to
     * 2, is set by the select dialog, and is forced to 2 on the small-amount and Alipay-bound
     * paths.
     */
    var payType = 2
    override fun initView(savedInstanceState: Bundle?) {
        initViewAspect(savedInstanceState)
    }

    // 以当前支付方式发起提现（需先通过验证）
    private fun submitWithdrawRequest() {
        // When a verification starts instead, its result observer re-enters here or
        // checkWithdrawCondition, so withdraw is only called once no verification flag is set.
        if (!checkVerification()) {
            val info = if (mViewModel.isRedWithdrawLiveData.value == true) {
                mViewModel.redWithdrawInfoLiveData.value
            } else {
                mViewModel.redFallInfoLiveData.value?.txInfo
            }
            mViewModel.withdraw(
                info?.money.toString(),
                info?.tid.toString(),
                info?.type.toString(),
                "2",
                payType.toString()
            )
        }
    }

    // 需要图形验证或手机验证时先发起验证，返回true
    private fun checkVerification(): Boolean {
        // Captcha is checked before phone, and at most one verification starts per call. Each
        // result clears its own flag, so the next call reaches the following step.
        val info = if (mViewModel.isRedWithdrawLiveData.value == true) {
            mViewModel.redWithdrawInfoLiveData.value
        } else {
            mViewModel.redFallInfoLiveData.value?.txInfo
        }
        if (info?.isVerifyCaptcha == true) {
            mViewModel.startCaptchaVerify(requireActivity(), info.captchaId, info.verifyMode)
            return true
        }
        if (info?.isVerifyPhone == true) {
            mViewModel.startPhoneVerify(requireActivity())
            return true
        }
        return false
    }

    private fun checkWithdrawCondition() {
        val info = if (mViewModel.isRedWithdrawLiveData.value == true) {
            mViewModel.redWithdrawInfoLiveData.value
        } else {
            mViewModel.redFallInfoLiveData.value?.txInfo
        }
        // Missing or unparsable money counts as 0, which sends it down the small-amount path.
        val moneyValue = info?.money?.toFloatOrNull() ?: 0f

        // Example: money "0.25" with isZf false opens the Alipay bind dialog. With isZf true or
        // null it falls through to the automatic Alipay withdraw below. "1.5" with isZf false
        // opens the pay-type chooser.
        if (moneyValue < 0.3 && info?.isZf == false) {
            payType = 2
            showPayBindDialog()
            return
        }
        // Small amounts always use Alipay. This is reached only when the Alipay flag is not false.
        if (moneyValue < 0.3) {
            // 低于0.3元自动选择支付宝
            if (!checkVerification()) {
                payType = 2
                mViewModel.withdraw(info?.money.toString(), info?.tid.toString(), info?.type.toString(), "2", payType.toString())
            }
            return
        }
        //已绑定支付宝，默认走支付宝提现
        if (info?.isZf == true) {
            if (!checkVerification()) {
                payType = 2
                mViewModel.withdraw(info.money.toString(), info.tid.toString(), info.type.toString(), "2", payType.toString())
            }
        } else {
            // Reached only for at least 0.3 without a true Alipay flag; money!! throws if the
            // target or its money is null.
            showPayTypeSelectDialog(info?.money!!.toDouble())
        }
    }

    private fun showPayTypeSelectDialog(money: Double?) {
        val context = activity ?: return
        val selectDialog = XPopup.Builder(context).asCustom(
            WithdrawSelectPayTypeDialog(
                context,
                money!!,
            ) { type ->
                payType = type
                val info = if (mViewModel.isRedWithdrawLiveData.value == true) {
                    mViewModel.redWithdrawInfoLiveData.value
                } else {
                    mViewModel.redFallInfoLiveData.value?.txInfo
                }
                // && binds before ||: a bind is needed only when the chosen channel's flag is
                // false. A null flag counts as bound.
                if (payType == 2 && info?.isZf == false || payType == 1 && info?.isWx == false) {
                    showPayBindDialog()
                } else {
                    submitWithdrawRequest()
                }
            }
        )
        selectDialog.show()
    }

    /**
     * The confirm callback gets the chosen type. 2 stamps lastCashoutTime and starts the Alipay
     * bind, whose result arrives through aliBindLiveData. Any other type starts the WeChat bind,
     * whose result arrives through wxBindLiveData. Closing finishes the screen.
     */
    fun showPayBindDialog() {
        val context = activity ?: return
        val bindDialog = XPopup.Builder(context).asCustom(
            PayBindDialog(
                context,
                payType,
                {
                    // The analytics hint is logged before the bind starts, so it is recorded
                    // whatever the bind result.
                    showPayBindHint("打款失败-立即绑定")
                    if (it == 2) {
                        lastCashoutTime = TimeUtils.currentTimeMillis()
                        mViewModel.bindAlipay()
                    } else {
                        mViewModel.bindWechat(EventCodes.RED_RAIN_BIND_WX)
                    }
                }
            ) {
                activity?.finish()
                showPayBindHint("打款失败-关闭")
            }
        )
        bindDialog.show()
    }

    fun showPayBindHint(desc: String) {
        val isRedWithdraw = mViewModel.isRedWithdrawLiveData.value
        // Reported only when the flag holds false; true or never set skips the event.
        if (isRedWithdraw == false) {
            AnalyticsHelper.reportEvent(AppState.appContext, "redpacketrain-rewarding", "txjl-popup-show", desc)
        }
    }

    fun showCoinResultDialog() {
        val data = mViewModel.redUpdateInfoLiveData.value
        val context = activity ?: return
        val builder = XPopup.Builder(context)
        builder.dismissOnBackPressed(false)
        builder.dismissOnTouchOutside(false)
        // goldYuan!! throws if update info is missing. Confirming leads to the continue dialog
        // with first set to false.
        val dialog = RedFallResultCoinDialog(context, mViewModel.currentGold, data?.goldYuan!!) {
            showContinueDialog(data.goldYuan ?: "", false)
        }
        builder.asCustom(dialog)
        dialog.show()
    }

    /**
     * Shown after a red-withdraw payout; payType is passed so the dialog reflects the channel
     * used.
     */
    private fun showCoinFinishWithdrawDialog() {
        val context = activity ?: return
        val builder = XPopup.Builder(context)
        builder.dismissOnBackPressed(false)
        builder.dismissOnTouchOutside(false)
        val dialog = RedWithdrawDialog(context, payType) {
            // Choice 0 closes the screen. Any other choice opens the customer-service page that
            // the start-up config stored.
            if (it == 0) {
                activity?.finish()
            } else {
                val kefuUrl = SpHelper.getString("ke_fu_url", "")
                WebViewActivity.start(
                    this@RedEnvelopRainFallingFragment.context,
                    kefuUrl,
                    "客服",
                    false
                )
            }
        }
        builder.asCustom(dialog)
        dialog.show()

    }

    private fun showWithdrawSuccessDialog(money: Double?) {
        // The hint and event are logged before the activity check, so they fire even when no
        // dialog can be shown.
        showPayBindHint(if (payType == 2) "到账弹窗-支付宝" else "到账弹窗-微信")
        AnalyticsHelper.getInstance().onEvent(AppState.appContext, "packetrain-txreward")
        val context = activity ?: return
        val builder = XPopup.Builder(context)
        builder.shadowBgColor(Color.parseColor("#cc000000"))
        val build = MakePaymentDialog.Build()
        build.setShowAd(true, "")
        // Maps payType 2 (Alipay) to 0 and anything else to 1 for the payment dialog.
        build.setPayType(if (payType == 2) 0 else 1)
        build.setSubTitle("")
        build.setTitle("提现成功")
        build.setTopImage(R.mipmap.icon_red_fall_withdraw_success_top)
        // Any dismissal closes the screen and posts WithdrawSuccessEvent.
        build.setDismissListener {
            Log.e("redrain", "dismiss--type:$it")
            activity?.finish()
            EventBus.getDefault().post(WithdrawSuccessEvent())
        }
        // A null money becomes the text "null".
        val dialog = build.create(context, money.toString())
        builder.asCustom(dialog)
        dialog.show()
    }

    fun showMoneyDifferDialog(
        topMoney: String,
        totalMoney: String,
        diffMoney: String,
        isDiffMoney: Boolean
    ) {
        // Confirming opens the first-wait dialog only when update info exists; that dialog then
        // leads to withdrawal.
        val data = mViewModel.redUpdateInfoLiveData.value
        val context = activity ?: return
        val builder = XPopup.Builder(context)
        builder.dismissOnBackPressed(false)
        builder.dismissOnTouchOutside(false)
        val dialog = RedFallResultMoneyDiffDialog(context, topMoney, totalMoney, diffMoney, isDiffMoney) {
            if (data != null) {
                showWaitWithdrawFirstResultDialog()
            }
        }
        builder.asCustom(dialog)
        dialog.show()
    }

    fun showContinueDialog(money: String, first: Boolean) {
        // Clearing the guide flag makes later update results follow the non-guide path, where a
        // cash tap goes straight to withdrawal.
        SpHelper.putBoolean("is_red_sign_in_guide", false)
        Log.e("redrain", "是否在导航--设置为false")
        val context = activity ?: return
        val builder = XPopup.Builder(context)
        builder.dismissOnBackPressed(false)
        builder.dismissOnTouchOutside(false)
        // Choice 0 closes the screen; any other choice shows a reward video tagged RED_RAIN_VIDEO.
        val dialog = RedFallResultContinueDialog(context, money, first) {
            if (it == 0) {
                activity?.finish()
            } else {
                mViewModel.showRewardVideo(requireActivity(), EventCodes.RED_RAIN_VIDEO)
            }
        }
        builder.asCustom(dialog)
        dialog.show()
        // Kept so next step 2 can dismiss it before the restart.
        continueDialog = dialog
    }

    private var continueDialog: BasePopupView? = null

    @TrackPoint(desc = "old-new", key = "10jinbi-confirm-show", name = "redpacketrain-progress")
    private fun showWaitWithdrawResultDialog(chaGold: Int) {
        val context = activity ?: return
        val builder = XPopup.Builder(context)
        builder.dismissOnBackPressed(false)
        builder.dismissOnTouchOutside(false)
        val dialog = RedWaitWithdrawDialog(context, chaGold) {
            checkWithdrawCondition()
        }
        builder.asCustom(dialog)
        dialog.show()
    }

    private fun showWaitWithdrawFirstResultDialog() {
        val context = activity ?: return
        val builder = XPopup.Builder(context)
        builder.dismissOnBackPressed(false)
        builder.dismissOnTouchOutside(false)
        // Carries no amount; confirming runs the withdrawal check.
        val dialog = RedWaitFirstWithdrawDialog(context) {
            checkWithdrawCondition()
        }
        builder.asCustom(dialog)
        dialog.show()
    }

    @TrackPoint(desc = "展示次数", key = "jbjl-popup-show", name = "redpacketrain-rewarding")
    fun showCoinDiffResultDialog() {
        val data = mViewModel.redUpdateInfoLiveData.value
        val context = activity ?: return
        val builder = XPopup.Builder(context)
        builder.dismissOnBackPressed(false)
        builder.dismissOnTouchOutside(false)
        // chaGold!! throws if update info or chaGold is missing. The wait dialog gets it as an
        // Int, with 0 if it can't be parsed.
        val dialog = RedFallResultCoinDiffDialog(context, mViewModel.currentGold, data?.chaGold!!) {
            showWaitWithdrawResultDialog(data.chaGold?.toIntOrNull() ?: 0)
        }
        builder.asCustom(dialog)
        dialog.show()
    }

    @TrackPoint(desc = "展示次数", key = "jbjl-popup-show", name = "redpacketrain-rewarding")
    fun showCoinResultDiffFirstDialog() {
        val data = mViewModel.redUpdateInfoLiveData.value
        val context = activity ?: return
        val builder = XPopup.Builder(context)
        builder.dismissOnBackPressed(false)
        builder.dismissOnTouchOutside(false)
        // result_gold and goldYuan must be present or !! throws; the flag is is_type 2. Confirming
        // opens the continue dialog with first set to true.
        val dialog = RedFallResultCoinDiffFirstDialog(
            context,
            mViewModel.currentGold,
            data?.result_gold!!,
            data.goldYuan!!,
            data.is_type == 2
        ) {
            showContinueDialog(data.goldYuan ?: "", true)
        }
        builder.asCustom(dialog)
        dialog.show()
    }

    @TrackPoint(desc = "展示次数", key = "jbjl-popup-show", name = "redpacketrain-rewarding")
    private fun showCoinFinishResultDialog() {
        val context = activity ?: return
        val builder = XPopup.Builder(context)
        builder.dismissOnBackPressed(false)
        builder.dismissOnTouchOutside(false)
        // Shown when u_gold is exactly 100; confirming closes the screen.
        val dialog = RedFallResultCoinFinishDialog(context, mViewModel.currentGold) {
            activity?.finish()
        }
        builder.asCustom(dialog)
        dialog.show()
    }

    // 根据本次红包雨结果选择结果弹窗
    fun showRewardResult() {
        // Decision tree: u_gold "100" shows the finish dialog. Otherwise chaYuan "0.01" or less
        // shows the coin-diff dialog. chaYuan "0.5" with is_type 2 and gold_yu_shu 0 shows the
        // coin result dialog. Everything else shows the diff-first dialog.
        AnalyticsHelper.getInstance().onEvent(AppState.appContext, "packetrain-jbreward")
        AnalyticsHelper.getInstance().onEvent(AppState.appContext, "hbyjltc_view")
        val data = mViewModel.redUpdateInfoLiveData.value
        // u_gold!! and chaYuan!! throw when update info lacks them; unparsable text counts as 0.
        val uGold = data?.u_gold!!.toFloatOrNull() ?: 0f
        if (uGold == 100f) {
            showCoinFinishResultDialog()
        } else {
            val rawChaYuan = data.chaYuan!!
            // An unparsable chaYuan becomes 0 and so picks the coin-diff dialog.
            val lessThan001 = (rawChaYuan.toFloatOrNull() ?: 0f) <= 0.01f
            if (lessThan001) {
                showCoinDiffResultDialog()
            } else {
                if (data.is_type == 2 && data.gold_yu_shu == 0) {
                    showCoinResultDialog()
                    return
                }
                showCoinResultDiffFirstDialog()
            }
        }
    }

    private fun updateRedPacketView(type1: Boolean) {
        // The listener is replaced on each rain-info update, so taps always read the current fall
        // info.
        mDatabind.redPacketFallingView.setRedPacketType(type1)
        mDatabind.redPacketFallingView.setOnRedPacketClickListener(object : RedPacketFallingView.OnRedPacketClickListener {
            override fun onCashClick(dx: Int, dy: Int, isRed: Boolean) {
                // The cash tap is moved onto the UI thread because the core handler changes views
                // and cancels the timer.
                activity?.runOnUiThread {
                    onRedPacketClickCore()
                }
            }

            override fun onRedPacketClick(fire: RedPacketFallingView.FallingItem, flyDirection: Int, animationState: Int) {
                val fallInfoBean = mViewModel.redFallInfoLiveData.value
                // nextInt(10) yields 0..9; a null random throws at the !! below.
                val randomNum = mViewModel.random?.nextInt(10)

                //达到上限后不再中奖
                if (mViewModel.currentGold >= fallInfoBean?.maximumAvailable!!) {
                    mViewModel.currentGold = fallInfoBean.maximumAvailable!!
                    mDatabind.clickResultView.showResult(fire.x, fire.y, flyDirection, animationState, "空", false)
                } else {
                    //数字大于等于7 未中奖
                    if (randomNum!! in 0..6) {
                        mViewModel.currentGold += fallInfoBean.oneGolds!!
                        mDatabind.clickResultView.showResult(fire.x, fire.y, flyDirection, animationState, mViewModel.redFallInfoLiveData.value?.oneGolds.toString(), true)
                    } else {
                        mDatabind.clickResultView.showResult(fire.x, fire.y, flyDirection, animationState, "空", false)
                    }

                }

            }

        })

    }

    /**
     * 点击现金：结束倒计时并请求消耗次数
     */
    private fun onRedPacketClickCore() {
        // Marks a cash-tap end, so outside the guide the update result goes straight to the
        // withdrawal check.
        clickState = 1
        // The rain stops as at the countdown's end, so no later cash tap consumes another play.
        mDatabind.redPacketFallingView.stopRain()
        mDatabind.tvCountDown.text = "0"
        // If the timer still emitted -1, the countdown observer would reset clickState to 0 and
        // call consumeCount a second time.
        mViewModel.countDownTimer?.cancel()
        Log.e("redrain", "点击现金请求-消耗次数")
        mViewModel.consumeCount()
    }

    private fun startRedPacketAnimation() {
        // Loaded on each call and stored in the field so the end listener and onDestroyView share
        // it.
        scaleAnimation = AnimationUtils.loadAnimation(
            activity,
            R.anim.number_scale_anim
        )
        mDatabind.tvStartNumber.startAnimation(scaleAnimation)
        // The listener is attached after the start call but before the first beat ends.
        scaleAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // Trace: 3→2 shows the ready tip and replays, 2→1 hides it and replays, 1→0
                // requests the rain info.
                animationCount--
                if (animationCount == 0) {
                    // Cancelled and detached so the finished animation triggers no further end
                    // callbacks.
                    scaleAnimation?.cancel()
                    scaleAnimation?.setAnimationListener(null)
                    mDatabind.tvStartNumber.clearAnimation()
                    // After 300 ms the rain info is requested; its observer then swaps the intro
                    // views for the rain views.
                    ThreadUtils.postDelayed({
                        // 开场倒数结束，开始红包雨
                        mViewModel.requestRedFallInfo()
                    }, 300L)
                    return
                } else {
                    // Visible only when the count is 2, i.e. after the first beat.
                    mDatabind.ivReadyTip.visibility =
                        if (animationCount != 1 && animationCount != 0) View.VISIBLE else View.GONE
                    // Replays after 500 ms. The let skips the replay once onDestroyView has nulled
                    // the field.
                    ThreadUtils.postDelayed({
                        scaleAnimation?.let { mDatabind.tvStartNumber.startAnimation(it) }
                    }, 500L)
                }
            }
        })
    }

    private fun initViewAspect(savedInstanceState: Bundle?) {
        // View-model setup runs before the status bar styling and the intro countdown.
        mViewModel.initWithdraw(requireActivity())
        mViewModel.loadData(requireActivity())
        activity?.let {
            StatusBarUtils.transparentStatusBar(it)
            StatusBarUtils.setLightMode(it)
            // The status bar is transparent, so this spacer gets its height to keep content below
            // it.
            ViewUtils.setViewHeight(mDatabind.flStatusBar, StatusBarUtils.getStatusBarHeight(activity))
        }
        mDatabind.ivClose.setOnClickListener {
            onCloseClick(it)
        }
        startRedPacketAnimation()
    }

    private fun onCloseClick(view: View) {
        // Close posts RedRainCloseEvent before finishing; unlike back, it carries no hasWithdrawn
        // value.
        EventBus.getDefault().post(RedRainCloseEvent())
        activity?.finish()
    }

}
