package com.garrilix.jxjb.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.answer.mvvm.ui.dialog.base.MessageDialog

/** Asks for the security check before a big withdrawal. */
@SuppressLint("ViewConstructor")
class WithdrawBigVerifyDialog(activity: Activity, onConfirm: () -> Unit) :
    MessageDialog(activity, "安全验证", "大额提现需先完成安全验证", "去验证", "取消", { if (it == 1) onConfirm() })
