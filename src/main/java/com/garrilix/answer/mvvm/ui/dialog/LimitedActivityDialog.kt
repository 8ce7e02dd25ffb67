/*
 * Shows the limited-time activity popup and forwards each of its three buttons to the
 * ClickListener given at construction.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView

/** The limited-time activity prompt: its rules, skip, or join (the caller closes it once joined). */
@SuppressLint("ViewConstructor")
class LimitedActivityDialog(activity: Activity, private val listener: ClickListener) : BaseCenterPopupView(activity) {

    interface ClickListener {
        fun onRuleClick()
        fun onSkipClick()
        fun onJoinClick()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_limited_activity

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.rule_button).setOnClickListener { listener.onRuleClick() }
        // Only skip dismisses the popup itself, before telling the listener; rule and join leave
        // it open, so the caller decides when to close it.
        findViewById<View>(R.id.skip_button).setOnClickListener {
            dismiss()
            listener.onSkipClick()
        }
        findViewById<View>(R.id.join_button).setOnClickListener { listener.onJoinClick() }
    }
}
