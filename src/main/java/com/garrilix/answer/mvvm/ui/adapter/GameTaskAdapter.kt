/*
 * Fills each game task row with its title, its reward in yuan and a status button.
 */
package com.garrilix.answer.mvvm.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.GameTaskBean

class GameTaskAdapter : BaseQuickAdapter<GameTaskBean.Result.TaskItemBean, BaseViewHolder>(R.layout.item_game_task) {
    override fun convert(holder: BaseViewHolder, item: GameTaskBean.Result.TaskItemBean) {
        // Statuses 0, 1 and 2 pick the button text, and any other value gives an empty label. Only
        // status 2 disables the button.
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_red, "+${item.red}元")
            .setText(R.id.stv_btn, arrayOf("去完成", "领取", "已领取").getOrElse(item.status) { "" })
            .setEnabled(R.id.stv_btn, item.status != 2)
    }
}
