// Stand-in for the ad SDK's reward-video presenter, an ad service: it shows no ad. It takes the
// slot id from AdCodeIdUtils and reports the video as watched: the callback's success, then
// ContinueEvent (by video code), WatchVideoEvent and WithdrawEvent (by position) on EventBus.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.garrilix.common.event.ContinueEvent
import com.garrilix.common.event.WatchVideoEvent
import com.garrilix.common.event.WithdrawEvent
import org.greenrobot.eventbus.EventBus
import unnamed.AdCodeIdUtils
import unnamed.AdLog
import unnamed.GoldCallback

class AdPresenter private constructor() {
    private var position = 0
    private var callback: GoldCallback? = null

    /** [position] tags the video with the screen that asked for it. */
    fun loadVideo(position: Int, taskId: String?, did: String?) {
        this.position = position
    }

    fun setAdCallback(callback: GoldCallback?) {
        this.callback = callback
    }

    fun showVideo(code: Int, activity: Activity?) {
        val at = position
        AdLog.d("AdPresenter", "reward video $code at $at in slot ${AdCodeIdUtils.getRewardId()}")
        Handler(Looper.getMainLooper()).post {
            callback?.onSuccess(null, "")
            EventBus.getDefault().post(ContinueEvent(code))
            EventBus.getDefault().post(WatchVideoEvent(at))
            EventBus.getDefault().post(WithdrawEvent(at))
        }
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity?) = AdPresenter()
    }
}
