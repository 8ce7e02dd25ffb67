package com.garrilix.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.garrilix.answer.mvvm.ui.dialog.base.MessageDialog

/** Tells the user a video is about to play, then runs [onNext] after a moment or on the button. */
@SuppressLint("ViewConstructor")
class ADTransitionDialog(context: Context, onNext: () -> Unit) :
    MessageDialog(context, "温馨提示", "即将播放视频，看完可领取奖励", "继续", onChoice = { onNext() }) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val next = Runnable { choose(1) }

    override fun onShow() {
        super.onShow()
        mainHandler.postDelayed(next, DELAY_MILLIS)
    }

    override fun onDismiss() {
        mainHandler.removeCallbacks(next)
        super.onDismiss()
    }

    companion object {
        const val DELAY_MILLIS = 1500L
    }
}
