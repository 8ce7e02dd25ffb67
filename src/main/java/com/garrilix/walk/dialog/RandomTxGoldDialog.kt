package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.answer.mvvm.ui.dialog.base.MessageDialog

/** Tells the user a random withdraw amount was unlocked. */
@SuppressLint("ViewConstructor")
class RandomTxGoldDialog(activity: Activity, onClose: () -> Unit) :
    MessageDialog(activity, "解锁成功", "随机提现金额已解锁，快去提现吧", "我知道了", onChoice = { onClose() })
