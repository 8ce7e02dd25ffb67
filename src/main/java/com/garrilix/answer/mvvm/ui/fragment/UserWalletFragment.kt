/*
 * Shows the wallet balance and a list of withdrawal tasks, and runs a multi-step withdrawal
 * started from a task's button. initData asks the view model for wallet info, and the
 * walletInfoResult observer fills the views and the adapter and keeps withdrawResult. Tapping a
 * claimable task stores selectedRule and selectedPosition. handleWithdraw then picks withdrawType
 * and may pass through account binding, phone verification, a captcha or a rewarded video. Each of
 * these paths ends in proceedWithdraw, which sends step "1" and then step "2" depending on
 * isWithdrawRequested. LiveData observers, EventBus subscribers and the Alipay bind callback
 * resume the flow, and needRefresh makes onResume reload the wallet.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.answer.R
import com.garrilix.answer.databinding.FragmentUserWalletBinding
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.adapter.WithdrawTaskAdapter
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.mvvm.ui.dialog.LimitedActivityDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawAccountDialog
import com.garrilix.answer.mvvm.viewmodel.UserWalletViewModel
import com.garrilix.common.app.AppConfig
import com.garrilix.common.app.AppState
import com.garrilix.common.auth.yidun.YiDunAuthHelper
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.common.event.EventCodes
import com.garrilix.common.event.WithdrawEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.Status
import com.garrilix.common.network.AlipayBindCallback
import com.garrilix.common.utils.LoginUtils
import com.garrilix.common.utils.RouteUtils
import com.garrilix.common.utils.ScreenUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener

import me.hgj.jetpackmvvm.ext.view.gone

import org.greenrobot.eventbus.ThreadMode

import unnamed.AlipayBindHelper
import unnamed.AdLog
import unnamed.SizeUtils
import unnamed.StatusBarUtils
import unnamed.ViewUtils
import unnamed.WalletRefreshListener
import unnamed.onSingleClick

/**
 * As a WalletRefreshListener, refreshWallet reloads the wallet. As an AlipayBindCallback, a
 * successful bind resumes the pending withdrawal for selectedRule.
 */
class UserWalletFragment : BaseVmDbFragment<UserWalletViewModel, FragmentUserWalletBinding>(), WalletRefreshListener,
    AlipayBindCallback {

    /**
     * Used as the tag for every AdLog line written by the captcha listener.
     */
    val logTag: String = UserWalletFragment::class.java.simpleName


    /**
     * Built lazily and shared by the list, the button click handler, and the verification
     * callbacks that clear flags on the item at selectedPosition.
     */
    private val withdrawTaskAdapter by lazy { WithdrawTaskAdapter() }

    /**
     * Created on the first showAdPopup call and reused for later videos.
     */
    private var adPresenter: AdPresenter? = null

    /**
     * Stays -1 until a task with withdraw_status 2 is tapped. Callbacks that call
     * getItem(selectedPosition) assume such a tap has already happened.
     */
    private var selectedPosition = -1

    private var alipayBindHelper: AlipayBindHelper? = null

    /**
     * Set before leaving for the answering screens or after a step-two withdrawal; onResume
     * reloads once and clears it.
     */
    private var needRefresh = false

    override fun layoutId(): Int = R.layout.fragment_user_wallet

    /**
     * The rule being withdrawn. Its is_verify_captcha, is_verify_phone and jlsp_num flags are
     * cleared in place as each check passes, so later proceedWithdraw calls skip steps that are
     * already done.
     */
    private var selectedRule: AnswerWithdrawBean.Result.Rule_list? = null

    /**
     * Set to 1 or 2 by handleWithdraw, sent as the third withdraw argument and passed to the
     * account dialog; it is -1 before the first choice.
     */
    private var withdrawType = -1

    /**
     * Created once by showCaptchaVerify and reused for every captcha shown afterwards.
     */
    private var captchaListener: CaptchaListener? = null

    /**
     * Built on first use and kept so the joinActivityResult observer can dismiss it.
     */
    private var limitDialog: BasePopupView? = null

    /**
     * Built on first use and kept so the takeLivesResult observer can dismiss it.
     */
    private var energyDialog: BasePopupView? = null
    // false 时发起第一步提现请求，true 时发起第二步
    private var isWithdrawRequested = false

    /**
     * Holds the latest wallet payload. Balance, bind flags, bmCgStatus, lives and video_day_num
     * are read from it. Local edits to bind flags and bmCgStatus keep the flow consistent until
     * the next reload replaces it.
     */
    private var withdrawResult: AnswerWithdrawBean.Result? = null

    override fun createObserver() {
        mViewModel.walletInfoResult().observe(this) { state ->
            mDatabind.setWalletState(state)
            // The spinner is stopped for every emission, including a null state, before the
            // recycled and null checks return.
            mDatabind.refreshLayout.setRefreshing(false)

            if (isRecycled() || state == null) {
                return@observe
            }
            // Replaced on every non-null state, not only on success, so the balance text follows
            // whatever data came back.
            withdrawResult = state.data
            mDatabind.tvMoney.text = withdrawResult?.money
            when (state.status) {
                Status.SUCCESS -> {
                    val levelWithdraw = withdrawResult?.level_withdraw
                    mDatabind.apply {
                        tvLevelTitle.text = levelWithdraw?.title
                        tvLevelDesc.text = levelWithdraw?.desc
                        // The rules panel is hidden when rule_list is null or empty.
                        flLevelRules.visibility =
                            if (levelWithdraw?.rule_list.isNullOrEmpty()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                    }
                    val withdrawTaskList = levelWithdraw?.rule_list
                    withdrawTaskAdapter.setList(withdrawTaskList)
                    // isEmpty() == false is true only for a non-null, non-empty list. For example,
                    // a null rule_list shows tvNoData, and a list of 3 hides it.
                    mDatabind.tvNoData.visibility =
                            if (withdrawTaskList?.isEmpty() == false) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                }

                else -> {
                    // Any non-success status hides the empty hint, leaving only the balance text
                    // updated.
                    mDatabind.tvNoData.gone()
                }
            }
        }

        /*提现获取任务回调
         * */
        mViewModel.withdrawResultData().observe(this) { data ->
            if (isRecycled()) {
                return@observe
            }
            // First response of the two-step withdrawal. Non-null data flips the flag, so the next
            // proceedWithdraw sends "2". Null data leaves it false, so a retry sends "1" again.
            if (!isWithdrawRequested) {
                isWithdrawRequested = data != null

                if (data != null) {
                    // A rule with jlsp_num 1 needs a rewarded video first.
                    // onUserWalletWithdrawEvent clears jlsp_num and resumes with step 2.
                    if (selectedRule?.jlsp_num ?: 0 == 1) {
                        showAdPopup()
                        return@observe
                    }
                    // Passing true lets a rule with is_verify_captcha insert the captcha before
                    // step 2 is sent.
                    proceedWithdraw(true)
                }
            } else {
                if (data != null) {
                    // Step two succeeded: the account dialog shows the returned amount and tips,
                    // and the wallet is reloaded now and again on resume.
                    needRefresh = true
                    showWithdrawAccountDialog(data.money.orEmpty(),data.withdraw_tips_title.orEmpty(),data.withdraw_tips.orEmpty(),withdrawType)
                    loadWalletData()  // 刷新钱包
                } else {
                    if (!TextUtils.isEmpty(null)) {
                        ToastHelper.showToast("")
                    }
                }
            }
        }
        /**
         * 参与激励频次活动点击跳转回调
         */
        mViewModel.joinActivityResult().observe(this) { joinStatus ->
            if (isRecycled()) {
                return@observe
            }
            // Only the string "1" counts as joined. Setting bmCgStatus to 2 locally makes
            // navigateNextStep skip the limited-activity and energy checks and open
            // AnswerQYActivity.
            if (TextUtils.equals(joinStatus, "1")) {
                limitDialog?.dismiss()  // 关闭弹窗
                withdrawResult?.bmCgStatus = 2
                navigateNextStep()
            }
        }

        /* 暂无体力值，观看广告领取体力值回调
         * */
        mViewModel.takeLivesResult().observe(this) { takeLivesBean ->
            energyDialog?.dismiss()
            if (takeLivesBean != null) {
                ToastHelper.showToast("免费领能量成功")
            }
        }
        /**
         * 绑定微信回调
         */
        mViewModel.bindWxResult().observe(this) {
            if (it) {
                ToastHelper.showToast("绑定微信成功")
                // Marks WeChat as bound locally, so a repeated tap before the reload does not
                // start binding again.
                withdrawResult?.bind_wx=true
                // 检查是否需要手机验证
                if (selectedRule?.is_verify_phone == 1) {
                    verifyPhoneOrProceed()
                } else {
                    proceedWithdraw(false)  // 发起提现
                }
            } else {
                ToastHelper.showToast("绑定微信失败")
            }
        }

        /**
         * 手机验证回调
         */
        mViewModel.phoneVerifyResult().observe(this, { isVerifySuccess ->
            if (isRecycled()) {
                return@observe
            }
            if (isVerifySuccess) {
                // Clears the phone flag on both the list item and selectedRule, so proceedWithdraw
                // and later taps do not ask again.
                withdrawTaskAdapter.getItem(selectedPosition).apply {
                    is_verify_phone = 0
                }
                selectedRule?.apply {
                    is_verify_phone = 0
                }
                ToastHelper.showToast("手机号认证成功")
                proceedWithdraw(false)  // 发起提现
            } else {
                // When the token check fails, YiDunAuthHelper is re-initialised with a callback
                // that falls back to the message auth screen.
                YiDunAuthHelper.getInstance().init(getActivity()!!, {
                    if (!isRecycled()) {
                        startMessageAuthActivity()
                    }
                })
            }
        })

        /* 易盾行为校验结果
         * */
        mViewModel.captchaVerifyResult().observe(this) { result ->
            if (isRecycled()) {
                return@observe
            }
            // Only an explicit true advances the flow; failures are reported through
            // verifyErrorResult.
            if (result.result == true) {
                withdrawTaskAdapter.getItem(selectedPosition).apply {
                    is_verify_captcha = false
                }
                selectedRule?.apply {
                    is_verify_captcha = false
                }
                // 检查是否需要先进行手机认证
                if (selectedRule?.is_verify_phone == 1) {
                    // After the captcha, a rule that also needs phone verification goes through
                    // verifyPhoneOrProceed before any withdraw call.
                    verifyPhoneOrProceed()
                } else {
                    // 发起提现
                    proceedWithdraw(false)
                }
            }
        }

        /**
         * 提现验证的不管是易盾行为校验，还是手机号验证，还是滑动验证码，回调错误，错误信息则由当前接口返回
         */
        mViewModel.verifyErrorResult().observe(this) {
            if (isRecycled()) {
                return@observe
            }
            if (it != null) {
                // When the server reports captcha_verify_out, the shared Captcha instance is
                // destroyed and its error text is shown.
                if (it.captcha_verify_out == true) {
                    try {
                        Captcha.getInstance().destroy()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (!TextUtils.isEmpty(it.captcha_verify_out_text)) {
                    ToastHelper.showToast(it.captcha_verify_out_text)  // 显示错误信息
                }
            }
        }
    }

    override fun initData() {
        // The fragment is bound into the layout before the first load, so layout expressions can
        // reference it.
        mDatabind.setFragment(this)
        loadWalletData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers receive
        // events only while the view exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        mDatabind.titleBar.root.setBackgroundColor(Color.WHITE)
        // The helper reports through onAlipayBindSuccess or onAlipayBindFailed on this fragment.
        alipayBindHelper = AlipayBindHelper(context, this)
        initStatusBar()
        initYiDunAuth()
        initTaskList()
        initEvent()
    }

    private fun loadWalletData() {
        mViewModel.requestWalletInfo()
    }

    private fun proceedWithdraw(shouldShowCaptcha: Boolean) {
        // The captcha is inserted only when the caller allows it and the rule still requires it.
        // Callers resuming after binding, phone checks or the video pass false.
        if (shouldShowCaptcha && selectedRule?.is_verify_captcha == true) {
            showCaptchaVerify()
            return
        }
        // 点击提现，发起提现
        mViewModel.withdraw(
            if (!isWithdrawRequested) "1" else "2",
            selectedRule?.withdraw_id.toString(),
            withdrawType.toString()
        )
    }

    private fun verifyPhoneOrProceed() {
        if (isRecycled()) return
        // Stops when LoginUtils.checkPhoneAuth() returns false. Otherwise requestPermission takes
        // over and leads to verifyPhone or the message auth screen.
        if (!LoginUtils.checkPhoneAuth()) {
            return
        }
        requestPermission()
    }

    private fun showWithdrawAccountDialog(
        amountText: String,
        titleText: String,
        subtitleText: String,
        type: Int?
    ) {
        if (getActivity() == null) return
        popupBuilder()
            .maxWidth(ScreenUtils.getScreenHeight(getContext()))
            .asCustom(
                WithdrawAccountDialog(
                    getActivity()!!,
                    amountText,
                    titleText, subtitleText = subtitleText,
                    type,
                    continueAnswerListener = {
                        needRefresh = true
                        navigateNextStep()
                    }
                )
            ).show()
    }

    private fun initTaskList() {
        mDatabind.recyclerView.apply {

            layoutManager = LinearLayoutManager(context)
            // Adds 13dp spacing between rows.
            addItemDecoration(LinearSpacingItemDecoration(SizeUtils.dp2px(13f), 0, false))
            adapter = withdrawTaskAdapter
        }
        // Only clicks on stv_status_btn reach the child click listener below.
        withdrawTaskAdapter.addChildClickViewIds(R.id.stv_status_btn)  // 提现按钮点击事件
        withdrawTaskAdapter.setOnItemChildClickListener { _, view, position ->
            // 根据 position 获取当前的 item 数据
            val item = withdrawTaskAdapter.getItem(position)
            when (view.id) {
                R.id.stv_status_btn -> {  // 检查是否是提现按钮的点击事件
                    // Status 1 sends the user to answer questions, and status 2 starts a
                    // withdrawal. Any other status does nothing.
                    when (item.withdraw_status) {  // 根据提现状态执行不同的逻辑
                        1 -> {  // 状态为 1 表示可以去完成任务
                            needRefresh = true  // 标记需要刷新
                            navigateNextStep()
                        }

                        2 -> {  // 状态为 2 提现可领取
                            // Resetting the flag makes every new tap start the server exchange at
                            // step "1".
                            isWithdrawRequested = false
                            selectedRule = item
                            selectedPosition = position
                            handleWithdraw()
                        }
                    }
                }
            }
        }
    }

    private fun checkLimitedActivity() : Boolean{
        // bmCgStatus 1 shows the activity dialog and returns true, which makes navigateNextStep
        // stop. A null status counts as 0.
        return if ((withdrawResult?.bmCgStatus?:0) == 1) {
            showLimitedActivityDialog()
            true
        } else {
            false
        }
    }
    //发起提现
    private fun handleWithdraw() {
        // The rule amount is compared with the balance string parsed as a float, with a null
        // balance read as "0". For example, a rule of 0.5 against a balance of "0.3" shows the
        // insufficient-balance toast and stops.
        if ((selectedRule?.money?:0f) > (withdrawResult?.money?:"0").toFloat()) {
            ToastHelper.showToast("账户余额不足\n无法提现")
            return
        }
        // 获取当前绑定状态
        val isBindWx = withdrawResult?.bind_wx
        val isBindZfb = withdrawResult?.bind_zfb
        val money = selectedRule?.money ?: 0f
        // 确保上下文不为空
        if (getActivity() == null) return
        // 根据绑定状态和提现金额决定提现方式
        when {
            // A null bind flag is not false. An unknown Alipay state falls to the else branch and
            // uses type 2. When neither account is bound, this returns, and the flow continues
            // from the bind callbacks (onAlipayBindSuccess, bindWxResult).
            isBindZfb == false && isBindWx == false -> {
                // setExternalJump(true) is set before every bind or captcha that leaves this
                // screen.
                AppConfig.setExternalJump(true)
                withdrawType = if (money < 0.3) 2 else 1
                if (money < 0.3) {
                    alipayBindHelper?.startBind()
                }  else {
                    mViewModel.bindWx(getActivity()!!)
                }
                return
            }

            isBindZfb == false -> {
                if (money < 0.3) {
                    withdrawType = 2
                    AppConfig.setExternalJump(true)
                    alipayBindHelper?.startBind()
                    return
                }
                withdrawType = 1
                if (isBindWx == false) {
                    AppConfig.setExternalJump(true)
                    mViewModel.bindWx(getActivity()!!)  // 绑定微信
                    return
                }
            }

            else -> {
                // The else branch is taken whenever bind_zfb is not false, regardless of amount or
                // WeChat state.
                withdrawType = 2
            }
        }

        // 检查是否需要先进行手机认证
        if (selectedRule?.is_verify_phone == 1) {
            verifyPhoneOrProceed()
        } else {
            proceedWithdraw(false)  // 发起提现
        }
    }


    private fun showAdPopup() {
        // The presenter is bound to the hosting activity and created only once.
        if (adPresenter == null) {
            adPresenter = AdPresenter.create(activity)
        }

        adPresenter?.let { presenter ->
            presenter.loadVideo(EventCodes.WITHDRAW_AD, "", "")

            presenter.setAdCallback(null)

            presenter.showVideo(1014, activity)
        }
    }

    private fun showEnergyOverDialog() {
        if (getActivity() == null) return
        // Built once; its ad button calls takeLives, and the takeLivesResult observer closes it.
        if (energyDialog == null) {
            popupBuilder()
                .maxWidth(ScreenUtils.getScreenHeight(getContext()) - SizeUtils.dp2px(40f))
                .asCustom(EnergyOverDialog(
                    getActivity()!!, clickAdLimit = {
                        mViewModel.takeLives()
                    }
                ))
                .also { energyDialog = it }
        }
        energyDialog?.show()
    }

    //初始化沉浸式
    private fun initStatusBar() {
        // Makes the status bar transparent with dark icons, and sizes flStatusBar to the status
        // bar height so content starts below it.
        StatusBarUtils.transparentStatusBar(activity)
        StatusBarUtils.setLightMode(activity)
        ViewUtils.setViewHeight(mDatabind.flStatusBar,
            StatusBarUtils.getStatusBarHeight(activity)
        )
    }

    override fun onAlipayBindFailed(msg: String?) {
        if (isRecycled()) {
            return
        }
        ToastHelper.showToast("绑定支付宝失败，请稍后再试！")
    }
    override fun onAlipayBindSuccess() {
        if (isRecycled()) {
            return
        }
        ToastHelper.showToast("绑定支付宝成功")
        // Without a selected rule there is no withdrawal to resume, so the bind flag is left
        // unchanged.
        if (selectedRule == null) return
        withdrawResult?.bind_zfb = true
        // 检查是否需要手机验证
        if (selectedRule?.is_verify_phone == 1) {
            verifyPhoneOrProceed()
        } else {
            proceedWithdraw(false)  // 发起提现
        }
    }

    /**
     * Called from outside through WalletRefreshListener; it reloads the wallet like a
     * pull-to-refresh.
     */
    override fun refreshWallet() {
        loadWalletData()
    }

    private fun initYiDunAuth() {
        if (getActivity() == null) return
        // The callback passed here opens the message auth screen, but only while the fragment is
        // not recycled.
        YiDunAuthHelper.getInstance().init(getActivity()!!, {
            if (!isRecycled()) {
                startMessageAuthActivity()
            }
        })
    }

    //滑动验证码
    private fun showCaptchaVerify() {
        AppConfig.setExternalJump(true)
        // The listener reads selectedRule when it is called, so reusing it across captchas always
        // uses the current rule's captcha_id.
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onClose(closeType: Captcha.CloseType) {
                    // 回调的关闭类型，Captcha.CloseType.USER_CLOSE用户主动关闭，
                    // Captcha.CloseType.VERIFY_SUCCESS_CLOSE校验通过，流程自动关闭
                    if (closeType == Captcha.CloseType.USER_CLOSE) {
                        AdLog.d(logTag, "YiDunVerify onClose 用户关闭验证码 ")
                    } else if (closeType == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                        AdLog.d(logTag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                    } else if (closeType == Captcha.CloseType.TIP_CLOSE) {
                        AdLog.d(logTag, "YiDunVerify onClose loading关闭")
                    }
                }

                override fun onError(code: Int, msg: String) {
                    AdLog.d(logTag, "YiDunVerify code = $code msg = $msg")
                }

                override fun onReady() {
                    AdLog.d(logTag, "YiDunVerify onReady")
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    AdLog.d(
                        logTag,
                        "YiDunVerify result = $result validate = $validate msg = $msg"
                    )
                    // A non-empty validate token is checked on the server against the rule's
                    // captcha_id, with the result arriving in captchaVerifyResult. An empty token
                    // calls onCaptchaFail.
                    if (!TextUtils.isEmpty(validate)) {
                        AdLog.d(logTag, "YiDunVerify 验证成功 ")
                        if (selectedRule==null){
                            return
                        } else {
                            mViewModel.verifyCaptcha(validate, selectedRule?.captcha_id ?: "")
                        }
                    } else {
                        AdLog.d(logTag, "YiDunVerify 验证失败 ")
                        mViewModel.onCaptchaFail()
                    }
                }
            }
        }

        // Without a captcha_id nothing is shown and the withdrawal waits, because proceedWithdraw
        // has already returned.
        if (selectedRule != null && !TextUtils.isEmpty(selectedRule?.captcha_id)) {
            val captchaId = selectedRule?.captcha_id
            // verify_mode is compared with the enum's string name; a match uses MODE_CAPTCHA and
            // anything else uses MODE_INTELLIGENT_NO_SENSE.
            val isModeCaptcha = CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == selectedRule?.verify_mode
            AdLog.d(
                logTag,
                "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha"
            )
            // Builds a small captcha with a 10000 ms timeout, with debug mode following AppState.
            val builder = CaptchaConfiguration.Builder()
                .captchaId(captchaId)
                .size("small")
                .mode(if (isModeCaptcha) CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                .listener(captchaListener)
                .timeout(10000)
                .debug(AppState.instance.isDebug())
                .build(activity)
            //初始化，验证码二次验证
            Captcha.getInstance().init(builder).validate()
        }
    }

    private fun initEvent() {
        // 返回
        mDatabind.ivBack.onSingleClick {
            activity?.finish()
        }

        // 点击余额明细
        mDatabind.tvWithdrawDetail.onSingleClick {
            RouteUtils.navigate("/b_walk_feed/NewWithDrawDataActivity")
        }
        // 点击提现
        mDatabind.tvBtnWithdraw.onSingleClick {
            if (getActivity() == null) return@onSingleClick
            RouteUtils.navigate("/b_walk_feed/NewWithDrawActivity")
        }
        // 刷新数据
        mDatabind.refreshLayout.setOnRefreshListener {
            loadWalletData()
            // This is a backup stop for the spinner after 4000 ms in case no result arrives; the
            // walletInfoResult observer normally stops it first.
            mDatabind.root.postDelayed({
                if (isRecycled()) {
                    return@postDelayed
                }
                mDatabind.refreshLayout.setRefreshing(false)
            }, 4000)
        }
    }


    private fun startMessageAuthActivity() {
        try {
            // The screen class is looked up by name. If the lookup fails, the exception is printed
            // and nothing opens. The extra carries POSITION_USER_WALLET.
            activity?.startActivity(Intent(getActivity(), Class.forName("com.garrilix.walk" +
                    ".auth.activity.MessageAuthActivity")).apply {
                putExtra("position", EventCodes.POSITION_USER_WALLET)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
    * 限时活动提示dialog
    * */
    private fun showLimitedActivityDialog() {
        // Built only once and only while an activity is attached; later calls just show it again.
        if (limitDialog == null && getActivity() != null) {
            limitDialog = popupBuilder()
                .maxWidth(ScreenUtils.getScreenHeight(getContext()))
                .asCustom(LimitedActivityDialog(getActivity()!!, object : LimitedActivityDialog.ClickListener {
                    //活动规则链接跳转
                    override fun onRuleClick() {
                        // An empty or null rules link shows a toast instead of opening the web
                        // view.
                        val link = withdrawResult?.ctivity_rules_link
                        if (!TextUtils.isEmpty(link)) {
                            activity?.startActivity(Intent(context, WebViewActivity::class.java).apply {
                                putExtras(
                                    bundleOf(
                                        "web_url" to link,
                                        "web_titlebar_bg_is_alpha" to true,
                                    ),
                                )
                            })
                        } else {
                            ToastHelper.showToast("暂无链接")
                        }
                    }

                    override fun onSkipClick() {
                    }

                    override fun onJoinClick() {
                        // The join result comes back through joinActivityResult, which dismisses
                        // this dialog and continues.
                        mViewModel.joinLimitedActivity()
                    }
                }))
        }
        limitDialog?.show()
    }

    /**
     * Checks run in order: limited activity, then energy, then answering. For example, bmCgStatus
     * 0 with lives 0 and video_day_num 2 shows the energy dialog; with video_day_num 0 it shows
     * the exhausted toast.
     */
    private fun navigateNextStep() {
        //校验限制活动
        if (checkLimitedActivity()) {
            return
        }
        //校验观看广告领取能量
        if (withdrawResult?.bmCgStatus != 2 && (withdrawResult?.lives ?: 0) <= 0) {
            if ((withdrawResult?.video_day_num ?: 0) > 0) {
                showEnergyOverDialog()
            } else {
                ToastHelper.showToast("可领取的体力值已领取完毕！")
            }
            return
        }
        // bmCgStatus 2 opens AnswerQYActivity; any other value opens AnswerIdiomNewFragment in a
        // replace-fragment activity.
        if (withdrawResult?.bmCgStatus != 2) {
            BaseReplaceFragmentActivity.start(AnswerIdiomNewFragment(),getActivity()) //进行答题
        } else {
            startActivity(Intent(getActivity(),AnswerQYActivity::class.java))
        }
    }

    //接收提现广告的回调
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserWalletWithdrawEvent(event: WithdrawEvent?) {
        // Clearing jlsp_num on the rule and the list item stops the video from being asked for
        // again. isWithdrawRequested is already true here, so proceedWithdraw sends step "2".
        if (event?.type() == EventCodes.WITHDRAW_AD) {
            selectedRule?.jlsp_num = 0
            withdrawTaskAdapter.getItem(selectedPosition).jlsp_num = 0
            proceedWithdraw(false)
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun requestPermission() {
        val deniedPermissions = mutableListOf<String>()
        val mContext = context ?: return
        // API 30 and above use READ_PHONE_NUMBERS; older versions use READ_PHONE_STATE.
        val permission = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                Manifest.permission.READ_PHONE_NUMBERS
            }

            else -> {
                Manifest.permission.READ_PHONE_STATE
            }
        }
        try {
            if (ContextCompat.checkSelfPermission(mContext, permission) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                deniedPermissions.add(permission)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With the permission already granted, a non-empty token and business id go to
        // verifyPhone; otherwise the message auth screen opens.
        if (deniedPermissions.isEmpty()) {
            //已经同意过权限了
            YiDunAuthHelper.getInstance().getToken { token, businessid ->
                if (token.isNotEmpty() && businessid.isNotEmpty()) {
                    if (!isRecycled()) {
                        mViewModel.verifyPhone(token, businessid)
                    }
                } else {
                    if (!isRecycled()) {
                        startMessageAuthActivity()
                    }
                }
            }
        } else {
            try {
                // Request code 1000 is matched in onRequestPermissionsResult. If the request
                // throws, the flow falls back to message auth.
                requestPermissions(deniedPermissions.toTypedArray(), 1000)
            } catch (e: Exception) {
                e.printStackTrace()
                startMessageAuthActivity()
            }
        }
    }

    //验证微信绑定成功
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWxEvent(event: BindWXEvent?) {
        if (isRecycled()) {
            return
        }
        // Only a non-empty code whose position equals POSITION_USER_WALLET as a string is used;
        // bindWxResult carries the outcome.
        if (event != null && !TextUtils.isEmpty(event.getCode()) && TextUtils.equals(
                event.getPosition(), "" + EventCodes.POSITION_USER_WALLET
            )
        ) {
            //微信绑定成功回调
            mViewModel.bindWxByCode(event.getCode())
        }
    }

    //验证用户实名成功
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: com.garrilix.common.bean.walk.UserVerityEvent?) {
        if (isRecycled()) {
            return
        }
        if (event == null)
            return
        // A successful identity check reloads the wallet and sends the withdraw without a captcha.
        if (event.isSuccess) {
            loadWalletData()
            proceedWithdraw(false)
        }
    }

    override fun onDestroyView() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1000) {
            // The token is fetched whether or not the permission was granted; an empty token or
            // business id falls back to message auth.
            YiDunAuthHelper.getInstance().getToken { token, businessid ->
                if (token.isNotEmpty() && businessid.isNotEmpty()) {
                    if (!isRecycled()) {
                        mViewModel.verifyPhone(token, businessid)
                    }
                } else {
                    if (!isRecycled()) {
                        startMessageAuthActivity()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads at most once per flag set, then clears it.
        if (needRefresh) {
            loadWalletData()
            needRefresh = false
        }
    }
}
