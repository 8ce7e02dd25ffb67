package com.garrilix.jxjb.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity

/** Asks for the security check before a big withdrawal. */
@SuppressLint("ViewConstructor")
class WithdrawBigVerifyDialog(activity: Activity, onConfirm: () -> Unit) :
    WithdrawMessageDialog(activity, "安全验证", "大额提现需先完成安全验证", "去验证", "取消", onConfirm = onConfirm)
