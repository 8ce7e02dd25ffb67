package com.garrilix.jxjb.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.answer.mvvm.ui.dialog.base.MessageDialog

/** Why a withdrawal stopped: [status] 5 is an account under review, else [tipMsg] says it. */
@SuppressLint("ViewConstructor")
class WithdrawTipDialog(activity: Activity, status: Int, tipMsg: String, onClose: () -> Unit) : MessageDialog(
    activity, "提示", if (status == 5) "你的账号正在审核中，请稍后再试" else tipMsg, "我知道了", onChoice = { onClose() })
