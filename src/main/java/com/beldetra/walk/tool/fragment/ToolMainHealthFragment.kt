/*
 * Shows a health dashboard: initView binds the view model and a click navigator and sets up an
 * article list, and initData requests health data. The observer fills the list and the header news
 * image, and keeps the header link in url and title. Each resume recomputes today's step count,
 * remaining steps and percentage from stored preferences. toNews relies on url, which is only
 * known after the first health result arrives.
 */
package com.beldetra.walk.tool.fragment

import android.os.Bundle
import android.text.TextUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.beldetra.walk.R
import com.beldetra.walk.databinding.ToolFragmentMainHealthBinding
import com.beldetra.walk.tool.adapter.ToolMainHealthAdapter
import com.beldetra.walk.viewmodel.ToolMainHealthViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import unnamed.ImageLoader
import unnamed.SpHelper

class ToolMainHealthFragment :
    BaseDbFragment<ToolMainHealthViewModel, ToolFragmentMainHealthBinding>() {
    /**
     * Created on first access in setupRecyclerView; the item-click handler reads rows back from
     * this same adapter's data.
     */
    private val healthAdapter: ToolMainHealthAdapter by lazy { ToolMainHealthAdapter() }

    /**
     * Filled from the latest health result's yq and empty until then, so toNews does nothing
     * before data arrives.
     */
    private var url: String = ""
    private var title: String = ""

    /**
     * Handed to the binding as its click target; each method opens one screen.
     */
    inner class HealthNavigator {
        fun toHealthAssess() {
            BaseReplaceFragmentActivity.start(ToolHealthAssesFragment(), mActivity)
        }

        fun toDayStepInfo() {
            BaseReplaceFragmentActivity.start(ToolDayStepInfoFragment(), mActivity)
        }


        fun toDayTarget() {
            BaseReplaceFragmentActivity.start(ToolDayTargetFragment(), mActivity)
        }

        //jump
        fun toNews() {
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.start(activity, url, title, false)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        mDatabind.setClick(HealthNavigator())
        setupRecyclerView()
    }


    private fun setupRecyclerView() {
        initRecycler(
            mDatabind.rvToolMainHealth,
            LinearLayoutManager(context),
            healthAdapter,
            false
        )
        // The tapped row's url opens in the web view, with its text1 as the page title.
        healthAdapter.setOnItemClickListener { _, _, position ->
            WebViewActivity.start(
                activity,
                healthAdapter.data[position].url,
                healthAdapter.data[position].text1,
                false
            )
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.healthResult.observe(viewLifecycleOwner) {
            // An empty zsqb leaves the list showing whatever it held before. With a single item,
            // that row becomes both the first row (itemType 0) and the end row.
            if (!it.zsqb.isEmpty()) {
                it.zsqb[0].itemType = 0
                it.zsqb[it.zsqb.size - 1].isEnd = true
                healthAdapter.setList(it.zsqb)
            }
            if (!TextUtils.isEmpty(it.yq.im)) {
                // showNews is only ever set true here and never reset, so the header stays visible
                // after a later result with no image.
                mViewModel.showNews.value = true
                //加载头部的数据
                ImageLoader.loadImage(
                    activity,
                    it.yq.im,
                    mDatabind.ivMainNews
                )
            }
            // Overwritten on every result, even with empty values, which turns toNews off again.
            title = it.yq.title
            url = it.yq.url
        }
    }

    override fun layoutId(): Int {
        return R.layout.tool_fragment_main_health
    }

    override fun initData() {
        mViewModel.requestHealthData()
    }

    override fun onResume() {
        super.onResume()
        //===========综合数据 刷新================
        var nowSter: Int = SpHelper.getInt("KEY_DAY_STEP", 0)
        mViewModel.stepCount.value = "$nowSter"
        var targetStep: Int = SpHelper.getInt("KEY_DAY_TARGET_STEP", 6000)
        mViewModel.targetStep.value = "/${targetStep}步"
        // Example: 4500 of 6000 steps leaves 1500 to go; 7000 steps gives -1000, which is clamped
        // to 0.
        var distanceSter = targetStep - nowSter
        if (distanceSter <= 0) {
            distanceSter = 0
        }
        mViewModel.distanceText.value = "距离目标达成还差${distanceSter}步"
        //  ==================================目标进度百分比==================
        //========================进度百分比=============================
        var percentSter = (nowSter * 100 / targetStep).toFloat()
        if (percentSter >= 100) percentSter = 100f
        mDatabind.stepProgress.progress = percentSter
        mViewModel.progressText.value = "${percentSter.toInt()}%"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
