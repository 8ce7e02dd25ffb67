package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.answer.mvvm.ui.dialog.base.MessageDialog

/** No sign-ups are left; the button runs [onConfirm], and the page closes the dialog once it is settled. */
@SuppressLint("ViewConstructor")
class FinalPassFailDialog(activity: Activity, private val onConfirm: () -> Unit) :
    MessageDialog(activity, "闯关失败", "报名次数已用完，去答题赚现金吧", "我知道了", onChoice = {}) {

    override fun choose(choice: Int) = onConfirm()
}
