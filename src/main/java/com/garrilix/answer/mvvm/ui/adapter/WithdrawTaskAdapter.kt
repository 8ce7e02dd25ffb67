/*
 * Fills each level rule row with its money, its title and a status button.
 */
package com.garrilix.answer.mvvm.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean.Result.Rule_list
import java.util.Locale

/** The level withdraw rules; the button follows withdraw_status (1 go do the task, 2 claim, else done). */
class WithdrawTaskAdapter : BaseQuickAdapter<Rule_list, BaseViewHolder>(R.layout.item_wallet_rule) {
    override fun convert(holder: BaseViewHolder, item: Rule_list) {
        // Money prints with two decimals, Locale.US keeping the dot, and a null prints as 0.00;
        // for example, 1.5 gives 1.50元. Statuses 1 and 2 enable the button, and any other value
        // disables it.
        holder.setText(R.id.tv_rule_money, String.format(Locale.US, "%.2f元", item.money ?: 0f))
            .setText(R.id.tv_rule_title, item.title)
            .setText(R.id.stv_status_btn, when (item.withdraw_status) { 1 -> "去完成"; 2 -> "去提现"; else -> "已提现" })
            .setEnabled(R.id.stv_status_btn, item.withdraw_status == 1 || item.withdraw_status == 2)
    }
}
