/*
 * Shows the user's sport records in a plain titled page. onCreateView builds a list around one
 * adapter, asks the server for the records and fills the adapter when they arrive. A tap opens the
 * detail screen through BaseReplaceFragmentActivity and passes it the tapped record.
 */
package com.beldetra.walk.tool.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.model.walk.ToolSportsPageBean.SportsData
import com.garrilix.common.network.NetworkManager
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.mvvm.ui.plainPage
import com.google.gson.reflect.TypeToken

/** The user's sport records from the server; a tap opens the record's details with it under "TYPE". */
class ToolSportsFragment : Fragment() {
    private val records = object : BaseQuickAdapter<SportsData, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        override fun convert(holder: BaseViewHolder, item: SportsData) {
            // The first line shows type and start time; the second shows the length in km, x_h and
            // the calories in kcal.
            holder.setText(android.R.id.text1, "${item.type}  ${item.add_time}")
                .setText(android.R.id.text2, "${item.len}公里  ${item.x_h}  ${item.x_ka}千卡")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = initRecycler(RecyclerView(requireContext()), LinearLayoutManager(context), records, true)
        records.setOnItemClickListener { _, _, position ->
            val detail = ToolSportDetailListFragment().apply { arguments = bundleOf("TYPE" to records.data[position]) }
            BaseReplaceFragmentActivity.start(detail, activity)
        }
        NetworkManager.getInstance(lifecycleScope)
            .post<List<SportsData>>("tool/sports", emptyMap(), object : TypeToken<List<SportsData>>() {}.type) {
                ToastHelper.showToast(it.msg)
                // Replaces the whole list on each response, so the rows shown are the server's
                // latest answer.
                records.setList(it.data)
            }
        return plainPage(requireActivity(), "运动记录", list)
    }
}
