package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView

/** No lives are left: the button runs [clickAdLimit], which gets new ones. */
@SuppressLint("ViewConstructor")
class EnergyOverDialog(activity: Activity, private val clickAdLimit: () -> Unit) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_energy_over

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.confirm_button).setOnClickListener {
            dismiss()
            clickAdLimit()
        }
        findViewById<TextView>(R.id.close_button).setOnClickListener { dismiss() }
    }
}
