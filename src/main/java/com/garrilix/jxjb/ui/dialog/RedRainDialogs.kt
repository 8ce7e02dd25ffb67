/*
 * Defines the rain's result and cash-out popups as thin MessageDialog subclasses. Each builds a
 * title, a message and one or two button labels from its arguments. The one-button dialogs take a
 * callback with no arguments and pass the base a lambda that ignores the choice code. The
 * two-button ones pass the raw choice straight through.
 */
package com.garrilix.jxjb.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import com.garrilix.answer.mvvm.ui.dialog.base.MessageDialog

/* The red-envelope rain's popups: 1 is the main button, 0 the close button. */

class RedFallResultCoinDialog(context: Context, gold: Int, goldYuan: String, onNext: () -> Unit) :
    MessageDialog(context, "恭喜获得${gold}金币", "当前金币约合${goldYuan}元", "继续", null, { onNext() })

/** The paid-out popup of a waiting withdrawal: 0 closes, 1 opens customer service and leaves it open. */
@SuppressLint("ViewConstructor")
class RedWithdrawDialog(context: Context, payType: Int, private val cb: (Int) -> Unit) : MessageDialog(
    context, "提现成功", "已打款至你的${if (payType == 2) "支付宝" else "微信"}账户，如未到账请联系客服", "联系客服", "关闭", cb
) {
    // Choice 0 takes the base path. Any other choice calls cb directly and bypasses super.choose.
    override fun choose(choice: Int) = if (choice == 0) super.choose(choice) else cb(choice)
}

/**
 * With isDiffMoney the title shows the remaining diffMoney and the target topMoney; without it,
 * only topMoney.
 */
class RedFallResultMoneyDiffDialog(
    context: Context, topMoney: String, totalMoney: String, diffMoney: String, isDiffMoney: Boolean, onNext: () -> Unit
) : MessageDialog(
    context, if (isDiffMoney) "还差${diffMoney}元可提现${topMoney}元" else "可提现${topMoney}元",
    "当前已有${totalMoney}元", "去提现", null, { onNext() }
)

/** [first] tells only that the first-difference dialog came before, not which round it is. */
class RedFallResultContinueDialog(context: Context, money: String, first: Boolean, cb: (Int) -> Unit) :
    MessageDialog(context, "本轮红包雨结束", "已累计${money}元，看视频可再来一轮", "看视频再来一轮", "关闭", cb)

class RedWaitWithdrawDialog(context: Context, chaGold: Int, onNext: () -> Unit) :
    MessageDialog(context, "即将到账", "仅差${chaGold}金币，已为你补足，立即提现吧", "立即提现", null, { onNext() })

class RedWaitFirstWithdrawDialog(context: Context, onNext: () -> Unit) :
    MessageDialog(context, "首次提现", "新人首次提现，立即到账", "立即提现", null, { onNext() })

class RedFallResultCoinDiffDialog(context: Context, gold: Int, chaGold: String, onNext: () -> Unit) :
    MessageDialog(context, "恭喜获得${gold}金币", "距离提现仅差${chaGold}金币", "继续", null, { onNext() })

/**
 * isType2 only drops the new-user prefix from the message.
 */
class RedFallResultCoinDiffFirstDialog(
    context: Context, gold: Int, resultGold: String, goldYuan: String, isType2: Boolean, onNext: () -> Unit
) : MessageDialog(
    context, "恭喜获得${gold}金币", "${if (isType2) "" else "新人"}累计${resultGold}金币，约合${goldYuan}元", "继续", null, { onNext() }
)

/**
 * Its only button closes the popup and runs onClose.
 */
class RedFallResultCoinFinishDialog(context: Context, gold: Int, onClose: () -> Unit) :
    MessageDialog(context, "恭喜获得${gold}金币", "今日红包雨已全部领完，明天再来", "关闭", null, { onClose() })
