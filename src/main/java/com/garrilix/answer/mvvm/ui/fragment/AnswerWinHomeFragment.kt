/*
 * Runs the home page of a level-passing cash challenge. It loads home and withdrawal data through
 * AnswerWinHomeViewModel and shows text, a progress bar and a countdown that depend on the status.
 * It also guides the user through sign-up, entering the challenge and a withdrawal made of several
 * steps. The LiveData observers registered in createObserver are the hub: most actions call a
 * ViewModel method, and the matching observer picks the next step. Each withdrawal gate (account
 * binding, phone check, reward video, captcha) clears a flag on selectedWithdraw and calls
 * startWithdrawFlow again, and EventBus events from other screens feed back into that same flow.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.answer.R
import com.garrilix.answer.databinding.FramentAnswerWinHomeBinding
import com.garrilix.answer.databinding.ItemWithdrawInfoBinding
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.adapter.PassWithdrawAdapter
import com.garrilix.answer.mvvm.ui.dialog.AnswerResultDialog
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.mvvm.ui.dialog.FinalPassFailDialog
import com.garrilix.answer.mvvm.ui.dialog.MakePaymentDialog
import com.garrilix.answer.mvvm.ui.dialog.PassSecurityVerificationDialog
import com.garrilix.answer.mvvm.ui.dialog.PassSelectWithdrawWayDialog
import com.garrilix.answer.mvvm.ui.dialog.PayBindDialog
import com.garrilix.answer.mvvm.viewmodel.AnswerWinHomeViewModel
import com.garrilix.common.app.AppState
import com.garrilix.common.app.appEventViewModel
import com.garrilix.common.auth.yidun.YiDunAuthHelper
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.qcjb.AnswerQYResultBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.TabBean
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.bean.xyjb.AnswerWinHomeBean
import com.garrilix.common.bean.xyjb.WithdrawInfoBean
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.EventCodes
import com.garrilix.common.event.TabChangeEvent
import com.garrilix.common.event.WatchVideoEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.AlipayBindCallback
import com.garrilix.common.network.ApiResponse
import com.garrilix.common.network.Status
import com.garrilix.common.utils.LoginUtils
import com.garrilix.common.utils.RouteUtils
import com.garrilix.common.utils.ScreenUtils
import com.garrilix.common.utils.TimeUtils
import com.garrilix.common.utils.ali.AliAuthHelper
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.lxj.xpopup.core.BasePopupView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig
import unnamed.AdLog
import unnamed.AlipayBindHelper
import unnamed.SizeUtils
import unnamed.StatTracker
import unnamed.LoginStateListener
import unnamed.MusicHelper
import unnamed.SpHelper
import unnamed.AnalyticsHelper
import unnamed.StatusBarUtils
import unnamed.ViewUtils
import unnamed.WechatBindCallback
import unnamed.WechatBindHelper
import unnamed.onSingleClick

/**
 * Also acts as the WeChat and Alipay bind callback and a login listener; the bind helpers built in
 * initView receive this instance, so their results arrive in the onWechat and onAlipay overrides
 * below.
 */
class AnswerWinHomeFragment : BaseVmDbFragment<AnswerWinHomeViewModel, FramentAnswerWinHomeBinding>(),
    AlipayBindCallback,
    WechatBindCallback,
    LoginStateListener {

    /**
     * Serves both as the log tag and as the position sent to message auth; onUserVerityEvent only
     * reacts to events whose position equals it.
     */
    val logTag: String = this::class.java.simpleName
    private var wechatHelper: WechatBindHelper? = null
    private var alipayHelper: AlipayBindHelper? = null
    /**
     * Latest home payload. Observers change its flags (bmCgStatus, bind_phone, bind_wx, bind_ali)
     * locally, so later steps see the change before the next refresh replaces the object.
     */
    private var homeBean: AnswerWinHomeBean? = null
    /**
     * The select-way, security and energy popups are built once and reused; the result, pay-bind
     * and final-fail popups are rebuilt on each show because they carry per-call arguments.
     */
    private var selectWayPopup: BasePopupView? = null
    private var securityPopup: BasePopupView? = null
    private var challengeResultPopup: BasePopupView? = null
    private var payBindPopup: BasePopupView? = null
    private var finalFailPopup: BasePopupView? = null
    private var energyOverPopup: BasePopupView? = null
    private var countDownTimer: CountDownTimer? = null
    private var adPresenter: AdPresenter? = null
    private var captchaListener: CaptchaListener? = null

    /**
     * Payment channel chosen in startWithdrawFlow: 1 for WeChat, 2 for Alipay, -1 until the flow
     * first runs.
     */
    private var payType = -1
    /**
     * The item the user tapped. Its verify flags are cleared one by one as gates pass. It is set
     * to null when phase 2 completes or the bind dialog's second callback runs, and that stops the
     * bind callbacks from resuming the flow.
     */
    private var selectedWithdraw: WithdrawInfoBean.WithdrawList? = null
    /**
     * Phase sent with each withdraw request: every item tap resets it to 1, and the withdrawResult
     * observer moves it to 2 after the first response.
     */
    private var withdrawType: Int? = 1
    /**
     * Holds the Alipay bind start time until onAlipayBindSuccess overwrites it with the elapsed
     * milliseconds.
     */
    private var bindStartTime = 0L
    /**
     * Set when the user leaves for the challenge, so onResume refreshes exactly once on return.
     */
    private var reloadOnResume = false
    /**
     * True only when a tap on play sent the sign-up, so signUpResult goes straight into the
     * challenge instead of only refreshing.
     */
    private var pendingSignUp = false
    /**
     * Asks the next home response to request the challenge result once the remaining time is zero;
     * the countdown end and answerFinishEvent set it.
     */
    private var pendingResultDialog = false
    /**
     * Marks a challenge result that arrived while this tab was hidden; setUserVisibleHint replays
     * it.
     */
    private var pendingResultCheck = false
    /**
     * After the user first drags the list, the scroll tip stays hidden for the rest of this view's
     * life.
     */
    private var scrollTipDismissed = false
    /**
     * Stays true until the first onResume; after that, setUserVisibleHint handles visibility work.
     */
    private var firstVisible = true
    /**
     * Makes music auto-play only on the first home response that carries data.
     */
    private var firstLoad = true
    /**
     * Lets onFirstVisible fetch data only once per view.
     */
    private var dataLoaded = false

    private val passWithdrawAdapter by lazy { PassWithdrawAdapter() }

    override fun layoutId(): Int {
        return R.layout.frament_answer_win_home
    }

    /**
     * These flags belong to the fragment object, which can outlive its view, so they are reset
     * each time a new view is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        reloadOnResume = false
        scrollTipDismissed = false
        pendingSignUp = false
        dataLoaded = false
        firstVisible = true
        firstLoad = true
        pendingResultDialog = false
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.includeTitle.root.setBackgroundColor(Color.WHITE)
        initStatusBar()
        initEvent()
        startButtonAnimation()
        // The check matters because the same fragment object runs initView again when its view is
        // recreated, and EventBus rejects a second registration of one subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        wechatHelper = WechatBindHelper(activity, this)
        alipayHelper = AlipayBindHelper(activity, this)
        initYiDunAuth()
        // The pull-to-refresh gesture is turned off here; the listener attached in initEvent stays
        // in place.
        mDatabind.refreshLayout.isEnabled = false
        initRecycler()
        // Shows zero seconds and a placeholder tip until the first home response replaces both.
        showPassProgressTime(0L)
        mDatabind.tvPassTip.text =
            Html.fromHtml("再过<font color='#F54322'>1000</font>关，即可赢取<font color='#F54322'>1000</font>元现金",Html.FROM_HTML_MODE_LEGACY)
    }

    private fun initStatusBar() {
        StatusBarUtils.transparentStatusBar(activity)
        ViewUtils.setViewHeight(mDatabind.flStatusBar, StatusBarUtils.getStatusBarHeight(activity))
    }

    private fun initEvent() {

        mDatabind.refreshLayout.setOnRefreshListener { finishRefreshLater() }

        // Flips the saved music preference (default on) and applies it at once.
        mDatabind.sclMusicSwitch.onSingleClick {
            val open = !SpHelper.getBoolean("KEY_OPEN_ANSWER_MUSIC", true)
            SpHelper.putBoolean("KEY_OPEN_ANSWER_MUSIC", open)
            setMusicSwitch(open)
        }

        mDatabind.rvWithdraw.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                // Only the dragging state counts, so scrolling done by code leaves the tip alone.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrollTipDismissed = true
                    mDatabind.stvScrollTip.gone()
                }
            }
        })

        passWithdrawAdapter.apply {
            addChildClickViewIds(R.id.scl_immediately_withdraw)
            setOnItemChildClickListener { _, view, position ->
                val bean = getItem(position)
                if (view.id == R.id.scl_immediately_withdraw) {
                    // The click gate runs before the counter, so blocked taps are not counted.
                    if (!LoginUtils.checkWithdrawClick()) return@setOnItemChildClickListener
                    // Tap counter kept per install. The report buckets it: taps 1 and 2 send their
                    // number, and the third and every later tap (for example the fifth) send the
                    // third-and-later label.
                    val count = SpHelper.getInt("KEY_CLICK_WIN_IMMEDIATELY_WITHDRAW_COUNT",0) + 1
                    //1000元 - 首页 - count - cashout - click上报
                    AnalyticsHelper.reportEvent(
                        AppState.instance, "1000yuan-homepage", "count-cashout-click", when(count){
                            1-> "1"
                            2-> "2"
                            else -> "3次及以上"
                        }
                    )
                    SpHelper.putInt("KEY_CLICK_WIN_IMMEDIATELY_WITHDRAW_COUNT",count)
                    // Every tap starts a fresh withdrawal for this item at phase 1.
                    selectedWithdraw = bean
                    withdrawType = 1
                    startWithdrawFlow()
                }
            }
        }

        // Opens the rules page in the web view when the home data has a link; otherwise shows a
        // toast.
        mDatabind.stvRule.onSingleClick {
            val url = homeBean?.ctivity_rules_link
            if (!TextUtils.isEmpty(url)) {
                val intent = Intent(context, WebViewActivity::class.java).apply {
                    putExtras(bundleOf("web_url" to url, "web_title" to "闯关活动规则"))
                }
                activity?.startActivity(intent)
            }else{
                ToastHelper.showToast("暂无链接")
            }
        }

        mDatabind.clGoAnswer.onSingleClick {
            if (!LoginUtils.checkPlayClick()) return@onSingleClick
            val count = SpHelper.getInt("KEY_CLICK_WIN_PASS_COUNT",0) + 1
            //1000元 - 首页 - count - play - click上报
            AnalyticsHelper.reportEvent(
                AppState.instance, "1000yuan-homepage", "count-play-click", when(count){
                    1-> "1"
                    2-> "2"
                    else -> "3次及以上"
                }
            )
            SpHelper.putInt("KEY_CLICK_WIN_PASS_COUNT",count)
            // checkBindCount returns false for the not-signed-up status after it starts a sign-up
            // or a result request, so enterChallenge here runs only for the other statuses.
            if (!checkBindCount()) return@onSingleClick
            enterChallenge()
        }
    }

    override fun createObserver() {
        mViewModel.homeResult.observe(this) { response ->
            mDatabind.refreshLayout.setRefreshing(false)
            // The response goes to the binding before homeBean is replaced and the status-driven
            // UI is applied.
            mDatabind.setHomeResponse(response)
            homeBean = response?.data
            handleHomeResponse(response)
        }

        mViewModel.withdrawInfoResult.observe(this) {
            (mDatabind.rvWithdraw.layoutManager as GridLayoutManager).spanCount = (it?.list?.maxOfOrNull { bean ->
                bean.place ?: 1 }?:1).let { c -> if(c %2 !=0 ) c*2 else c }
            passWithdrawAdapter.setList(it?.list)

            // 计算内容是否足够填满一屏，以决定是否显示提示
            mDatabind.root.post {
                val extent = mDatabind.rvWithdraw.computeVerticalScrollExtent()
                val range = mDatabind.rvWithdraw.computeVerticalScrollRange()
                if (range > extent && !scrollTipDismissed) {
                    mDatabind.stvScrollTip.visible()
                } else {
                    // 内容不足一屏，直接隐藏
                    mDatabind.stvScrollTip.gone()
                }
            }

            showRollingInfo(it?.lb_list)
        }

        mViewModel.signUpResult.observe(this) { code ->
            if (!isRecycled() && code == "1") {
                homeBean?.bmCgStatus = 2
                if (pendingSignUp) {
                    enterChallenge()
                } else {
                    refreshData()
                }
            }
            // Cleared after every result, success or not, so a later automatic sign-up from
            // handleHomeResponse does not enter the challenge.
            pendingSignUp = false
        }

        mViewModel.takeLivesResult.observe(this) {
            // The energy dialog is closed for any result; data is refreshed and a toast shown only
            // when the result is non-null.
            energyOverPopup?.dismiss()
            if (it != null) {
                refreshData()
                ToastHelper.showToast("免费领能量成功")
            }
        }

        mViewModel.challengeResult.observe(this) {
            if (isRecycled() || it == null) return@observe

            // Result dialogs appear only while this page is the visible tab; otherwise handling
            // waits for setUserVisibleHint.
            if (userVisibleHint) handleChallengeResult(it) else pendingResultCheck = true
        }


        mViewModel.bindPhoneResult.observe(this) {
            // A bound phone lifts the security step: the flag is set locally, the verification
            // popup is closed and the withdraw-way dialog opens.
            if (it) {
                homeBean?.bind_phone = true
                securityPopup?.dismiss()
                showSelectWayDialog()
            }
        }

        mViewModel.alipayAuthResult.observe(this) {
            if (isRecycled() || it == null) return@observe
            // Hands the server's auth string to AliAuthHelper; a returned auth code goes to
            // alipayHelper.bindAlipay, and the failure callback does nothing.
            AliAuthHelper.auth(
                activity ?: return@observe,
                it.auth_str ?: "",
                { authCode -> alipayHelper?.bindAlipay(authCode) },
                {}
            )
        }

        mViewModel.phoneVerifyResult.observe(this) {
            if (isRecycled()) return@observe
            // Success clears the phone gate on the selected item and runs the flow again. Failure
            // initialises YiDunAuthHelper again, and its callback opens message auth while the
            // view is alive.
            if (it) {
                selectedWithdraw?.is_verify_phone = 0
                ToastHelper.showToast("手机号认证成功")
                startWithdrawFlow()
            } else {
                val helper = YiDunAuthHelper.getInstance()
                helper.init(activity!!) {
                    if (!isRecycled()) {
                        jumpMessageAuth()
                    }
                }
            }
        }

        mViewModel.captchaVerifyResult.observe(this) {
            if (isRecycled()) return@observe
            if (it?.result == true) {
                selectedWithdraw?.is_verify_captcha = false
                startWithdrawFlow()
            }
        }

        mViewModel.captchaErrorResult.observe(this) { data ->
            if (isRecycled() || data == null) return@observe

            // When captcha_verify_out is true the captcha instance is destroyed; exceptions from
            // destroy are only printed. Any non-empty text is toasted either way.
            if (data.captcha_verify_out == true) {
                try {
                    Captcha.getInstance().destroy()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (!TextUtils.isEmpty(data.captcha_verify_out_text)) {
                ToastHelper.showToast(data.captcha_verify_out_text ?: "")
            }
        }

        mViewModel.withdrawResult.observe(this) {
            if (isRecycled() || it == null) return@observe

            // A phase 1 response moves the flow to phase 2. Then the first pending gate wins:
            // reward video, then captcha, and each resumes through startWithdrawFlow once cleared.
            // With no gate pending, the phase 2 request is sent at once.
            if (withdrawType == 1) {
                withdrawType = 2
                if (selectedWithdraw?.jlsp_num == 1) {
                    // The transition dialog's action plays the reward video; onWatchVideoEvent
                    // later sets jlsp_num to 0 and runs the flow again.
                    popupBuilder().asCustom(ADTransitionDialog(requireActivity()) {
                        showRewardAd(RewardVideoParam().apply {
                            position = EventCodes.WIN_WITHDRAW_VIDEO
                            type = 20050
                        })
                    }).show()
                    return@observe
                }
                if (selectedWithdraw?.is_verify_captcha == true) {
                    startCaptcha()
                    return@observe
                }
                mViewModel.withdraw(withdrawType.toString(), selectedWithdraw?.withdraw_id.toString(), payType.toString())
                return@observe
            }

            // A phase 2 response ends the flow: the selection is cleared, a payment dialog shows
            // the returned money and the data is refreshed.
            if (withdrawType == 2) {
                selectedWithdraw = null
                showWithdrawPayment(it.money, payType)
                refreshData()
            }

        }

        // Result of the separate apply path started from PassSelectWithdrawWayDialog, which holds
        // the ViewModel.
        mViewModel.applyWithdrawResult.observe(this) {
            if (isRecycled()) return@observe
            selectWayPopup?.dismiss()
            if (it) {
                ToastHelper.showToast(getString(R.string.apply_withdraw_success))
            }

        }

        // Once the final failure is confirmed, the dialog closes and the tab change is posted.
        mViewModel.finalPassResult.observe(this) {
            if (it) {
                finalFailPopup?.dismiss()
                postWinEvent()
            }
        }

        // When answerFinishEvent carries true, the countdown is cancelled and pendingResultDialog
        // is set, so the refreshed home response requests the result if no time remains.
        appEventViewModel.answerFinishEvent.observeInFragment(this) { enter ->
            if (enter == true) {
                cancelCountDown()
                pendingResultDialog = true
                refreshData()
            }
        }
    }

    override fun initData() {
        mDatabind.setFragment(this)
    }

    /**
     * Hides the spinner after 4000 ms whether or not the requests have returned; the homeResult
     * observer may hide it sooner.
     */
    private fun finishRefreshLater() {
        mDatabind.root.postDelayed({
            if (!isRecycled()) {
                mDatabind.refreshLayout.setRefreshing(false)
            }
        }, 4000)
        refreshData()
    }

    private fun setMusicSwitch(isOpen: Boolean) {
        if (isOpen) {
            // Music starts only when home data exists; pausing needs no such check.
            homeBean?.let { MusicHelper.play() }
            mDatabind.ivMusicSwitch.setImageResource(R.drawable.ic_voice_open)
        } else {
            MusicHelper.pause()
            mDatabind.ivMusicSwitch.setImageResource(R.drawable.ic_voice_close)
        }
    }

    private fun initRecycler() {
        mDatabind.rvWithdraw.apply {
            // Starting span count; the withdrawInfoResult observer replaces it.
            layoutManager = GridLayoutManager(context, 6)
            adapter = passWithdrawAdapter
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initYiDunAuth() {
        // Skipped when the fragment has no activity; the callback opens message auth only while
        // the view is alive.
        YiDunAuthHelper.getInstance().init(activity ?: return) {
            if (!isRecycled()) {
                jumpMessageAuth()
            }
        }
    }

    private fun startButtonAnimation() {
        val animation: Animation = AnimationUtils.loadAnimation(activity, R.anim.btn_scale_anim)
        mDatabind.clGoAnswer.animation = animation

        val animator = AnimatorInflater.loadAnimator(context, R.animator.anim_infinite_shake) as ObjectAnimator
        // A repeatCount of 5 plays the shake six times; the end listener then restarts it one
        // second later, so the cycle keeps repeating.
        animator.repeatCount = 5
        animator.setTarget(mDatabind.ivShakeTip)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                mDatabind.ivShakeTip.postDelayed({ animator.start() }, 1000)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.start()
    }

    private fun showRollingInfo(lbList:List<WithdrawInfoBean.Lb_list>?){
        // A null or empty list empties and hides the flipper, so no stale entries keep rotating.
        if (lbList.isNullOrEmpty()) {
            mDatabind.vfRollingInfo.run {
                removeAllViews()
                if (isFlipping) stopFlipping()
                gone()
            }

            return
        }
        mDatabind.vfRollingInfo.run {
            visible()
            removeAllViews()
            // Flipping stops before the children are rebuilt and restarts after, so each response
            // replaces the whole set.
            if (isFlipping) stopFlipping()

            lbList.forEach { infoBean ->
                val itemBinding = ItemWithdrawInfoBinding.inflate(layoutInflater)
                itemBinding.setItem(infoBean)
                addView(itemBinding.root)
            }
            startFlipping()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun handleHomeResponse(response: ApiResponse<AnswerWinHomeBean>?) {
        if (isRecycled()) return

        // Plays music on the first response that has data; only onCreateView sets firstLoad back
        // to true.
        if (homeBean != null && firstLoad) {
            MusicHelper.play()
            firstLoad = false
        }
        when (response?.status) {
            Status.SUCCESS -> {
                //非已结束状态时，重置已结束结果弹窗的显示标记
                if (homeBean?.bmCgStatus!=3 ){
                    SpHelper.putBoolean("KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG", false)
                }

                //处理倒计时结束后，弹窗显示
                val remainingTime = homeBean?.cgingInfo?.remainingTime ?: 0
                // The flag is used only when time has run out; with time left it stays set for a
                // later response.
                if (remainingTime <= 0 && pendingResultDialog) {
                    pendingResultDialog = false
                    AdLog.d("报名结果11", "$remainingTime   $pendingResultDialog")
                    showResultDialogDelayed()
                }

                when (homeBean?.bmCgStatus) {
                    //未报名
                    1 -> {
                        mDatabind.tvPassTime.text = "请点击下方按钮去参与闯关吧！"
                        mDatabind.tpbPassProgressbar.gone()
                        mDatabind.tvPassTip.text = Html.fromHtml("报名闯关，最高可得<font color='#F54322'>1000元</font>", Html.FROM_HTML_MODE_LEGACY)
                        // Not signed up: when bm_count is zero or less, sign-up is sent
                        // automatically with pendingSignUp false, so success only refreshes.
                        // Otherwise the challenge result is requested.
                        if ((homeBean?.bm_count ?: 0) <= 0) {
                            mViewModel.signUp()
                        } else {
                            AdLog.d("报名结果22", "${homeBean?.bm_count ?: 0}")
                            showResultDialogDelayed()

                        }
                    }
                    //报名中
                    2 -> {
                        // Example: cgNum 250 shows 750 levels left and fills 250 of 1000 on the
                        // bar.
                        val cgNum = homeBean?.cgingInfo?.cgNum ?: 0

                        mDatabind.run {
                            showPassProgressTime(homeBean?.cgingInfo?.remainingTime?.toLong() ?: 0L)
                            tpbPassProgressbar.visible()
                            tvPassTip.text = Html.fromHtml("再过<font color='#F54322'>${1000 - cgNum}</font>关，即可赢取<font color='#F54322'>1000</font>元现金", Html.FROM_HTML_MODE_LEGACY)

                            tpbPassProgressbar.setMax(1000)
                            tpbPassProgressbar.setProgress(cgNum)
                        }
                        // Restarts the timer from the server's seconds converted to ms, for
                        // example remainingTime 90 becomes 90000. Zero or negative leaves no timer
                        // running and the text as just set.
                        cancelCountDown()
                        if ((homeBean?.cgingInfo?.remainingTime ?: 0) > 0) {
                            startCountDown((homeBean?.cgingInfo?.remainingTime ?: 0) * 1000L)
                        }

                    }
                    //已结束
                    3 -> {
                        mDatabind.tvPassTime.text = "闯关活动已结束"
                        mDatabind.tpbPassProgressbar.gone()
                        val result = homeBean?.drawRule

                        // A positive drawRule.money (null counts as "0") picks the num and money
                        // tip; otherwise routine_money is shown.
                        mDatabind.tvPassTip.text =
                          if ((result?.money?:"0").toFloat()>0)
                              Html.fromHtml("再闯<font color='#F54322'>${result?.num}关，</font>可提现<font color='#F0393A'>${result?.money}元</font>",Html.FROM_HTML_MODE_LEGACY)
                          else
                              Html.fromHtml("再赚<font color='#F54322'>${result?.routine_money}</font>元，即可提现",Html.FROM_HTML_MODE_LEGACY)

                        // The result dialog appears once per ended period; the flag is kept in
                        // preferences, so it survives restarts.
                        if (!SpHelper.getBoolean("KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG", false)) {
                            AdLog.d("报名结果33", "${SpHelper.getBoolean("KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG", false)}")
                            showResultDialogDelayed()
                            SpHelper.putBoolean("KEY_IS_SHOW_THIRD_ANSWER_RESULT_DIALOG", true)
                        }
                    }
                    //已结束且闯关成功
                    4 -> {
                        mDatabind.tvPassTime.text = "闯关活动已结束,恭喜您闯关成功"
                        mDatabind.tpbPassProgressbar.gone()
                        val result = homeBean?.drawRule

                        mDatabind.tvPassTip.text = Html.fromHtml("再赚<font color='#F54322'>${result?.routine_money}</font>元，即可提现",Html.FROM_HTML_MODE_LEGACY)
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * TimeUtils.formatTime formats the seconds. Only that part gets 16dp size and white colour;
     * the prefix and suffix keep the view's own style.
     */
    private fun showPassProgressTime(seconds: Long) {

        // 基础文案
        val prefix = "闯关进度将于 "
        val dynamic = TimeUtils.formatTime(seconds) // 动态时间
        val suffix = " 后失效"

        val spannable = SpannableString(prefix + dynamic + suffix)

        // The span covers the formatted time: it starts at the prefix length and ends after the
        // formatted length. EXCLUSIVE_EXCLUSIVE keeps it from spreading to text inserted at either
        // edge.
        val dynamicStart = prefix.length
        val dynamicEnd = dynamicStart + dynamic.length

        // 1. 动态部分：大字号
        val bigSizeSpan = AbsoluteSizeSpan(16, true)
        spannable.setSpan(
            bigSizeSpan,
            dynamicStart,
            dynamicEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 2. 动态部分：白色
        spannable.setSpan(
            ForegroundColorSpan(Color.WHITE),
            dynamicStart,
            dynamicEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 最终赋值
        mDatabind.tvPassTime.text = spannable

    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Any running timer is cancelled first, so only one ticks. Each 1000 ms tick turns the
     * remaining ms into whole seconds; 59,500 ms shows 59.
     */
    private fun startCountDown(millisInFuture: Long) {
        cancelCountDown()
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                showPassProgressTime(millisUntilFinished / 1000)
            }

            // On finish the result is marked pending and data refreshed; the next home response
            // with zero time left requests the result.
            override fun onFinish() {
                cancelCountDown()
                pendingResultDialog = true
                //刷新报名结果
                refreshData()
            }
        }.apply { start() }
    }

    /**
     * Both requests are sent together; their results come back through homeResult and
     * withdrawInfoResult.
     */
    private fun refreshData() {
        mViewModel.getHomeData()
        mViewModel.getWithdrawInfo()
    }

    /**
     * Zero or null lives block entry unless status is already 2. Status 2 opens the question
     * screen; other allowed statuses post the tab change instead. reloadOnResume is set in both
     * cases so returning refreshes data.
     */
    private fun enterChallenge() {
        val cgStatus = homeBean?.bmCgStatus
        if (cgStatus != 2 && (homeBean?.live?.lives ?: 0) <= 0) {
            showEnergyOver()
            return
        }
        reloadOnResume = true
        if (homeBean?.bmCgStatus == 2) {
            startActivity(Intent(activity, AnswerQYActivity::class.java))
        } else {
            postWinEvent()
        }
    }

    /**
     * Returns true when entry may go on; a null status counts as 0 and passes. Status 1 always
     * returns false, after starting either a user-initiated sign-up or a result request.
     */
    private fun checkBindCount(): Boolean {
        val bmCgStatus = homeBean?.bmCgStatus ?: 0
        if (bmCgStatus == 1) {
            if ((homeBean?.bm_count ?: 0) <= 0) {
                pendingSignUp = true
                mViewModel.signUp()
            } else {
                AdLog.d("报名结果44", "${homeBean?.bm_count ?: 0}")
                showResultDialogDelayed()
            }
            return false
        }
        return true
    }

    /**
     * After 600 ms the result is requested; the response arrives at the challengeResult observer.
     */
    private fun showResultDialogDelayed() {
        mDatabind.root.postDelayed({ mViewModel.requestChallengeResult() }, 600)
    }

    /**
     * Width is the screen minus 40dp. The dialog is built once and given the ViewModel, so it
     * sends its own requests.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showSelectWayDialog() {
        if (activity == null) return
        if (selectWayPopup == null) {
            selectWayPopup = popupBuilder().apply {
                maxWidth(ScreenUtils.getScreenWidth(context) - SizeUtils.dp2px(40f))
            }.asCustom(PassSelectWithdrawWayDialog(activity ?: return, mViewModel))
        }
        selectWayPopup?.show()
    }

    /**
     * Any visible result popup is closed and a new one built, since status and the current
     * challengeResult are fixed into it. Action type 0 signs up again; type 1 goes to security
     * verification when bind_phone is false, else to choosing a withdraw way. The second callback
     * posts the tab change only for status 1.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showChallengeResultDialog(status: Int) {
        if (activity == null) return
        if (challengeResultPopup?.isShow == true) {
            challengeResultPopup?.dismiss()
        }
        challengeResultPopup = popupBuilder().asCustom(
            AnswerResultDialog(
                activity ?: return,
                status,
                mViewModel.challengeResult.value,
                { type ->
                    if (type == 0) {
                        mViewModel.signUp()
                    } else if (type == 1) {
                        if (homeBean?.bind_phone == false) showSecurityVerification() else showSelectWayDialog()
                    }
                },
                { if (status == 1) postWinEvent() },
            )
        )
        challengeResultPopup?.show()
    }

    /**
     * Runs again after each gate: each gate either starts its own step and returns, or falls
     * through. Channel first: with Alipay unbound and txfs 1, money of 0.3 or more uses WeChat (1)
     * and less uses Alipay (2); txfs 2 uses Alipay. Example: money "0.5", txfs 1, bind_wx false
     * gives payType 1 and opens the bind dialog. When bind_ali is true or null, Alipay is used
     * with no bind check.
     */
    private fun startWithdrawFlow() {
        if (selectedWithdraw == null) return
        if (homeBean?.bind_ali == false) {
            if (selectedWithdraw?.txfs == 1) {
                AdLog.d("闯关提现",(selectedWithdraw?.money?.toFloat() ?: 0f).toString())
                if ((selectedWithdraw?.money?.toFloat()?:0f)>=0.3f){
                    AdLog.d("闯关提现111",(selectedWithdraw?.money?.toFloat() ?: 0f).toString())
                    //微信
                    payType = 1
                    if(homeBean?.bind_wx == false){
                        showPayBind(payType)
                        return
                    }
                }else{
                    //支付宝
                    payType = 2
                    if(homeBean?.bind_ali == false){
                        showPayBind(payType)
                        return
                    }
                }
            } else if (selectedWithdraw?.txfs == 2) {
                //支付宝
                payType = 2
                if (homeBean?.bind_ali == false){
                   showPayBind(payType)
                    return
                }
            }
        } else {
            payType = 2
        }
        // The phone gate comes before the video and captcha gates; phoneVerifyResult or
        // onUserVerityEvent clears it.
        if (selectedWithdraw?.is_verify_phone == 1) {
            checkPhonePermission()
            return
        }
        // Only phase 2 handles the video and captcha gates here. In phase 1 the withdrawResult
        // observer shows them after the first response.
        if (withdrawType == 2 && selectedWithdraw?.jlsp_num == 1) {
            popupBuilder().asCustom(ADTransitionDialog(requireActivity()) {
                showRewardAd(RewardVideoParam().apply {
                    position = EventCodes.WIN_WITHDRAW_VIDEO
                    type = 20050
                })
            }).show()
            return
        }
        if (withdrawType == 2 && selectedWithdraw?.is_verify_captcha == true) {
            startCaptcha()
            return
        }
        // Reached in phase 1 on the first pass, or in phase 2 once every gate is cleared.
        mViewModel.withdraw(withdrawType.toString(), selectedWithdraw?.withdraw_id.toString(), payType.toString())
    }

    /**
     * Records the failure, sets aliBindFlag to false and opens the bind dialog again with the
     * current payType.
     */
    override fun onAlipayBindFailed(msg: String?) {
        if (isRecycled()) return
        StatTracker.track("Alipay-cashout", "0")
        ToastHelper.showToast("绑定支付宝失败")
        mViewModel.aliBindFlag.setValue(false)
        showPayBind(payType)
    }

    /**
     * Width is the screen minus 80dp. Confirm starts WeChat binding for payType 1; otherwise it
     * records the start time and starts Alipay binding. The second lambda clears selectedWithdraw,
     * so later bind callbacks no longer resume the withdrawal.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    fun showPayBind(payType: Int) {
        if (activity == null || isRecycled()) return
        if (payBindPopup?.isShow == true) {
            payBindPopup?.dismiss()
        }
        payBindPopup = popupBuilder().apply {
            maxWidth(ScreenUtils.getScreenWidth(activity) - SizeUtils.dp2px(80f))
        }.asCustom(PayBindDialog(activity!!, payType, {
            if (payType == 1) {
                wechatHelper?.startBind()
            } else {
                bindStartTime = TimeUtils.currentTimeMillis()
                alipayHelper?.startBind()
            }
        }) { selectedWithdraw = null }).also { it.show() }
    }

    /**
     * Built once; its action claims lives through takeLives, and takeLivesResult closes it.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showEnergyOver() {
        if (activity == null) return
        if (energyOverPopup == null) {
            energyOverPopup = popupBuilder().apply {
                maxWidth(ScreenUtils.getScreenWidth(context) - SizeUtils.dp2px(40f))
            }.asCustom(EnergyOverDialog(activity ?: return) { mViewModel.takeLives() })
        }
        energyOverPopup?.show()
    }

    /**
     * Opens the keyboard and keeps the dialog above it; the dialog gets the ViewModel, and
     * bindPhoneResult closes it on success.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showSecurityVerification() {
        if (activity == null) return
        if (securityPopup == null) {
            securityPopup = popupBuilder().apply {
                autoOpenSoftInput(true)
                moveUpToKeyboard(true)
            }.asCustom(PassSecurityVerificationDialog(activity ?: return, mViewModel))
        }
        securityPopup?.show()
    }

    /**
     * Asks for READ_PHONE_NUMBERS on Android 11 (R) and later, READ_PHONE_STATE earlier. If
     * already granted, a token is fetched at once; otherwise the request uses code 1000 and
     * continues in onRequestPermissionsResult. An empty token or access code falls back to message
     * auth.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    @TargetApi(Build.VERSION_CODES.M)
    fun requestPhonePermission() {
        val permissionList = ArrayList<String>()
        if (context==null)return
        val permission: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Manifest.permission.READ_PHONE_NUMBERS
        } else {
            Manifest.permission.READ_PHONE_STATE
        }
        try {
            val checkSelfPermission = ContextCompat.checkSelfPermission(context!!, permission)
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (permissionList.isEmpty()) {
            YiDunAuthHelper.getInstance().getToken { token, accessCode ->
                if (token.isNotEmpty() && accessCode.isNotEmpty()) {
                    if (!isRecycled()) {
                        mViewModel.verifyPhone(token, accessCode)
                    }
                } else if (!isRecycled()) {
                    jumpMessageAuth()
                }
            }
        } else {
            requestPermissions(permissionList.toTypedArray(), 1000)
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults are not read: a token attempt follows any answer, and empty values go to
        // message auth.
        if (requestCode == 1000) {
            YiDunAuthHelper.getInstance().getToken { token, accessCode ->
                if (token.isNotEmpty() && accessCode.isNotEmpty()) {
                    if (!isRecycled()) {
                        mViewModel.verifyPhone(token, accessCode)
                    }
                } else if (!isRecycled()) {
                    jumpMessageAuth()
                }
            }
        }

    }

    /**
     * Status 2 shows the result dialog in mode 0. Status 5 shows the final-fail dialog when
     * bm_surplus_count is zero or less (null counts as 0), else the result dialog in mode 1. Other
     * values, null included, show nothing.
     */
    private fun handleChallengeResult(value: AnswerQYResultBean.Result?) {

        when (value?.bm_cg_status) {
            2 -> {
                showChallengeResultDialog(0)
            }

            5 -> {
                if ((value.bm_surplus_count ?: 0) <= 0) showFinalPassFail() else showChallengeResultDialog(1)
            }

            else -> {

            }
        }

    }

    /**
     * Rebuilt on each show. Its action calls confirmFinalPassFail, and finalPassResult then closes
     * it and posts the tab change.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showFinalPassFail() {
        if (activity == null) return
        if (finalFailPopup?.isShow == true) {
            finalFailPopup?.dismiss()
        }
        finalFailPopup = popupBuilder().asCustom(
            FinalPassFailDialog(activity ?: return) { mViewModel.confirmFinalPassFail() }
        )
        finalFailPopup?.show()
    }

    /**
     * Posts a TabChangeEvent from tab id 22 to tab id 20 for any subscriber that switches tabs.
     */
    private fun postWinEvent() {
        val fromTab = TabBean()
        fromTab.id = 22
        fromTab.name = "赢千元"

        val toTab = TabBean()
        toTab.id = 20

        EventBus.getDefault().post(TabChangeEvent(fromTab,toTab))
    }

    /**
     * Ignored once no item is selected; otherwise WeChat is marked bound locally and the flow
     * resumes.
     */
    override fun onWechatBindSuccess(bean: WechatBean?) {
        if (isRecycled() || selectedWithdraw == null) return
        ToastHelper.showToast("绑定微信成功")
        homeBean?.bind_wx = true
        startWithdrawFlow()
    }

    override fun onWechatBindFailed(msg: String?) {
        if (isRecycled()) return
        ToastHelper.showToast("绑定微信失败")
    }

    override fun onAlipayBindSuccess() {
        if (isRecycled()) return
        // bindStartTime becomes the elapsed ms for the stat: a start at 10,000 and success at
        // 12,500 reports "2500", and zero or less reports "1". The flag and toast happen even with
        // no selection; the flow resumes only if one remains.
        bindStartTime = TimeUtils.currentTimeMillis() - bindStartTime
        StatTracker.track(
            "Alipay-cashout", "1", if (bindStartTime <= 0) "1" else bindStartTime.toString()
        )
        ToastHelper.showToast("绑定支付宝成功")
        mViewModel.aliBindFlag.setValue(true)
        if (selectedWithdraw == null) return
        homeBean?.bind_ali = true
        startWithdrawFlow()
    }

    /**
     * Full-screen popup with a dark shadow. Null money shows "0.00"; payType 1 maps to 1, anything
     * else to 0.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    fun showWithdrawPayment(money: String?, payType: Int?) {
        if (activity == null || isRecycled()) return
        popupBuilder().apply {
            maxWidth(ScreenUtils.getScreenWidth(activity))
            maxHeight(ScreenUtils.getScreenHeight(activity))
            shadowBgColor(Color.parseColor("#cc000000"))
        }.asCustom(
            MakePaymentDialog(
                activity ?: return,
                money ?: "0.00",
                if (payType == 1) 1 else 0,
                title = "赢千元首页提现打款",
                isWithdraw = true
            ) {}
        ).also { it.show() }

    }

    /**
     * Forwards only events with a non-empty code whose position matches WIN_BIND_WX, so codes
     * meant for other screens are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWXEvent(bean: BindWXEvent?) {
        if (isRecycled() || bean == null) return
        if (TextUtils.isEmpty(bean.code)) return
        if (bean.position == EventCodes.WIN_BIND_WX.toString()) wechatHelper?.bindWechat(bean.code)
    }

    /**
     * Becoming visible replays a deferred challenge result and sets a light status bar. After the
     * first resume, it also restores music, runs checkBindCount again when data exists and may do
     * the one-time load. Every other case pauses music, hiding included.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (pendingResultCheck) {
                pendingResultCheck = false
                handleChallengeResult(mViewModel.challengeResult.value)
            }
            StatusBarUtils.setLightMode(activity)
        }
        if (!firstVisible && isVisibleToUser) {
            setMusicSwitch(SpHelper.getBoolean("KEY_OPEN_ANSWER_MUSIC", true))
            homeBean?.let { checkBindCount() }
            onFirstVisible()
        }
        else {
            MusicHelper.pause()
        }
    }

    /**
     * Refreshes only when the change left the user logged in.
     */
    override fun onLoginChanged() {
        if (!LoginUtils.isLogin()) return
        refreshData()
    }

    /**
     * Music and flipping resume only on later resumes of the visible tab. The first resume while
     * visible does the first load, then firstVisible turns false. A reload pending from entering
     * the challenge runs once.
     */
    override fun onResume() {
        super.onResume()
        if (!firstVisible && userVisibleHint) {
            homeBean?.let { MusicHelper.play() }
            if (!mDatabind.vfRollingInfo.isFlipping) mDatabind.vfRollingInfo.startFlipping()
        }
        if (userVisibleHint && firstVisible) onFirstVisible()
        if (firstVisible) firstVisible = false
        if (reloadOnResume) {
            refreshData()
            reloadOnResume = false
        }
    }

    /**
     * dataLoaded makes this fetch once per view; later refreshes come from explicit triggers.
     */
    private fun onFirstVisible() {
        if (!dataLoaded) {
            refreshData()
            dataLoaded = true
        }
        homeBean?.run { MusicHelper.play() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports the page view once per install for new users and once for old users, with
        // separate keys; with no userData nothing is reported.
        val userData = AdConfig.config.userData
        if (userData != null && !userData.isOld && !SpHelper.getBoolean("KEY_IS_REPORT_NEW_USER_ENTER_WIN", false)) {
            AnalyticsHelper.reportEvent(AppState.instance, "1000yuanpage-show", "1000yuan-homepage", "新用户")
            SpHelper.putBoolean("KEY_IS_REPORT_NEW_USER_ENTER_WIN", true)
        } else if (userData != null && userData.isOld && !SpHelper.getBoolean("KEY_IS_REPORT_OLD_USER_ENTER_WIN", false)) {
            AnalyticsHelper.reportEvent(AppState.instance, "1000yuanpage-show", "1000yuan-homepage", "老用户")
            SpHelper.putBoolean("KEY_IS_REPORT_OLD_USER_ENTER_WIN", true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only when data has loaded, matching the start condition.
        homeBean?.let { MusicHelper.pause() }
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down, flushes stats and cancels the timer, whose
        // ticks write to tvPassTime.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        StatTracker.flush()
        cancelCountDown()
        super.onDestroyView()
    }

    private fun startCaptcha() {
        // Marks the app as in a captcha before anything else. The listener is built once and
        // reused. A non-empty validate is sent with the item's captcha_id, and captchaVerifyResult
        // then clears the gate; an empty one is reported through reportCaptchaFail.
        AppState.instance.setInCaptcha(true)
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onClose(closeType: Captcha.CloseType) {
                    when (closeType) {
                        Captcha.CloseType.USER_CLOSE -> AdLog.d(logTag, "YiDunVerify onClose 用户关闭验证码 ")
                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> AdLog.d(logTag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                        Captcha.CloseType.TIP_CLOSE -> AdLog.d(logTag, "YiDunVerify onClose loading关闭")
                        else -> {}
                    }
                }

                override fun onError(code: Int, msg: String) {
                    AdLog.d(logTag, "YiDunVerify code = $code msg = $msg")
                }

                override fun onReady() {
                    AdLog.d(logTag, "YiDunVerify onReady")
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    AdLog.d(logTag, "YiDunVerify result = $result msg = $msg")
                    if (!TextUtils.isEmpty(validate)) {
                        AdLog.d(logTag, "YiDunVerify 验证成功 ")
                        if (selectedWithdraw != null) {
                            val captchaId = selectedWithdraw?.captcha_id ?: ""
                            mViewModel.verifyCaptcha(validate, captchaId)
                        }
                    } else {
                        AdLog.d(logTag, "YiDunVerify 验证失败 ")
                        mViewModel.reportCaptchaFail()
                    }
                }

            }
        }

        // Runs only when the item has a captcha_id. verify_mode is compared with the string form
        // of MODE_CAPTCHA; any other value uses the no-sense mode. Small size, 10 s timeout, debug
        // follows the app state.
        if (selectedWithdraw != null) {
            if (!TextUtils.isEmpty(selectedWithdraw?.captcha_id)) {
                val captchaId = selectedWithdraw?.captcha_id
                val type = CaptchaConfiguration.ModeType.MODE_CAPTCHA
                val isModeCaptcha = (type.toString() == selectedWithdraw?.verify_mode)
                AdLog.d(logTag, "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha")
                val captchaConfiguration = CaptchaConfiguration.Builder()
                    .captchaId(captchaId)
                    .size("small")
                    .mode(if (isModeCaptcha) type else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                    .listener(captchaListener).timeout(10000)
                    .debug(AppState.instance.isDebug())
                    .build(activity)

                Captcha.getInstance().init(captchaConfiguration).validate()
            }
        }
    }

    /**
     * Matches the position that showRewardAd passes, clears the video gate and resumes the
     * withdrawal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchVideoEvent(event: WatchVideoEvent?) {
        if (isRecycled()) return
        if (event?.position == EventCodes.WIN_WITHDRAW_VIDEO) {
            selectedWithdraw?.jlsp_num = 0
            startWithdrawFlow()
        }
    }

    /**
     * Message-auth result for this screen, matched by logTag: clears the phone gate and resumes
     * after 300 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(bean: UserVerityEvent?) {
        if (isRecycled() || bean == null) return
        if (bean.position == logTag) {
            selectedWithdraw?.is_verify_phone = 0
            view?.postDelayed({ startWithdrawFlow() }, 300)
        }
    }

    private fun jumpMessageAuth() {
        // Sends logTag as the position, so the result event comes back to onUserVerityEvent.
        RouteUtils.navigate("/b_walk_feed/MessageAuthActivity", bundleOf("position" to logTag))
    }

    /**
     * Requires LoginUtils.checkPhoneAuth to pass before the permission step.
     */
    private fun checkPhonePermission() {
        if (isRecycled()) return
        if (!LoginUtils.checkPhoneAuth()) return
        requestPhonePermission()
    }

    /**
     * The presenter is created once and reused. A null or empty taskId or did is sent as an empty
     * string. No ad callback is attached, ad type is set to 0 and the show call uses param.type.
     */
    private fun showRewardAd(param: RewardVideoParam) {
        if (adPresenter == null) adPresenter = AdPresenter.create(activity)
        adPresenter?.loadVideo(
                param.position,
                if (TextUtils.isEmpty(param.taskId)) "" else param.taskId,
                if (TextUtils.isEmpty(param.did)) "" else param.did
            )
        adPresenter?.setAdCallback(null)
        AppState.instance.setAdType(0)
        adPresenter?.showVideo(param.type, activity)
    }
}
