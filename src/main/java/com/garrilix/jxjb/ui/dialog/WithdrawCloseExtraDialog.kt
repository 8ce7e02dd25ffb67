package com.garrilix.jxjb.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.answer.mvvm.ui.dialog.base.MessageDialog

/** Keeps the user who leaves with a locked random amount: [onResult] gets 0 to leave, 1 to unlock. */
@SuppressLint("ViewConstructor")
class WithdrawCloseExtraDialog(activity: Activity, onResult: (Int) -> Unit) : MessageDialog(
    activity, "确定离开吗？", "你还有一笔随机提现金额未解锁，看个视频就能解锁", "去解锁", "残忍离开", onResult)
