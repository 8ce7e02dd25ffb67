package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import me.hgj.jetpackmvvm.ext.view.gone

/** No sign-ups are left; the button runs [onConfirm], and the page closes the dialog once it is settled. */
@SuppressLint("ViewConstructor")
class FinalPassFailDialog(activity: Activity, private val onConfirm: () -> Unit) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_answer_result

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title_text).text = "闯关失败"
        findViewById<TextView>(R.id.content_text).text = "报名次数已用完，去答题赚现金吧"
        findViewById<View>(R.id.close_button).gone()
        findViewById<TextView>(R.id.action_button).apply {
            text = "我知道了"
            setOnClickListener { onConfirm() }
        }
    }
}
