package com.garrilix.answer.mvvm.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.xyjb.WithdrawInfoBean

/** The withdraw options in a grid; an option with place n takes 1/n of a row. */
class PassWithdrawAdapter : BaseQuickAdapter<WithdrawInfoBean.WithdrawList, BaseViewHolder>(R.layout.item_pass_withdraw) {
    init {
        setGridSpanSizeLookup { manager, _, position ->
            manager.spanCount / (data.getOrNull(position)?.place ?: 1).coerceIn(1, manager.spanCount)
        }
    }

    override fun convert(holder: BaseViewHolder, item: WithdrawInfoBean.WithdrawList) {
        holder.setText(R.id.tv_money, "${item.money}元")
    }
}
