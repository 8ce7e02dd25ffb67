/*
 * Shows the amount and lets the user pick a payout account; either pick dismisses the popup and
 * then reports its type.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView

/** Asks where [money] goes: [onSelect] gets 1 for WeChat, 2 for Alipay; closing only dismisses. */
@SuppressLint("ViewConstructor")
class WithdrawSelectPayTypeDialog(
    activity: Activity,
    private val money: Double,
    private val onSelect: (Int) -> Unit
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_select_pay_type

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // The Double prints as Kotlin renders it, so 1.0 shows as ¥1.0 and 0.3 as ¥0.3.
        findViewById<TextView>(R.id.amount_text).text = "¥$money"
        // Shared by both account buttons, so each closes the popup before onSelect runs.
        val choose = { type: Int ->
            dismiss()
            onSelect(type)
        }
        findViewById<TextView>(R.id.wx_button).setOnClickListener { choose(1) }
        findViewById<TextView>(R.id.ali_button).setOnClickListener { choose(2) }
        findViewById<TextView>(R.id.close_button).setOnClickListener { dismiss() }
    }
}
