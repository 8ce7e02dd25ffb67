/*
 * Drives a sport hub screen. The navigator bound as click target opens sport-type, history and
 * ranking screens and shows weight pickers. A sport rank request in initData feeds an observer
 * that fills up to three podium slots and rebuilds a list of tip texts, which nextTip then steps
 * through. Current and target weight are read from SpHelper on every resume and again after each
 * picker's confirm, with "60" as the fallback.
 */
package com.beldetra.walk.tool.fragment

import android.os.Bundle
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.beldetra.walk.R
import com.beldetra.walk.databinding.ToolFragmentMainSportBinding
import com.beldetra.walk.ui.dialog.WeightSelectDialog
import com.beldetra.walk.ui.dialog.WeightTargetSelectDialog
import com.beldetra.walk.viewmodel.ToolMainSportViewModel
import com.lxj.xpopup.XPopup
import unnamed.DialogCallback
import unnamed.SpHelper

class ToolMainSportFragment :
    BaseDbFragment<ToolMainSportViewModel, ToolFragmentMainSportBinding>() {

    /**
     * Rebuilt from each rank result. tipIndex points into this list and is reset to 0 whenever a
     * non-empty list arrives.
     */
    private var tipTexts: MutableList<String> = mutableListOf()
    private var tipIndex: Int = 0

    inner class SportNavigator {
        fun selectWeight() {
            showWeightSelector()
        }

        /**
         * toRun, toCycling and toWalk all open ToolSportTypeFragment and differ only in the string
         * stored under "TYPE".
         */
        fun toRun() {
            val bundle = Bundle().apply {
                putString("TYPE", "跑步")
            }
            startFragment(ToolSportTypeFragment(), bundle)
        }

        fun toCycling() {
            val bundle = Bundle().apply {
                putString("TYPE", "骑行")
            }
            startFragment(ToolSportTypeFragment(), bundle)
        }

        fun toWalk() {
            val bundle = Bundle().apply {
                putString("TYPE", "行走")
            }
            startFragment(ToolSportTypeFragment(), bundle)
        }

        fun toSports() {
            BaseReplaceFragmentActivity.start(ToolSportsFragment(), activity)
        }

        fun toWeightHistory() {
            BaseReplaceFragmentActivity.start(ToolWeightHistoryFragment(), activity)
        }

        fun selectTargetWeight() {
            showTargetSelector()
        }

        // Cycles to the next tip text
        fun nextTip() {
            // Wraps around: with three tips, index 2 advances to 3, which resets to 0. Does
            // nothing before any tips have loaded.
            if (tipTexts.isNotEmpty()) {
                tipIndex += 1
                if (tipIndex >= tipTexts.size) {
                    tipIndex = 0
                }
                mViewModel.tipText.value = tipTexts[tipIndex]
            }
        }

        fun toSportRank() {
            BaseReplaceFragmentActivity.start(ToolSportRankFragment(), activity)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        mDatabind.setClick(SportNavigator())
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.rankResult.observe(viewLifecycleOwner) {
            // Each podium slot is filled only when the list is long enough. A result with two
            // entries leaves the third slot showing whatever it held before.
            if (it.rank.isNotEmpty()) {
                mDatabind.ivRankFirst.setImageUrl(it.rank[0].pic)
                mViewModel.firstName.value = it.rank[0].uname
            }
            if (it.rank.size >= 2) {
                mDatabind.ivRankSecond.setImageUrl(it.rank[1].pic)
                mViewModel.secondName.value = it.rank[1].uname
            }
            if (it.rank.size >= 3) {
                mDatabind.ivRankThird.setImageUrl(it.rank[2].pic)
                mViewModel.thirdName.value = it.rank[2].uname
            }
            // Cleared first so tips from an older result never mix with new ones. If the new
            // result has no text, the list is empty and the current tipText stays shown.
            tipTexts.clear()
            for (index in it.text.indices) {
                tipTexts.add(it.text[index].text)
            }
            if (tipTexts.isNotEmpty()) {
                tipIndex = 0
                mViewModel.tipText.value = tipTexts[0]
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.tool_fragment_main_sport
    }

    override fun initData() {
        mViewModel.requestSportRank()
    }

    override fun onResume() {
        super.onResume()
//========================1/2减重体重目标的选择===================================
        mViewModel.weight.value = SpHelper.getString("体重nav", "60")
        mViewModel.targetWeight.value = SpHelper.getString(
            "体重nav目标", "60"
        )
    }

    private fun showWeightSelector() {
        XPopup.Builder(context)
            .asCustom(WeightSelectDialog(mActivity, object : DialogCallback {
                override fun onCancel() {}
                // Re-reads the stored key instead of taking a value from the dialog, so the label
                // matches what is stored after confirming. Cancel leaves the label unchanged.
                override fun onConfirm() {
                    mViewModel.weight.value = SpHelper.getString("体重nav", "60")
                }
            })).show()
    }

    private fun showTargetSelector() {
        XPopup.Builder(context)
            .asCustom(WeightTargetSelectDialog(mActivity, object : DialogCallback {
                override fun onCancel() {}
                override fun onConfirm() {
                    mViewModel.targetWeight.value = SpHelper.getString("体重nav目标", "60")
                }
            })).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
