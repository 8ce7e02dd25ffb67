package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.answer.mvvm.ui.dialog.base.MessageDialog

/** No lives are left: the button runs [clickAdLimit], which gets new ones. */
@SuppressLint("ViewConstructor")
class EnergyOverDialog(activity: Activity, clickAdLimit: () -> Unit) :
    MessageDialog(activity, "体力不足", "体力已用完，看视频可领取体力", "看视频领体力", "关闭", { if (it == 1) clickAdLimit() })
