/*
 * Shows withdrawal amounts in a full-screen dialog anchored to the bottom, and moves one
 * withdrawal through checks, account binding, verification and the final request to
 * WithdrawViewModel. initData asks the view model for user info and extra rewards. Each LiveData
 * observed in createObserver feeds one handler, which updates the grid or the submit button, or
 * resumes the flow. routeWithdraw and submitWithdraw run again after each dialog, video, binding
 * or verification result and stop at the first step still pending. Progress therefore lives in
 * shared state: selectRuleBean flags, withdrawUserInfo bindings, payType and the view model's
 * withdrawStage. One instance is kept in the companion and reused until dismissWithdraw clears it.
 */
package com.garrilix.jxjb.withdraw.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.garrilix.answer.mvvm.ui.dialog.MakePaymentDialog
import com.garrilix.answer.mvvm.ui.dialog.PayBindDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawExtraDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawSelectPayTypeDialog
import com.garrilix.answer.mvvm.ui.fragment.NineLotteryFragment
import com.garrilix.common.app.AppState
import com.garrilix.common.auth.yidun.YiDunAuthHelper
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.tx.EwjlBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.tx.WithdrawNoteRuleBean
import com.garrilix.common.bean.tx.WithdrawUserInfo
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.VideoType
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.utils.ClickUtils
import com.garrilix.common.utils.TimeUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.common.widget.GridSpacingItemDecoration
import com.garrilix.jxjb.ui.dialog.WithdrawBigVerifyDialog
import com.garrilix.jxjb.ui.dialog.WithdrawCloseExtraDialog
import com.garrilix.jxjb.ui.dialog.WithdrawGoldDialogFragment
import com.garrilix.jxjb.ui.dialog.WithdrawTaskDialog
import com.garrilix.jxjb.ui.dialog.WithdrawTipDialog
import com.garrilix.jxjb.withdraw.activity.WithdrawActivity
import com.garrilix.jxjb.withdraw.adapter.WithdrawItemAdapter
import com.garrilix.jxjb.withdraw.viewmodel.WithdrawViewModel
import com.garrilix.mvvm.base.BaseVmDbDialogFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.walk.R
import com.garrilix.walk.databinding.FragmentWithdrawBinding
import com.garrilix.walk.dialog.RandomTxGoldDialog
import com.garrilix.walk.home.activity.NewWithDrawDataActivity
import com.garrilix.walk.home.view.NewHomeStepView
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsHelper
import unnamed.ImageLoader
import unnamed.SizeUtils
import unnamed.StatTracker
import unnamed.StatusBarUtils
import unnamed.TrackPoint
import unnamed.UserManager

/**
 * mViewModel and mDatabind, used throughout, come from BaseVmDbDialogFragment typed with
 * WithdrawViewModel and FragmentWithdrawBinding.
 */
class WithdrawFragment : BaseVmDbDialogFragment<WithdrawViewModel, FragmentWithdrawBinding>() {

    /**
     * Chosen payment route: 2 goes with the bindZfb flag and bindAlipay, and 1 goes with bindWx,
     * bindWechat and submitWithdraw. Dialogs get 0 for 2 and 1 for anything else. It starts at 2
     * and is overwritten by routeWithdraw, the pay type dialog and submitWithdraw, so it holds the
     * last route taken when a result comes back.
     */
    private var payType = 2

    /**
     * 当前选择金币数提现信息
     */
    private var selectRuleBean: WithdrawNoteRuleBean? = null

    /**
     * 用户信息
     */
    private var withdrawUserInfo: WithdrawUserInfo? = null
    /**
     * Created on first use in initRecyclerView. The selection is kept on each bean's isSelect
     * flag, not in the adapter.
     */
    private val withdrawAdapter by lazy { WithdrawItemAdapter() }

    /**
     * 点击绑定支付宝的时间，绑定成功后用来计算绑定耗时
     */
    private var clickAliTime = 0L
    /**
     * Withdraw id to preselect, compared as text with each rule's withdrawId.
     * showWithdrawDialogWithSelect sets it and showWithdrawDialog clears it. Null or empty makes
     * selectDefaultWithdrawItem pick the first rule.
     */
    private var selectWithdrawId: String? = null

    /**
     * Saved value of NewHomeStepView.isShowView; false also means nothing is saved.
     */
    private var NewHomeStepViewStatue = false

    override fun onDestroy() {
        super.onDestroy()
        // Restores the flag value that onResume saved, and forgets it for the next show of this
        // instance.
        NewHomeStepView.isShowView = NewHomeStepViewStatue
        NewHomeStepViewStatue = false
        AnalyticsHelper.getInstance().onEvent(AppState.appContext, "cashoutpage_view")
    }

    companion object {

        /**
         * Tag under which showWithdrawDialog adds the shared instance to a FragmentManager.
         */
        private var Tag = "WithdrawFragment"

        /**
         * Shared instance returned by getInstance; dismissWithdraw sets it back to null only when
         * the host is WithdrawActivity.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: WithdrawFragment? = null

        /**
         * Creates the instance on the first call and returns that same one on later calls until it
         * is cleared.
         */
        @JvmStatic
        fun getInstance(): WithdrawFragment {
            if (instance == null) {
                instance = WithdrawFragment()
            }
            return instance!!
        }

        fun getTag() = Tag
    }

    override fun layoutId() = R.layout.fragment_withdraw

    override fun isFullScreen() = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bottom gravity is set before the base class builds the view.
        setGravity(Gravity.BOTTOM)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only when hosted by WithdrawActivity does the root get the color_99000000 background;
        // shown as a dialog elsewhere, it keeps the layout's own.
        if (activity is WithdrawActivity) {
            mDatabind.rootLayout.setBackgroundResource(R.color.color_99000000)
        }
        // The layout calls the ProxyClick methods through its click variable.
        mDatabind.click = ProxyClick()
        activity?.let {
            StatusBarUtils.transparentStatusBar(it)
        }

        //初始化提现金额列表
        initRecyclerView()
        // Captcha setup needs the hosting activity and runs before any startCaptchaVerify call
        // from checkVerify.
        mViewModel.initCaptcha(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        // Remembers the home step view flag and hides it while this page is shown. A later resume
        // finds it hidden by this page and keeps what was remembered. onDestroy writes it back.
        NewHomeStepViewStatue = NewHomeStepViewStatue || NewHomeStepView.isShowView
        NewHomeStepView.isShowView = false
        AnalyticsHelper.getInstance().onEvent(AppState.appContext, "cashoutpage_view")
    }

    inner class ProxyClick {

        @TrackPoint(
            desc = "提现页-立即提现按钮",
            key = "cashout-popup-click",
            name = "cashout",
        )
        fun clickWithdrawBtn() {
            // Both values arrive only with onWithdrawListLoaded, so taps before user info loads do
            // nothing.
            if (selectRuleBean != null && withdrawUserInfo != null) {
                AnalyticsHelper.getInstance().onEvent(requireActivity(), "cashoutpg-click")
                routeWithdraw()
            }
        }

        //关闭：有未解锁的随机金额时先弹挽留弹窗
        fun checkWithdrawCondition() {
            if (withdrawUserInfo == null || withdrawUserInfo?.withdrawNoteRules.isNullOrEmpty()) {
                dismissWithdraw()
            } else {
                // The first random rule with jhjiesuo true opens the retention dialog. The return
                // inside the inline forEach leaves the whole method, so dismissWithdraw below runs
                // only when no rule matched.
                withdrawUserInfo?.withdrawNoteRules?.forEach {
                    if ("random" == it.type && it.jhjiesuo == true) {
                        showWithdrawExtraCloseDialog()
                        return
                    }
                }
                dismissWithdraw()
            }
        }

        //打开提现记录页面
        fun openWithdrawDataPage() {
            // Taps rejected by ClickUtils.isNotFastClick are ignored here and in the other guarded
            // handlers.
            if (!ClickUtils.isNotFastClick())
                return

            startActivity(Intent(activity, NewWithDrawDataActivity::class.java))
        }

        fun openWithdrawRules() {
            if (!ClickUtils.isNotFastClick())
                return
            // txguizeUrl is passed as it is, including null before user info loads.
            WebViewActivity.start(activity, withdrawUserInfo?.txguizeUrl, "", false)
        }

        fun showGetCoinDialog() {
            showAdTransitionDialog("coin")
        }

        //立即领取按钮点击
        fun onEarnMoneyClick() {
            if (!ClickUtils.isNotFastClick())
                return

            // updateSubmitButton shows earnMoneyTip only when the balance is below the selected
            // amount and yundong_red_remain is not 0. Its visibility therefore chooses between the
            // coin video offer and a normal withdraw.
            if (mDatabind.earnMoneyTip.visibility == View.VISIBLE) {//提现金额不足，点击观看视频赚钱
                AnalyticsHelper.getInstance().onEvent(requireActivity(), "cashoutpg-earnmoney-click")
                showGetCoinDialog()
                return
            }
            clickWithdrawBtn()
        }

        //额外赚取任务的点击，显示额外赚取弹窗
        fun onExtraVideoClick() {
            if (!ClickUtils.isNotFastClick())
                return
            // Only the first extra reward entry is used. finishNum is the count done and needNum
            // the target, the same reading onExtraRewardListLoaded uses.
            val withdrawExtraBean = mViewModel.extraRewardList.value
            if (withdrawExtraBean.isNullOrEmpty()) {
                return
            }
            val doNumber = withdrawExtraBean[0].needNum
            val passNumber = withdrawExtraBean[0].finishNum
            AnalyticsHelper.getInstance().onEvent(requireActivity(), "cashoutpg-vedio-click")
            showWithdrawExtraDialog(passNumber!!, doNumber!!)
        }

        //额外赚取提现金额视频
        fun startExtraAdVideo() {
            // The reward video is tagged WITHDRAW_EXTRA, unlike WITHDRAW_TASK in go2FinishTask.
            mViewModel.startRewardVideo(requireActivity(), VideoType.WITHDRAW_EXTRA)
        }
    }

    override fun createObserver() {
        // Observers are tied to this fragment's lifecycle and each LiveData goes to exactly one
        // handler. Several handlers ignore the value and use the emission only as a trigger.
        mViewModel.userInfoData.observe(this) {
            onWithdrawListLoaded(it)
        }
        mViewModel.extraRewardList.observe(this) {
            onExtraRewardListLoaded(it)
        }
        mViewModel.showExtraDialogEvent.observe(this) {
            onTaskProgressChanged(it)
        }
        mViewModel.wechatBindResult.observe(this) {
            onWechatBindResult(it)
        }
        mViewModel.alipayBindResult.observe(this) {
            onPayBindResult(it)
        }
        mViewModel.withdrawResult.observe(this) {
            onWithdrawResult(it)
        }
        mViewModel.phoneTokenList.observe(this) {
            onPhoneTokenListChanged(it)
        }
        mViewModel.phoneVerifyResult.observe(this) {
            onVerifyPhoneResult(it)
        }
        mViewModel.showTaskDialogEvent.observe(this) {
            onTaskDialogRequest(it)
        }
        mViewModel.extraWithdrawFlag.observe(this) {
            onExtraWithdrawFlagChanged(it)
        }
        mViewModel.showGoldDialogEvent.observe(this) {
            onShowGoldDialogRequest(it)
        }
        mViewModel.retryWithdrawEvent.observe(this) {
            onRetryWithdraw(it)
        }
    }

    override fun initData() {
        super.initData()

        // Verification setup comes before the first user info request. The third argument is
        // "userInfo" here and "random" for the refresh in onWithdrawResult.
        mViewModel.initVerify(requireContext())
        mViewModel.requestUserInfo(UserManager.getInstance().userId, "1", "userInfo")//获取最新个人信息
        // The extra reward list is requested again, with "1" or "2", when the nine-lottery dialog
        // is dismissed or closed.
        mViewModel.requestExtraReward("1")
    }

    /**
     * 初始化提现金币列表
     */
    private fun initRecyclerView() {
        // Three columns, with 8dp spacing in both directions.
        initRecycler(mDatabind.recycler, GridLayoutManager(context, 3), withdrawAdapter, false)
        mDatabind.recycler.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(8f),
                false
            )
        )

        // Single selection: every bean's isSelect is rewritten so only the tapped position is
        // true, then the whole grid is redrawn. extraWithdrawFlag is cleared so a later
        // WithdrawResult shows the rule's amount instead of the extra reward amount.
        // updateSubmitButton then recomputes the button for the new rule.
        withdrawAdapter.setOnItemClickListener { _, view, position ->
            withdrawAdapter.data.forEachIndexed { index, withdrawNoteRuleBean ->
                withdrawNoteRuleBean.isSelect = index == position
            }

            withdrawAdapter.notifyDataSetChanged()

            mViewModel.extraWithdrawFlag.value = false

            selectRuleBean = withdrawAdapter.data[position]

            updateSubmitButton()
        }
    }

    /**
     * 加载额外赚取任务数据
     */
    private fun onExtraRewardListLoaded(rewards: List<EwjlBean>?) {
        // With no entries the task row keeps the visibility it already had.
        if (rewards.isNullOrEmpty()) {
            return
        }
        val taskLayout = mDatabind.bottomLayout.taskLayout
        taskLayout.rootLayout.visibility = View.VISIBLE
        // Only the first entry drives the task row. A null finishNum is stored back as 0 so the
        // reads below see a number.
        val bean = rewards[0]
        if (bean.finishNum == null) {
            bean.finishNum = 0
        }
        taskLayout.itemContentTv.text = mViewModel.getExtraTaskTitle()
        ImageLoader.loadImage(context, bean.icon!!, taskLayout.leftIcon)
        // Skipping a needNum of 0 avoids dividing by zero. Progress is an integer percent, with
        // negative counts clamped to 0: finishNum 3 of needNum 5 gives 300 / 5 = 60.
        if (bean.needNum!! > 0) {
            val finishNum = if (bean.finishNum!! < 0) 0 else bean.finishNum
            taskLayout.progressBar.progress = finishNum!! * 100 / bean.needNum!!
        }
        //任务已完成
        val finished = bean.needNum!! > 0 && bean.needNum!! <= bean.finishNum!!
        taskLayout.actionIcon.setImageResource(
            if (finished) R.mipmap.withdraw_wait else R.mipmap.withdraw_to_finish
        )
        taskLayout.progressBar.visibility = if (finished) View.GONE else View.VISIBLE
    }

    /**
     * 用户信息加载完成
     */
    private fun onWithdrawListLoaded(userInfo: WithdrawUserInfo?) {
        // The new user info is stored first because matchSelectedRule, the random pass and
        // selectDefaultWithdrawItem all read withdrawUserInfo.
        this.withdrawUserInfo = userInfo
        mDatabind.topLayout.moneyText.text = userInfo?.money?.toString()
        //规则列表刷新后重新匹配当前选中的提现金额
        if (selectRuleBean != null && !userInfo?.withdrawNoteRules.isNullOrEmpty()) {
            // A previous selection is swapped for the matching bean from the new rule list. If
            // matchSelectedRule gives null, the button is left as it was.
            selectRuleBean = mViewModel.matchSelectedRule(selectRuleBean, withdrawUserInfo)
            //如果不为空就更新提现按钮的UI
            if (selectRuleBean != null)
                updateSubmitButton()
        }

        // For a random refresh, each random rule with a nonzero amount is marked selected and
        // published as selectedRule. With several matches, the last one ends up in selectRuleBean.
        // The isSelect flags of other rules are not touched here.
        if ("random" == userInfo?.refreshType) {
            withdrawUserInfo?.withdrawNoteRules?.forEach { withdrawNoteRuleBean ->
                if ("random" == withdrawNoteRuleBean.type && withdrawNoteRuleBean.money != 0.0) {
                    withdrawNoteRuleBean.isSelect = true
                    selectRuleBean = withdrawNoteRuleBean
                    mViewModel.selectedRule.value = selectRuleBean
                }
            }
        }
        val list = withdrawUserInfo?.withdrawNoteRules
        // needDefaultSelect is cleared before selecting, so the default pick runs once and later
        // reloads keep the user's choice. It runs after the random pass and can override it.
        if (mViewModel.needDefaultSelect) {
            mViewModel.needDefaultSelect = false
            selectDefaultWithdrawItem()
        }
        // The list goes to the adapter last, so the grid shows the isSelect flags set above.
        withdrawAdapter.setList(list)
    }

    /**
     * 默认选中外部传入的提现id，没有则选中第一个
     */
    private fun selectDefaultWithdrawItem() {
        val withdrawNoteRules = withdrawUserInfo?.withdrawNoteRules
        // There is nothing to select when there are no rules.
        if (withdrawNoteRules.isNullOrEmpty()) {
            return
        }
        // With no requested id, every flag is cleared and the first rule is selected.
        if (TextUtils.isEmpty(selectWithdrawId)) {
            withdrawNoteRules.forEach {
                it.isSelect = false
            }
            withdrawNoteRules[0].isSelect = true
            selectRuleBean = withdrawNoteRules[0]
            updateSubmitButton()
            return
        }
        // A requested id selects the rule whose withdrawId prints the same, so "12" matches
        // withdrawId 12. With no match every flag ends false and selectRuleBean keeps its earlier
        // value, yet the button is still refreshed.
        withdrawNoteRules.forEach {
            if (it.withdrawId.toString() == selectWithdrawId) {
                it.isSelect = true
                selectRuleBean = it
            } else {
                it.isSelect = false
            }
        }
        updateSubmitButton()
    }

    /**
     * 更新提现按钮
     */
    private fun updateSubmitButton() {
        // Every selection change starts a new withdrawal at stage "1"; onWithdrawResult moves it
        // to "2" after a prepay reply.
        mViewModel.withdrawStage.value = "1"
        mViewModel.selectedRule.value = selectRuleBean
        // Without user info, only the view model values change. The branches below pick the button
        // image and state in this order: locked random rule, sign-unlockable random rule, other
        // random rule with jhjiesuo false, then a balance check for everything else.
        withdrawUserInfo?.let { info ->
            mDatabind.bottomLayout.withdrawTip.visibility = View.VISIBLE
            val animation: Animation = AnimationUtils.loadAnimation(activity, R.anim.btn_scale_anim)
            // For a random rule with jhjiesuo true, the button is enabled with the locked video
            // image, and routeWithdraw answers a tap with the "random" ad transition.
            if ("random" == selectRuleBean?.type) {
                if (selectRuleBean?.jhjiesuo == true) {
                    mDatabind.withdrawButton.isEnabled = true
                    mDatabind.withdrawButton.setImageResource(R.mipmap.withdraw_locked_submit_video)
                    mDatabind.earnMoneyTip.visibility = View.GONE
                    mDatabind.withdrawButton.animation = animation
                    return
                }
            }
            if ("random" == selectRuleBean?.type) {
                // For a random rule with qdjiesuo true and jhjiesuo false, the button is enabled
                // with the video image, and routeWithdraw answers a tap with the "sign" ad
                // transition.
                if (selectRuleBean?.qdjiesuo == true && selectRuleBean?.jhjiesuo == false) {
                    mDatabind.withdrawButton.isEnabled = true
                    mDatabind.withdrawButton.setImageResource(R.mipmap.withdraw_submit_video)
                    mDatabind.earnMoneyTip.visibility = View.GONE
                    mDatabind.withdrawButton.animation = animation
                    return
                }
            }
            if ("random" == selectRuleBean?.type) {
                // Any other random rule with jhjiesuo false gets a disabled daily image with no
                // tip and no animation. A random rule with jhjiesuo null falls through to the
                // balance check.
                if (selectRuleBean?.jhjiesuo == false) {
                    mDatabind.withdrawButton.isEnabled = false
                    mDatabind.withdrawButton.setImageResource(R.mipmap.withdraw_daily_submit)
                    mDatabind.earnMoneyTip.visibility = View.GONE
                    mDatabind.bottomLayout.withdrawTip.visibility = View.GONE
                    mDatabind.withdrawButton.animation = null
                    return
                }
            }
            // A missing amount is stored as 0.0 so the comparison below has a number.
            if (selectRuleBean?.money == null) {
                selectRuleBean?.money = 0.0
            }
            // If the balance is below the amount, for example 0.5 against a rule of 1.0, the
            // button shows the video image and the earn tip. If yundong_red_remain is 0, the
            // button is disabled instead. A balance of 2.0 against 1.0 gets the plain submit
            // image.
            if (info.money!!.toDouble() < selectRuleBean?.money!!) {
                mDatabind.withdrawButton.isEnabled = true
                if (withdrawUserInfo?.yundong_red_remain == 0) {//账户剩余提现额度不足
                    mDatabind.earnMoneyTip.visibility = View.GONE
                    mDatabind.withdrawButton.isEnabled = false
                    mDatabind.withdrawButton.setImageResource(R.mipmap.withdraw_money_submit_unable)
                    mDatabind.withdrawButton.animation = null
                    mDatabind.bottomLayout.withdrawTip.visibility = View.GONE
                    return
                }
                mDatabind.withdrawButton.setImageResource(R.mipmap.withdraw_money_submit_video)
                mDatabind.earnMoneyTip.visibility = View.VISIBLE
                mDatabind.withdrawButton.animation = animation
            } else {
                mDatabind.withdrawButton.isEnabled = true
                mDatabind.withdrawButton.setImageResource(R.mipmap.withdraw_submit)
                mDatabind.earnMoneyTip.visibility = View.GONE
                mDatabind.withdrawButton.animation = animation
            }
        }
    }

    /**
     * 去完成赚金币任务
     */
    @TrackPoint(
        desc = "提现任务弹窗-去完成",
        key = "cashout-popup-click",
        name = "cashout",
    )
    private fun go2FinishTask() {
        // The reward video is tagged WITHDRAW_TASK; the task dialog calls this from its listener.
        mViewModel.startRewardVideo(requireActivity(), VideoType.WITHDRAW_TASK)
    }

    /**
     * 提现任务弹窗
     */
    @TrackPoint(
        desc = "提现任务弹窗",
        key = "cashout-popup-show",
        name = "cashout",
    )
    private fun showTaskVideoDialog() {
        // The dialog gets 0 for payType 2 and 1 otherwise, together with the amount text and the
        // rule's dayVideo and needVideo counts.
        val type = if (payType == 2) 0 else 1
        val dialog = WithdrawTaskDialog.Build().apply {
            setType(type)
            setListener {
                go2FinishTask()
            }
        }.create(
            requireActivity(),
            selectRuleBean?.money.toString(),
            selectRuleBean?.dayVideo!!,
            selectRuleBean?.needVideo!!
        )
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(dialog)
        dialog.show()
    }

    /**
     * 提现流程：看视频任务、审核状态、随机金额解锁、绑定支付方式、验证后提现
     */
    private fun routeWithdraw() {
        // Steps run top to bottom. Each step that needs more from the user opens a dialog or
        // starts a request, then returns. Result handlers call this again after changing state
        // (bindZfb, qdjiesuo, isVerifyCaptcha, isVerifyPhone, withdrawStage), so the next pass
        // gets past the step that stopped the last one.
        if (withdrawUserInfo?.withdrawNoteRules != null && selectRuleBean != null) {
            //是否完成看视频任务
            if (selectRuleBean?.needVideo!! > 0 && selectRuleBean?.dayVideo!! < selectRuleBean?.needVideo!!) {
                // The video task is unfinished, for example needVideo 3 with dayVideo 1. payType
                // comes from the rule when nothing is bound; otherwise it is 2 when bindZfb is
                // true and 1 when it is not.
                if (withdrawUserInfo?.bindZfb == false && withdrawUserInfo?.bindWx == false) {
                    payType = selectRuleBean?.payType!!
                    showTaskVideoDialog()
                    return
                }
                payType = if (withdrawUserInfo?.bindZfb != true) 1 else 2
                showTaskVideoDialog()
                return
            }
            // Status "2" ends the flow with tip dialog status 5.
            if (withdrawUserInfo?.status == "2") {
                showErrorTipDialog(5, "")
                return
            }
            // Locked random rules go to a reward video; onWithdrawResult handles the same "random"
            // and "sign" strings.
            if ("random" == selectRuleBean?.type && selectRuleBean?.jhjiesuo == true) {
                showAdTransitionDialog("random")
                return
            }
            if ("random" == selectRuleBean?.type && selectRuleBean?.jhjiesuo == false && selectRuleBean?.qdjiesuo == true) {
                showAdTransitionDialog("sign")
                return
            }

            //小额提现需要绑定支付宝
            if (selectRuleBean?.money!! < 0.3 && withdrawUserInfo?.bindZfb == false) {
                // Amounts under 0.3 need bindZfb. payType 2 is passed to PayBindDialog, and
                // onPayBindResult calls this again after a successful binding.
                payType = 2
                showPayBindDialog()
                return
            }

            //1分钱的支付方式默认为支付宝
            if (selectRuleBean?.money!! == 0.01) {
                // An amount of exactly 0.01 is requested at once with payType 2, without
                // checkVerify.
                payType = 2
                requestWithdraw(
                    selectRuleBean?.money.toString(),
                    selectRuleBean?.withdrawId.toString(),
                    selectRuleBean?.type.toString(),
                    mViewModel.withdrawStage.value!!,
                    payType.toString()
                )
                return
            }
            // Other amounts under 0.3, for example 0.1, are requested with payType 2 once
            // checkVerify finds nothing pending.
            if (selectRuleBean?.money!! < 0.3) {
                if (!checkVerify()) {
                    payType = 2
                    requestWithdraw(
                        selectRuleBean?.money.toString(),
                        selectRuleBean?.withdrawId.toString(),
                        selectRuleBean?.type.toString(),
                        mViewModel.withdrawStage.value!!,
                        payType.toString()
                    )
                }
                return
            }
            // From 0.3 up, with bindZfb true, the request uses the current payType once the checks
            // pass; otherwise the user picks a pay type.
            if (withdrawUserInfo?.bindZfb == true) {
                if (!checkVerify()) {
                    requestWithdraw(
                        selectRuleBean?.money.toString(),
                        selectRuleBean?.withdrawId.toString(),
                        selectRuleBean?.type.toString(),
                        mViewModel.withdrawStage.value!!,
                        payType.toString()
                    )
                }
            } else {
                payType = 2
                showPayTypeSelectDialog(selectRuleBean?.money)
            }
            return
        }
        // Reached only when the rules or the selected rule are missing.
        showErrorTipDialog(2, "数据异常")
    }

    /**
     * 提现前的验证，需要验证时返回true
     */
    private fun checkVerify(): Boolean {
        // Returns true whenever the flow must stop here. When verification is out, its text is
        // shown and the flow stops. The captcha goes through the big-amount dialog first when
        // isBig is true, and success comes back as YiDunVerifyBean in onWithdrawResult. Phone
        // verification starts for any isVerifyPhone other than 0, null included, and returns
        // through onVerifyPhoneResult. Those handlers clear the flags, so the next call returns
        // false.
        if (withdrawUserInfo?.captchaVerifyOut == true) {
            ToastHelper.showToast(withdrawUserInfo?.captchaVerifyOutText!!)
            return true
        }
        if (selectRuleBean?.isVerifyCaptcha == true) {
            if (selectRuleBean?.isBig == true) {
                showWithdrawBigVerifyDialog()
            } else {
                mViewModel.startCaptchaVerify(requireActivity(), selectRuleBean)
            }
            return true
        }
        //isVerifyPhone为0表示手机号已验证
        if (selectRuleBean?.isVerifyPhone != 0) {
            mViewModel.startPhoneVerify(requireActivity())
            return true
        }
        return false
    }

    private fun requestWithdraw(money: String, withdrawId: String, type: String, stage: String, payType: String) {
        // The reply arrives through withdrawResult and onWithdrawResult.
        mViewModel.withdraw(money, withdrawId, type, stage, payType)
    }

    /**
     * 大额提现验证弹窗
     */
    private fun showWithdrawBigVerifyDialog() {
        activity?.let {
            XPopup.Builder(it)
                .asCustom(WithdrawBigVerifyDialog(it) {
                    // Confirming the dialog starts the same captcha used for smaller amounts.
                    mViewModel.startCaptchaVerify(requireActivity(), selectRuleBean)
                })
                .show()
        }
    }

    /**
     * 选择提现方式
     */
    private fun showPayTypeSelectDialog(money: Double?) {
        activity?.let {
            XPopup.Builder(it)
                .asCustom(WithdrawSelectPayTypeDialog(it, money!!) { type ->
                    if (type != 0) {
                        // Type 0 is ignored. Type 2 without bindZfb opens binding. Any other type
                        // except 1 goes to submitWithdraw. Type 1 submits when bindWx is true or
                        // null, and opens binding when it is false.
                        payType = type
                        Log.e("devtag", "payType:$payType")
                        Log.e("devtag", "withdrawUserInfo?.bindZfb:${withdrawUserInfo?.bindZfb}")
                        when {
                            payType == 2 && withdrawUserInfo?.bindZfb == false -> {
                                showPayBindDialog()
                            }
                            payType != 1 -> {
                                submitWithdraw()
                            }
                            withdrawUserInfo?.bindWx != false -> {
                                submitWithdraw()
                            }
                            else -> {
                                showPayBindDialog()
                            }
                        }
                    }
                })
                .show()
        }
    }

    /**
     * 随机金额未解锁时关闭的挽留弹窗
     */
    private fun showWithdrawExtraCloseDialog() {
        activity?.let {
            // Back and outside taps are disabled, so one of the two choices must be made: 0 closes
            // the page, and any other value starts the "random" unlock video.
            XPopup.Builder(it)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(WithdrawCloseExtraDialog(it) { type ->
                    when (type) {
                        0 -> {
                            dismissWithdraw()
                        }
                        else -> {
                            showAdTransitionDialog("random")
                        }
                    }
                })
                .show()
        }
    }

    /**
     * 视频过渡弹窗
     * @param moneyType 解锁的类型
     */
    private fun showAdTransitionDialog(moneyType: String) {
        // moneyType ("coin", "random" or "sign" from the callers here) is passed to
        // startRewardVideo when the transition dialog calls back.
        activity?.let {
            XPopup.Builder(it)
                .asCustom(ADTransitionDialog(it) {
                    mViewModel.startRewardVideo(requireActivity(), moneyType)
                })
                .show()
        }
    }

    /**
     * 绑定支付方式弹窗
     */
    @TrackPoint(
        desc = "打款失败弹窗",
        key = "cashout-popup-show",
        name = "cashout",
    )
    fun showPayBindDialog() {
        activity?.let {
            // The moment of the choice is stored in clickAliTime for onPayBindResult. Type 2 calls
            // bindAlipay with the activity, and any other type calls bindWechat. The view model's
            // bind results come back in onPayBindResult and onWechatBindResult.
            XPopup.Builder(it)
                .asCustom(PayBindDialog(it, payType, { type ->
                    clickAliTime = TimeUtils.currentTimeMillis()
                    if (type == 2) mViewModel.bindAlipay(it) else mViewModel.bindWechat()
                }, {}))
                .show()
        }
    }

    /**
     * 显示额外赚取弹窗
     */
    private fun showWithdrawExtraDialog(passNumber: Int, doNumber: Int) {
        activity?.let {
            XPopup.Builder(it)
                .asCustom(WithdrawExtraDialog(it, passNumber, doNumber) {
                    // Only unfinished progress starts the video: 2 of 5 does, while 5 of 5 just
                    // closes.
                    if (passNumber < doNumber) {
                        ProxyClick().startExtraAdVideo()
                    }
                })
                .show()
        }
    }

    /**
     * 提现到账弹窗
     */
    @TrackPoint(
        desc = "提现到账弹窗",
        key = "cashout-popup-show",
        name = "cashout",
    )
    private fun showWithdrawSuccessDialog(pay: Double?) {
        activity?.let {
            val builder = XPopup.Builder(it)
            builder.shadowBgColor(Color.parseColor("#cc000000"))
            // Gets 0 for payType 2 and 1 otherwise, as in showTaskVideoDialog. Confirming opens
            // the nine-lottery dialog; closing calls dismissWithdraw.
            val dialog = MakePaymentDialog(it, pay.toString(), if (payType == 2) 0 else 1, "", "", true) {
                showNineLotteryDialog()
            }
            dialog.setOnCloseListener {
                dismissWithdraw()
            }
            builder.asCustom(dialog)
            dialog.show()
        }
    }

    /**
     * 九宫格抽奖
     */
    private fun showNineLotteryDialog() {
        Log.e("devtag", "展示九宫格000---")
        val fragment = NineLotteryFragment.newInstance(0, 1)
        fragment.setLotteryListener(object : NineLotteryFragment.LotteryListener {
            override fun onDismiss() {
                super.onDismiss()
                // Dismissing refreshes the extra reward list with "1"; closing refreshes it with
                // "2".
                mViewModel.requestExtraReward("1")
            }

            override fun onReward(position: Int) {
                // Position 0 maps to 10140, position 1 to 1008, and any other position to 1010.
                mViewModel.startLotteryVideo(
                    requireActivity(),
                    if (position == 0) 10140 else if (position == 1) 1008 else 1010
                )
            }

            override fun onClose() {
                super.onClose()
                mViewModel.requestExtraReward("2")
            }
        })
        fragment.showDialog(activity?.supportFragmentManager)
    }

    /**
     * 显示随机金额解锁弹窗
     */
    @TrackPoint(
        desc = "随机金额解锁弹窗",
        key = "money-unlock-show",
        name = "money-unlock",
    )
    fun showRandomTxUnlockedDialog() {
        activity?.let {
            XPopup.Builder(it)
                .asCustom(RandomTxGoldDialog(it) {})
                .show()
        }
    }

    private fun showGoldDialog() {
        // ClickUtils.isNotRepeatShow decides whether the gold dialog may be shown again.
        if (ClickUtils.isNotRepeatShow()) {
            WithdrawGoldDialogFragment.newInstance().show(requireFragmentManager(), {}.toString())
        }
    }

    /**
     * 提现结果
     */
    private fun onWithdrawResult(result: Any?) {
        when (result) {
            is WithdrawResult -> {
                // A prepay reply of "1" moves to stage "2" and submits again along the same route.
                // payType 1 goes to submitWithdraw and any other value to routeWithdraw; both read
                // withdrawStage for the request.
                if ("1" == result.prepay) {//预提现通过后再次提交
                    mViewModel.withdrawStage.value = "2"
                    when (payType) {
                        1 -> submitWithdraw()
                        else -> routeWithdraw()
                    }
                    return
                }
                //额外赚取的提现显示额外赚取的金额
                if (mViewModel.extraWithdrawFlag.value == true) {
                    mViewModel.extraWithdrawFlag.value = false
                    showWithdrawSuccessDialog(mViewModel.extraRewardList.value?.get(0)?.money)
                } else
                    showWithdrawSuccessDialog(selectRuleBean?.money)

                EventBus.getDefault().post(
                    RefreshHomeEvent(
                        true,
                        RefreshHomeEvent.POSITION_HOME_MAIN
                    )
                )
            }
            is YiDunVerifyBean -> {
                // The captcha has passed, and clearing the flag lets checkVerify move on to the
                // phone step or the request.
                selectRuleBean?.isVerifyCaptcha = false
                when (payType) {
                    1 -> submitWithdraw()
                    else -> routeWithdraw()
                }
            }
            "random" -> {
                ToastHelper.showToast("已解锁提现金额")
                // The user info is fetched again with the "random" tag.
                mViewModel.requestUserInfo(
                    UserManager.getInstance().userId,
                    "1",
                    "random"
                )
                showRandomTxUnlockedDialog()
            }
            "sign" -> {
                // Clearing qdjiesuo lets routeWithdraw pass the sign step on this pass.
                selectRuleBean?.qdjiesuo = false
                if (withdrawUserInfo?.withdrawNoteRules?.isNotEmpty()!!) {
                    routeWithdraw()
                }
            }
            is RequestFailModel -> {
                ToastHelper.showToast(result.errMsg)
            }
        }
    }

    /**
     * 微信提现
     */
    private fun submitWithdraw() {
        // Verification comes first. Only after it does payType become 1, so the request and later
        // result handlers follow the submitWithdraw route.
        if (checkVerify()) {
            return
        }
        payType = 1
        requestWithdraw(
            selectRuleBean?.money.toString(),
            selectRuleBean?.withdrawId.toString(),
            selectRuleBean?.type.toString(),
            mViewModel.withdrawStage.value!!,
            payType.toString()
        )
    }

    /**
     * 支付宝绑定结果
     */
    private fun onPayBindResult(result: Any?) {
        // Only the Int 200 counts as success. bindZfb is set locally so routeWithdraw passes the
        // binding step. clickAliTime turns from the click moment into elapsed milliseconds: a
        // click at 1000 and success at 4500 report "3500", and zero or less reports "1".
        if (result == 200) {//绑定成功
            withdrawUserInfo?.bindZfb = true
            ToastHelper.showToast("支付宝绑定成功")
            routeWithdraw()
            clickAliTime = TimeUtils.currentTimeMillis() - clickAliTime
            StatTracker.track(
                "Alipay-cashout",
                "1",
                if (clickAliTime <= 0L) "1" else clickAliTime.toString()
            )
        } else {
            StatTracker.track("Alipay-cashout", "0")
            ToastHelper.showToast("支付宝绑定失败")
        }
    }

    private fun onVerifyPhoneResult(result: Any?) {
        // The value is not read. Any emission marks the phone as verified and resumes on the route
        // given by payType.
        selectRuleBean?.isVerifyPhone = 0
        if (payType == 1) {
            submitWithdraw()
        } else {
            routeWithdraw()
        }
    }

    /**
     * 微信绑定结果
     */
    private fun onWechatBindResult(result: Any?) {
        if (result is WechatBean) {
            // bindWx is set locally, and the request goes through submitWithdraw, which fixes
            // payType at 1.
            withdrawUserInfo?.uname = result.nickname
            withdrawUserInfo?.bindWx = true
            ToastHelper.showToast("微信绑定成功")
            submitWithdraw()
        } else {
            ToastHelper.showToast("绑定失败，请稍后再试！")
        }
    }

    /**
     * 完成任务的进度
     */
    private fun onTaskProgressChanged(type: String?) {
        // Works like onExtraVideoClick, without the click guard and the analytics event, and is
        // driven by showExtraDialogEvent; the type value is not read.
        val withdrawExtraBean = mViewModel.extraRewardList.value
        if (withdrawExtraBean.isNullOrEmpty()) {
            return
        }
        val doNumber = withdrawExtraBean[0].needNum
        val passNumber = withdrawExtraBean[0].finishNum
        showWithdrawExtraDialog(passNumber!!, doNumber!!)
    }

    private fun onExtraWithdrawFlagChanged(extraWithdraw: Boolean) {
        if (extraWithdraw) {
            return
        }
    }

    private fun onShowGoldDialogRequest(show: Boolean?) {
        // The value is not read; any emission tries to show the gold dialog.
        showGoldDialog()
    }

    private fun onRetryWithdraw(retry: Boolean?) {
        // Repeats the request directly at stage "2" with the current selection and payType,
        // without the checks in routeWithdraw.
        mViewModel.withdraw(
            selectRuleBean?.money.toString(),
            selectRuleBean?.withdrawId.toString(),
            selectRuleBean?.type.toString(), "2", payType.toString()
        )
    }

    /**
     * 一键验证手机号获取到的token
     */
    private fun onPhoneTokenListChanged(tokens: List<String>?) {

        Log.e("devtag", "收到消息--")

        // The list has either two tokens or none, as built in onRequestPermissionsResult. A
        // non-empty list is read as the token and the access code.
        if (tokens!!.isNotEmpty())
            mViewModel.verifyPhoneToken(tokens[0], tokens[1])
        else
            mViewModel.bindPhoneManually(requireActivity())
    }

    private fun onTaskDialogRequest(type: String?) {
        // The type is not read; the task dialog is shown for the current selection and payType.
        showTaskVideoDialog()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only request code 1001 is handled. The token callback posts its list to phoneTokenList,
        // for onPhoneTokenListChanged.
        if (requestCode == 1001) {
            YiDunAuthHelper.getInstance().getToken { token: String, accessCode: String ->
                val list = mutableListOf<String>()
                Log.e("devtag", "授权成功s:$token")
                Log.e("devtag", "授权成功s2:$accessCode")
                if (token.isNotEmpty() && accessCode.isNotEmpty()) {
                    list.add(token)
                    list.add(accessCode)
                    mViewModel.phoneTokenList.value = list
                } else {
                    mViewModel.phoneTokenList.value = list
                }
            }
        }
    }

    /**
     * 关闭提现
     */
    private fun dismissWithdraw() {
        // When hosted by WithdrawActivity, the instance is dropped and the activity finished, so
        // getInstance builds a new one. As a dialog elsewhere, it is only dismissed and the
        // instance stays for reuse.
        if (activity is WithdrawActivity) {
            instance = null
            activity?.finish()
        } else {
            dismissDialog()
        }
    }

    /**
     * 显示并选中指定的提现id
     */
    fun showWithdrawDialogWithSelect(fragmentManager: FragmentManager, selectWithdrawId: Int) {
        // Shows first because showWithdrawDialog clears selectWithdrawId. The id set afterwards is
        // read when user info loads while needDefaultSelect is set.
        showWithdrawDialog(fragmentManager)
        this.selectWithdrawId = selectWithdrawId.toString()
    }

    fun showWithdrawDialog(fragmentManager: FragmentManager?) {
        // A null manager does nothing. Any showing copy is closed first, then the shared instance,
        // not necessarily this object, is shown under Tag. If the instance was cleared, nothing is
        // shown.
        fragmentManager ?: return
        dismissWithdraw()
        instance?.show(fragmentManager, Tag)
        selectWithdrawId = null
    }

    /**
     * 提现提示弹窗
     */
    fun showErrorTipDialog(status: Int, tipMsg: String) {
        // routeWithdraw passes status 5 for user status "2" and status 2 for missing data; the
        // dialog's callback does nothing.
        activity?.let {
            XPopup.Builder(it)
                .asCustom(WithdrawTipDialog(it, status, tipMsg) {})
                .show()
        }
    }

}
