/*
 * Gives each simple tool screen a plainPage with a title and nothing else. Subclasses fix the
 * title, and the sport-type screen reads its title from its arguments. onCreateView asks title()
 * each time the view is made.
 */
package com.beldetra.walk.tool.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garrilix.mvvm.ui.plainPage

/** The plainest screen: a title bar, whose back closes it. */
open class ToolPlainFragment(private val title: String) : Fragment() {
    /**
     * Open so a subclass can derive the title from its arguments, which onCreateView can already
     * read.
     */
    open fun title() = title

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        plainPage(requireActivity(), title())
}

class ToolHealthAssesFragment : ToolPlainFragment("健康评估")
class ToolDayStepInfoFragment : ToolPlainFragment("今日步数")
class ToolDayTargetFragment : ToolPlainFragment("每日目标")
class ToolWeightHistoryFragment : ToolPlainFragment("体重记录")
class ToolSportRankFragment : ToolPlainFragment("运动排行")
class ToolSettingFragment : ToolPlainFragment("设置")
class ToolAboutUsFragment : ToolPlainFragment("关于我们")
class ToolUserInfoFragment : ToolPlainFragment("基本信息")

/** The screen of the sport named under "TYPE". */
class ToolSportTypeFragment : ToolPlainFragment("运动") {
    /**
     * With no arguments or no "TYPE" string, the default title 运动 is used.
     */
    override fun title() = arguments?.getString("TYPE") ?: super.title()
}
