/*
 * Binds each withdraw rule to one text cell, plus a background chosen by the bean's isSelect flag,
 * which this adapter does not change.
 */
package com.garrilix.jxjb.withdraw.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.tx.WithdrawNoteRuleBean
import com.garrilix.walk.R

/** The withdraw amounts; the selected one is highlighted. */
class WithdrawItemAdapter : BaseQuickAdapter<WithdrawNoteRuleBean, BaseViewHolder>(R.layout.item_withdraw_rule) {
    override fun convert(holder: BaseViewHolder, item: WithdrawNoteRuleBean) {
        val random = "random" == item.type
        // A random rule whose money is null or 0.0 shows a placeholder; a random rule that has
        // money shows its amount like any other rule.
        val amount = if (random && (item.money ?: 0.0) == 0.0) "随机金额" else "${item.money}元"
        // The unlock note wins over the video count. With neither, the cell shows the amount
        // alone, without a second line.
        val note = when {
            random && item.jhjiesuo == true -> "看视频解锁"
            (item.needVideo ?: 0) > 0 -> "看${item.needVideo}个视频"
            else -> ""
        }
        holder.setText(R.id.money_text, if (note.isEmpty()) amount else "$amount\n$note")
        holder.itemView.setBackgroundColor(if (item.isSelect) Color.parseColor("#FFFFD8CC") else Color.parseColor("#FFF2F2F2"))
    }
}
