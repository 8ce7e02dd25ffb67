package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.answer.mvvm.ui.dialog.base.MessageDialog

/** The extra-reward task: [passNumber] of [doNumber] videos watched; its button runs [onGo]. */
@SuppressLint("ViewConstructor")
class WithdrawExtraDialog(activity: Activity, passNumber: Int, doNumber: Int, onGo: () -> Unit) : MessageDialog(
    activity, "额外提现", "看完${doNumber}个视频即可额外提现（$passNumber/$doNumber）",
    if (passNumber < doNumber) "看视频" else "我知道了", "关闭", { if (it == 1) onGo() })
