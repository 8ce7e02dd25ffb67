package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.answer.mvvm.ui.dialog.base.MessageDialog
import com.garrilix.common.bean.qcjb.AnswerQYResultBean

/**
 * The challenge result: [status] 0 passed (the button withdraws, onAction(1)), 1 failed with
 * sign-ups left (the button signs up again, onAction(0)). Closing runs [onClose].
 */
@SuppressLint("ViewConstructor")
class AnswerResultDialog(
    activity: Activity,
    status: Int,
    result: AnswerQYResultBean.Result?,
    onAction: (type: Int) -> Unit,
    onClose: () -> Unit
) : MessageDialog(
    activity,
    if (status == 0) "恭喜闯关成功" else "闯关失败",
    "已闯${result?.cg_num ?: 0}关，" +
        if (status == 0) "赢得${result?.money}元现金" else "还剩${result?.bm_surplus_count ?: 0}次报名机会",
    if (status == 0) "立即提现" else "再次报名",
    "关闭",
    { if (it == 0) onClose() else onAction(if (status == 0) 1 else 0) }
)
