/*
 * Drives a nine-cell lottery grid. requestNineLottery fetches either the grid images (type "1") or
 * a draw result (any other type). startLottery then spins a highlight around the eight border
 * cells on a background Timer until it lands on a position chosen from the result's money, and
 * stopLottery records where it stopped. A rewarded video started through showLotteryAd ends in a
 * ContinueEvent, which onContinueEvent turns into rewardValue or resultReady. The instance
 * registers with EventBus on creation and unregisters only in releaseTimers, which also cancels
 * both timers.
 */
package com.garrilix.answer.mvvm.viewmodel

import android.app.Activity
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.answer.mvvm.ui.fragment.NineLotteryFragment
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.LotteryData
import com.garrilix.common.bean.NineLotteryBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.event.AdSkipEvent
import com.garrilix.common.event.ContinueEvent
import com.garrilix.common.event.EventCodes
import com.garrilix.common.event.MessageAuthEvent
import com.garrilix.common.network.NetworkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionCallback
import unnamed.AdConfig
import unnamed.ApiCallback
import unnamed.DelayedTask
import unnamed.GoldCallback
import unnamed.JsonUtils
import unnamed.ThreadUtils
import java.util.Timer
import java.util.TimerTask

class NineLotteryViewModel : WithdrawBaseViewModel() {
    /**
     * Replaced in startAutoJumpTimer by the configured seconds times 1000, so 4000 only holds
     * until that first call.
     */
    private var autoJumpMillis: Long = 4000
    /**
     * Ring position (an index into cellOrder) that the spin must land on; it is -1 until
     * startLottery sets 5 for a positive money result or 2 otherwise.
     */
    var targetIndex = -1
        private set
    val lotteryStarted = MutableLiveData<Boolean>()

    val lotteryStopped = MutableLiveData<Boolean>()
    val nineLotteryData = MutableLiveData<NineLotteryBean>()
    val lotteryResult = MutableLiveData<NineLotteryBean>()
    var lotteryTimer: Timer? = null
    var autoJumpTimer: CountDownTimer? = null
    /**
     * Maps ring positions 0–7 to row-major grid indices so the highlight walks the border: 0,1,2
     * along the top, 5,8 down the right, 7,6 along the bottom and 3 up the left; centre cell 4 is
     * never highlighted.
     */
    val cellOrder = arrayOf(0, 1, 2, 5, 8, 7, 6, 3)
    private var landIndex = 0//着陆位置
    /**
     * Current ring position; within a tick it can reach cellOrder.size before being wrapped back
     * to 0.
     */
    var currentIndex = landIndex
    /**
     * Laps completed in the current spin; with tickCount it decides when a lap ends and when the
     * spin may stop.
     */
    private var lapCount = 0
    private var tickCount = 0

    val rewardValue = MutableLiveData<Any>()
    val countdownSeconds = MutableLiveData<Long>()

    /**
     * Number of full laps that must finish before the spin may stop on targetIndex.
     */
    private var lapLimit = 2
    val resultReady = MutableLiveData<Boolean>()
    var money = 0.0
    var videoType = 0
    /**
     * Together with videoType, decides in onContinueEvent whether a finished video publishes an
     * amount or only resultReady.
     */
    var mode = 0

    private var adPresenter: AdPresenter? = null
    /**
     * Registration is guarded so it happens once; releaseTimers is the only place that
     * unregisters.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Runs on the Timer thread from inside a tick, which returns before its own wrap step, so
     * currentIndex may still equal cellOrder.size here and is wrapped first. Saving it as
     * landIndex makes the next spin resume from that position.
     */
    private fun stopLottery() {
        lotteryTimer?.cancel()
        lotteryTimer = null
        if (currentIndex >= cellOrder.size) {
            currentIndex = 0
        }
        landIndex = currentIndex
        lapCount = 0
        tickCount = 0
        // The tick runs off the main thread, so the LiveData is set on Main.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                lotteryStopped.value = true
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdSkipEvent(adSkipEvent: AdSkipEvent?) {
        Log.e("gaohua", "收到视频跳过:")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onBindWxEvent(event: BindWXEvent?) {
        bindCallback()?.let {
            if (!TextUtils.isEmpty(event?.code) && TextUtils.equals(event?.position, EventCodes.BIND_WX.toString())) {
                bindCallback()?.onCodeReceived(event?.code)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseMessageAuthEvent(event: MessageAuthEvent?) {
        if (event != null && event.isClose) {
            authCallback()?.onClose()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: ContinueEvent) {
        Log.e("gaohua", "收到视频结束:" + event.resultCode + "，type：" + videoType)
        val resultCode = event.resultCode
        // Only the two codes that showLotteryAd passes to the video are handled; any other result
        // code is ignored.
        if (resultCode == 20070 || resultCode == 20080) {
            if (mode == 0) {
                // Ring position 2 is the no-reward target chosen by startLottery, so false is
                // published instead of the amount.
                if (targetIndex == 2) {
                    rewardValue.value = false
                } else {
                    rewardValue.value = money
                }
            } else {
                if (videoType == 0) {
                    if (targetIndex == 2) {
                        rewardValue.value = false
                    } else {
                        rewardValue.value = money
                    }
                } else {
                    // With a nonzero mode and videoType, no amount is published, only the
                    // resultReady flag.
                    resultReady.value = true
                }
            }


        }
    }

    /**
     * 实名校验事件
     * @param realAuthEvent UserVerityEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(realAuthEvent: UserVerityEvent?) {
        // userVerityData is reset 300 ms after the event rather than at once.
        ThreadUtils.postDelayed(object : DelayedTask() {
            override fun run() {
                userVerityData().value = ""
            }
        }, 300)
    }

    fun showLotteryAd(activity: Activity, adType: Int, onFetchGoldFail: ActionCallback<Unit>) {
        Log.e("gaohua", "抽奖视频类型:" + adType)
        // The presenter is created on the first call and reused; later calls pass their activity
        // only to showVideo.
        if (adPresenter == null) {
            adPresenter = AdPresenter.create(activity)
        }

        adPresenter?.loadVideo(
            if (NineLotteryFragment.isCg == 1) 20070 else 20080,
            "",
            ""
        )
        // Only failure is reported to the caller; the reward path arrives separately as a
        // ContinueEvent.
        adPresenter?.setAdCallback(object : GoldCallback {
            override fun onFail(msg: String) {
                onFetchGoldFail.invoke()
            }

            override fun onSuccess(bean: GoldBean?, msg: String) {
            }

        })
        adPresenter?.showVideo(
            if (NineLotteryFragment.isCg == 1) 20070 else 20080,
            activity
        )
    }

    fun cancelAutoJumpTimer() {
        autoJumpTimer?.cancel()
        autoJumpTimer = null
    }

    /**
     * 请求九宫格数据
     */
    fun requestNineLottery(isCg: String, type: String, goType: Int) {
        Log.e("gaohua", "请求的-go_type:" + goType)
        // The callback copies the type argument into go_type, rebuilds the cell list on IO and
        // publishes the result on Main.
        NetworkManager.getInstance(this)
            .requestLottery(isCg, type, goType, ApiCallback<NineLotteryBean> { data ->
                data?.let { it.go_type = type }
                Log.e("gaohua", "go_type:" + type)
                Log.e("gaohua", "data:" + JsonUtils.toJson(data))
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        //对数据进行加工
                        val dataList: ArrayList<LotteryData> = arrayListOf()
                        val cjData = data?.cjData
                        if (!cjData.isNullOrEmpty()) {
                            for (i in cjData.indices) {
                                val lotteryData = LotteryData().apply {
                                    url = cjData[i]
                                }
                                // Marks the grid cell of the last spin's ring position; -1 means
                                // no spin has happened yet, so nothing is marked.
                                if (targetIndex != -1) {
                                    // For example, targetIndex 5 marks grid cell cellOrder[5] = 7.
                                    if (i == cellOrder[targetIndex]) {
                                        lotteryData.isSelect = true
                                    }
                                }

                                dataList.add(lotteryData)
                            }
                        }
                        // The existing list is cleared and refilled, which keeps the same list
                        // object; if dataList is null, nothing is stored.
                        data?.dataList?.clear()
                        data?.dataList?.addAll(dataList)
                        withContext(Dispatchers.Main) {
                            // Type "1" publishes grid data; any other type publishes the draw
                            // result that startLottery reads.
                            if (type == "1") {
                                Log.e(
                                    "gaohua",
                                    "九宫格数据:" + JsonUtils.toJson(data))
                                nineLotteryData.value = data
                            } else {
                                Log.e(
                                    "gaohua",
                                    "九宫格抽奖结果:" + JsonUtils.toJson(data))
                                lotteryResult.value = data
                            }
                        }
                    }
                }
            })
    }


    fun releaseTimers() {
        Log.e("gaohua", "结束timer:" + lotteryTimer)
        cancelAutoJumpTimer()
        lotteryTimer?.cancel()
        lotteryTimer = null
        EventBus.getDefault().unregister(this)
    }

    fun startLottery() {
        // Needs grid images, and lotteryResult must already hold a value because money is
        // dereferenced with !! below.
        if (nineLotteryData.value?.cjData.isNullOrEmpty()) return
        var dataList = nineLotteryData.value?.dataList

        // A missing amount is stored as "0.0", which leads to the no-reward target 2.
        if (lotteryResult.value?.money.isNullOrEmpty()) {
            lotteryResult.value?.money = "0.0"
        }

        // For example, money "0.5" gives position 5 (grid cell 7), while "0" or unparsable text
        // gives position 2 (grid cell 2).
        targetIndex =
            if ((lotteryResult.value?.money!!.toFloatOrNull() ?: 0f) > 0) {
                //有奖励
                5
            } else {
                //无奖励
                2
            }

        money =
            lotteryResult.value?.money!!.toDoubleOrNull() ?: 0.0
        // stopLottery cancels and clears the timer, so each new spin normally gets a fresh Timer.
        if (lotteryTimer == null)
            lotteryTimer = Timer()
        // Ticks every 30 ms after a 50 ms delay on the Timer thread. It sets isSelect on dataList
        // there, then posts lotteryStarted on Main so the grid redraws.
        lotteryTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.e("gaohua", "arrIndex66666:" + currentIndex)
                val arrIndex: Int = cellOrder[currentIndex]
                dataList!!.let {
                    for (i in it.indices) {
                        it[i].isSelect = i == arrIndex
                    }
                }
                viewModelScope.launch {
                    withContext(Dispatchers.Main) {
                        lotteryStarted.value = true
                    }

                }
                currentIndex++
                tickCount++
                if ((lapCount == 0 && tickCount > 0 && tickCount % 9 == 0) || (lapCount > 0 && tickCount > 0 && tickCount % 8 == 0)) {
                    lapCount++
                    tickCount = 0
                    currentIndex = landIndex + 1
                    Log.e("gaohua", "新增一圈-curCount:" + lapCount)
                }
                if (lapCount >= lapLimit) {
                    if (landIndex == targetIndex) {
                        stopLottery()
                        return
                    }
                    // Tick k after a lap reset highlights ring position landIndex + k (mod 8), so
                    // reaching remainingTicks means the target was just shown. For example,
                    // landIndex 6 and target 2 give 8 - 6 + 2 = 4 ticks: positions 7, 0, 1, 2.
                    val remainingTicks = when {
                        targetIndex > landIndex -> targetIndex - landIndex
                        else -> 8 - landIndex + targetIndex
                    }

                    if (tickCount == remainingTicks) {
                        stopLottery()
                        return
                    }
                }
                // Wrapping after the increment keeps the next tick's cellOrder lookup in range.
                if (currentIndex >= cellOrder.size) currentIndex = 0
            }
        }, 50, 30)
    }

    /**
     * A missing config value gives 0 ms, so the countdown ends at once.
     */
    fun startAutoJumpTimer() {
        autoJumpMillis =
            (AdConfig.appConfig?.auto_jump_time ?: 0) * 1000L

        autoJumpTimer = object : CountDownTimer(autoJumpMillis, 1000) {
            override fun onFinish() {
                autoJumpTimer?.cancel()
                // On expiry it requests the draw result (type "2") using the fragment's isCg and
                // goType; goType must be non-null here.
                requestNineLottery(
                    NineLotteryFragment.isCg.toString(),
                    "2",
                    NineLotteryFragment.goType!!
                )
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division, so 3500 ms remaining shows as 3 seconds.
                val seconds = millisUntilFinished / 1000
                countdownSeconds.value = (seconds)
            }

        }.apply {
            start()
        }
    }

}
