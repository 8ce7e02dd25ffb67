/*
 * Shows the detail of one sport record passed in the fragment arguments. The summary fields are
 * copied into the view model at once and a detail list request is sent. Its result replaces the
 * contents of a single-column RecyclerView. The adapter wraps the fragment's own items list, so
 * updates are made in place.
 */
package com.beldetra.walk.tool.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.bar.OnTitleBarListener
import com.garrilix.common.model.walk.ToolSportDetailListModel
import com.garrilix.common.model.walk.ToolSportsPageBean
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.beldetra.walk.R
import com.beldetra.walk.databinding.ToolFragmentSportDetailListBinding
import com.beldetra.walk.tool.adapter.SectionQuickAdapter
import com.beldetra.walk.viewmodel.ToolSportDetailListViewModel

class ToolSportDetailListFragment :
    BaseDbFragment<ToolSportDetailListViewModel, ToolFragmentSportDetailListBinding>() {

    inner class SportDetailNavigator {}

    /**
     * The adapter is built around this exact list instance, and the observer clears and refills it
     * in place before notifying the adapter.
     */
    private var items: MutableList<ToolSportDetailListModel.Result.MyList> = mutableListOf()
    private val adapter: SectionQuickAdapter by lazy {
        SectionQuickAdapter(
            R.layout.item_def_section_content,
            R.layout.item_def_section_head,
            items
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        mDatabind.setClick(SportDetailNavigator())
        activity?.window?.statusBarColor = Color.parseColor("#F5F6F7")
        // Expects a SportsData under "TYPE"; the cast to a non-null type throws if the argument is
        // missing or of another type. The request uses add_time1, while the displayed time comes
        // from add_time.
        arguments?.let {
            val sportsData: ToolSportsPageBean.SportsData =
                it.getSerializable("TYPE") as ToolSportsPageBean.SportsData
            mViewModel.requestDetailList(sportsData.add_time1, "1", sportsData.type)
            mViewModel.addTime.value = sportsData.add_time
            mViewModel.length.value = sportsData.len
            mViewModel.duration.value = sportsData.x_h
            mViewModel.calories.value = sportsData.x_ka
        }
        mDatabind.includeTitle.titleBar.setTitle("详情")
        // Only the left button acts: it finishes the host activity.
        mDatabind.includeTitle.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View) {
                activity?.finish()
            }

            override fun onTitleClick(v: View) {
            }

            override fun onRightClick(v: View) {
            }
        })
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        initRecycler(
            mDatabind.rvSportDetailList,
            GridLayoutManager(context, 1),
            adapter,
            false
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()
        mViewModel.detailList.observe(viewLifecycleOwner) {
            items.clear()
            items.addAll(it)
            // A full refresh is used because the whole list is replaced on each result.
            adapter.notifyDataSetChanged()
        }
    }

    override fun layoutId(): Int {
        return R.layout.tool_fragment_sport_detail_list
    }

    /**
     * Left empty because the request is already sent from initView using the arguments.
     */
    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
