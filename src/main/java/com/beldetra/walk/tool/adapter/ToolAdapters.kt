/*
 * Adapters for the tool screens' lists, built on the quick adapters of
 * BaseRecyclerViewAdapterHelper. Each convert fills a recycled row from one model item by setting
 * text, visibility, typeface or gravity on that row's views.
 */
package com.beldetra.walk.tool.adapter

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.beldetra.walk.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.walk.ToolMainHealthModel.Zsqb
import com.garrilix.common.model.walk.ToolSportDetailListModel.Result.MyList
import com.garrilix.common.model.walk.ToolWalkUserModel.Result.About
import com.garrilix.common.model.walk.ToolWalkUserModel.Result.He

/** The health articles: the first (type 0) in bold, a rule under each but the last. */
class ToolMainHealthAdapter : BaseMultiItemQuickAdapter<Zsqb, BaseViewHolder>() {
    init {
        addItemType(0, R.layout.tool_item_health)
        addItemType(1, R.layout.tool_item_health)
    }

    override fun convert(holder: BaseViewHolder, item: Zsqb) {
        // Visibility and typeface are both set on every bind because rows are recycled. A row that
        // once showed the bold type-0 item must be reset to normal, and a rule hidden for the last
        // item must be shown again.
        holder.setText(R.id.title_text, item.text1).setGone(R.id.line, item.isEnd)
        holder.getView<TextView>(R.id.title_text).setTypeface(null, if (item.itemType == 0) Typeface.BOLD else Typeface.NORMAL)
    }
}

/** A sport record's rows: section heads, and titles with their values. Keeps [data] as its list. */
class SectionQuickAdapter(layoutResId: Int, sectionHeadResId: Int, data: MutableList<MyList>) :
    BaseSectionQuickAdapter<MyList, BaseViewHolder>(sectionHeadResId, layoutResId, data) {
    /**
     * Header rows show only the title. The base picks the header or content layout per item, which
     * is why it gets sectionHeadResId before layoutResId, the reverse of this class's own order.
     */
    override fun convertHeader(helper: BaseViewHolder, item: MyList) {
        helper.setText(R.id.title_text, item.title)
    }

    override fun convert(holder: BaseViewHolder, item: MyList) {
        // Content rows show the title, with the value in tip_text.
        holder.setText(R.id.title_text, item.title).setText(R.id.tip_text, item.value)
    }
}

class ToolUserCenterAdapter : BaseQuickAdapter<He, BaseViewHolder>(android.R.layout.simple_list_item_1) {
    override fun convert(holder: BaseViewHolder, item: He) {
        // Centring is set again on each bind, on the platform's one-line list row.
        holder.setText(android.R.id.text1, item.text).getView<TextView>(android.R.id.text1).gravity = Gravity.CENTER
    }
}

class ToolUserPageAdapter : BaseQuickAdapter<About, BaseViewHolder>(android.R.layout.simple_list_item_1) {
    override fun convert(holder: BaseViewHolder, item: About) {
        holder.setText(android.R.id.text1, item.text)
    }
}
