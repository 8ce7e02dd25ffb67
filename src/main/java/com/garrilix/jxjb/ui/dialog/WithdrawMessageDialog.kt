package com.garrilix.jxjb.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.walk.R
import me.hgj.jetpackmvvm.ext.view.gone

/**
 * The withdraw page's message popups: a title, a message, a [confirm] button running [onConfirm]
 * and, when [cancel] is given, a second button running [onCancel]. Both close the popup first.
 */
@SuppressLint("ViewConstructor")
open class WithdrawMessageDialog(
    context: Context,
    private val title: String,
    private val message: String,
    private val confirm: String,
    private val cancel: String? = null,
    private val onCancel: () -> Unit = {},
    private val onConfirm: () -> Unit
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_withdraw_message

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title_text).text = title
        findViewById<TextView>(R.id.message_text).text = message
        findViewById<TextView>(R.id.confirm_button).apply {
            text = confirm
            setOnClickListener { dismiss(); onConfirm() }
        }
        findViewById<TextView>(R.id.cancel_button).apply {
            if (cancel == null) gone() else text = cancel
            setOnClickListener { dismiss(); onCancel() }
        }
    }
}
