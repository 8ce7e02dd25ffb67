package com.garrilix.answer.mvvm.ui.dialog.base

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.garrilix.answer.R
import me.hgj.jetpackmvvm.ext.view.gone

/**
 * A popup with a title, a message, a main button and, when [closeText] is given, a close button.
 * [onChoice] gets 1 for the main button, 0 for close; [choose] closes the popup first.
 */
@SuppressLint("ViewConstructor")
open class MessageDialog(
    context: Context,
    private val title: String,
    private val message: String,
    private val nextText: String,
    private val closeText: String? = null,
    private val onChoice: (Int) -> Unit
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_message

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title_text).text = title
        findViewById<TextView>(R.id.message_text).text = message
        findViewById<TextView>(R.id.confirm_button).apply { text = nextText }.setOnClickListener { choose(1) }
        val close = findViewById<TextView>(R.id.close_button)
        if (closeText == null) close.gone() else close.apply { text = closeText }.setOnClickListener { choose(0) }
    }

    protected open fun choose(choice: Int) {
        dismiss()
        onChoice(choice)
    }
}
