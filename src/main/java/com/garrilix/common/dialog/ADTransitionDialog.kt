package com.garrilix.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView

/** Tells the user a video is about to play, then runs [onNext] after a moment or on the button. */
@SuppressLint("ViewConstructor")
class ADTransitionDialog(context: Context, private val onNext: () -> Unit) : BaseCenterPopupView(context) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val next = Runnable {
        dismiss()
        onNext()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_ad_transition

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.confirm_button).setOnClickListener {
            mainHandler.removeCallbacks(next)
            next.run()
        }
    }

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
