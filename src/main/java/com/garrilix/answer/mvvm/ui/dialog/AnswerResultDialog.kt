package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.common.bean.qcjb.AnswerQYResultBean

/**
 * The challenge result: [status] 0 passed (the button withdraws, onAction(1)), 1 failed with
 * sign-ups left (the button signs up again, onAction(0)). Closing runs [onClose].
 */
@SuppressLint("ViewConstructor", "SetTextI18n")
class AnswerResultDialog(
    activity: Activity,
    private val status: Int,
    private val result: AnswerQYResultBean.Result?,
    private val onAction: (type: Int) -> Unit,
    private val onClose: () -> Unit
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_answer_result

    override fun onCreate() {
        super.onCreate()
        val passed = status == 0
        findViewById<TextView>(R.id.title_text).text = if (passed) "恭喜闯关成功" else "闯关失败"
        findViewById<TextView>(R.id.content_text).text = "已闯${result?.cg_num ?: 0}关，" +
            if (passed) "赢得${result?.money}元现金" else "还剩${result?.bm_surplus_count ?: 0}次报名机会"
        findViewById<TextView>(R.id.action_button).apply {
            text = if (passed) "立即提现" else "再次报名"
            setOnClickListener {
                dismiss()
                onAction(if (passed) 1 else 0)
            }
        }
        findViewById<TextView>(R.id.close_button).setOnClickListener {
            dismiss()
            onClose()
        }
    }
}
