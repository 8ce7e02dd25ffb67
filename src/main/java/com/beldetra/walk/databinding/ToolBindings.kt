/*
 * Binds the walk app's tool screens to their view models without generated code. Each screen's
 * abstract binding looks up its views once and keeps the view model its setter receives, and that
 * setter asks for a rebind. Reads in executeBindings go through watch, which ties each LiveData to
 * a numbered slot. Taps are wired to navigator calls through onTap. Each Impl subclass supplies
 * the (DataBindingComponent, View) constructor that DataBinderMapperImpl finds by class name.
 */
package com.beldetra.walk.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.beldetra.walk.R
import com.beldetra.walk.tool.fragment.ToolMainHealthFragment
import com.beldetra.walk.tool.fragment.ToolMainSportFragment
import com.beldetra.walk.tool.fragment.ToolSportDetailListFragment
import com.beldetra.walk.tool.fragment.ToolUserFragment
import com.beldetra.walk.ui.view.RankAvatarView
import com.beldetra.walk.ui.view.StepProgressView
import com.beldetra.walk.viewmodel.ToolMainHealthViewModel
import com.beldetra.walk.viewmodel.ToolMainSportViewModel
import com.beldetra.walk.viewmodel.ToolSportDetailListViewModel
import com.beldetra.walk.viewmodel.ToolUserViewModel
import com.garrilix.walk.databinding.BindingBase
import com.hjq.bar.TitleBar

/**
 * The tool screens' bindings: [executeBindings] shows the view model's LiveData, watching each one;
 * every rebind asked for runs it.
 */
abstract class ToolBinding(root: View, watched: Int) : BindingBase(null, root, watched) {
    init {
        // Puts this binding on the root view so it can be found from that view later; it runs
        // before any subclass property is initialised.
        setRootTag(root)
    }

    /**
     * Ties data to slot field, or drops that slot's LiveData when data is null, and returns the
     * current value. The result is null when the model, the LiveData or its value is missing.
     * Slots must stay below the count passed to the constructor, for example 0 to 4 for the health
     * screen's 5.
     */
    protected fun <T> watch(field: Int, data: LiveData<T>?): T? {
        updateLiveDataRegistration(field, data)
        return data?.value
    }

    /**
     * A null value leaves the TextView empty, since setText(null) shows no text.
     */
    protected fun text(field: Int, id: Int, data: LiveData<String>?) {
        root.findViewById<TextView>(id).text = watch(field, data)
    }

    /**
     * Replaces any listener already on that view, so calling setClick again sends every tap to the
     * new navigator.
     */
    protected fun onTap(id: Int, action: () -> Unit) = root.findViewById<View>(id).setOnClickListener { action() }
}

/** The included title layout. */
class IncludeTitleBinding(root: View) {
    /**
     * Found by searching the whole screen root, so the first view with id title_bar in that tree
     * is taken.
     */
    val titleBar: TitleBar = root.findViewById(R.id.title_bar)
}

/**
 * Five slots: news visibility is 0 and the four texts are 1 to 4 in executeBindings.
 */
abstract class ToolFragmentMainHealthBinding(root: View) : ToolBinding(root, 5) {
    val rvToolMainHealth: RecyclerView = root.findViewById(R.id.rv_tool_main_health)
    val ivMainNews: ImageView = root.findViewById(R.id.iv_main_news)
    val stepProgress: StepProgressView = root.findViewById(R.id.step_progress)
    private var model: ToolMainHealthViewModel? = null

    /**
     * Stores the model and asks for a rebind, so the next executeBindings refreshes the texts and
     * the news icon from it.
     */
    fun setViewModel(viewModel: ToolMainHealthViewModel?) {
        model = viewModel
        requestRebind()
    }

    fun setClick(click: ToolMainHealthFragment.HealthNavigator) {
        onTap(R.id.btn_health_assess) { click.toHealthAssess() }
        onTap(R.id.step_box) { click.toDayStepInfo() }
        onTap(R.id.btn_day_target) { click.toDayTarget() }
        onTap(R.id.iv_main_news) { click.toNews() }
    }

    override fun executeBindings() {
        // Only a stored true shows the news icon; false, no value or no model hides it with GONE.
        ivMainNews.visibility = if (watch(0, model?.showNews) == true) View.VISIBLE else View.GONE
        text(1, R.id.tv_step_count, model?.stepCount)
        text(2, R.id.tv_target_step, model?.targetStep)
        text(3, R.id.tv_distance, model?.distanceText)
        text(4, R.id.tv_progress, model?.progressText)
    }
}

/**
 * The tag "layout/tool_fragment_main_health_0" gives the name tool_fragment_main_health.
 * DataBinderMapperImpl turns that name into ToolFragmentMainHealthBindingImpl and builds it
 * through this constructor.
 */
class ToolFragmentMainHealthBindingImpl(c: DataBindingComponent?, root: View) : ToolFragmentMainHealthBinding(root)

/**
 * Six slots, one for each text bound in executeBindings, 0 to 5; the rank avatars are not bound
 * here.
 */
abstract class ToolFragmentMainSportBinding(root: View) : ToolBinding(root, 6) {
    val ivRankFirst: RankAvatarView = root.findViewById(R.id.iv_rank_first)
    val ivRankSecond: RankAvatarView = root.findViewById(R.id.iv_rank_second)
    val ivRankThird: RankAvatarView = root.findViewById(R.id.iv_rank_third)
    private var model: ToolMainSportViewModel? = null

    fun setViewModel(viewModel: ToolMainSportViewModel?) {
        model = viewModel
        requestRebind()
    }

    fun setClick(click: ToolMainSportFragment.SportNavigator) {
        onTap(R.id.weight_box) { click.selectWeight() }
        onTap(R.id.target_box) { click.selectTargetWeight() }
        onTap(R.id.btn_run) { click.toRun() }
        onTap(R.id.btn_cycling) { click.toCycling() }
        onTap(R.id.btn_walk) { click.toWalk() }
        onTap(R.id.btn_sports) { click.toSports() }
        onTap(R.id.btn_weight_history) { click.toWeightHistory() }
        onTap(R.id.rank_box) { click.toSportRank() }
        onTap(R.id.btn_next_tip) { click.nextTip() }
    }

    override fun executeBindings() {
        text(0, R.id.tv_weight, model?.weight)
        text(1, R.id.tv_target_weight, model?.targetWeight)
        text(2, R.id.tv_first_name, model?.firstName)
        text(3, R.id.tv_second_name, model?.secondName)
        text(4, R.id.tv_third_name, model?.thirdName)
        text(5, R.id.tv_tip, model?.tipText)
    }
}

class ToolFragmentMainSportBindingImpl(c: DataBindingComponent?, root: View) : ToolFragmentMainSportBinding(root)

/**
 * Four slots for the four record texts; the title bar is reached through includeTitle.
 */
abstract class ToolFragmentSportDetailListBinding(root: View) : ToolBinding(root, 4) {
    val includeTitle = IncludeTitleBinding(root)
    val rvSportDetailList: RecyclerView = root.findViewById(R.id.rv_sport_detail_list)
    private var model: ToolSportDetailListViewModel? = null

    fun setViewModel(viewModel: ToolSportDetailListViewModel?) {
        model = viewModel
        requestRebind()
    }

    /** The navigator has no actions, so there is nothing to bind. */
    fun setClick(click: ToolSportDetailListFragment.SportDetailNavigator?) {}

    override fun executeBindings() {
        text(0, R.id.tv_add_time, model?.addTime)
        text(1, R.id.tv_length, model?.length)
        text(2, R.id.tv_duration, model?.duration)
        text(3, R.id.tv_calories, model?.calories)
    }
}

class ToolFragmentSportDetailListBindingImpl(c: DataBindingComponent?, root: View) : ToolFragmentSportDetailListBinding(root)

abstract class ToolFragmentUserBinding(root: View) : ToolBinding(root, 3) {
    val includeTitle = IncludeTitleBinding(root)
    val rvToolUserCenter: RecyclerView = root.findViewById(R.id.rv_tool_user_center)
    val rvToolUserPage: RecyclerView = root.findViewById(R.id.rv_tool_user_page)
    val ivToolUserHead: ImageView = root.findViewById(R.id.iv_tool_user_head)
    /**
     * Read only when user_box is tapped, so it may be set after construction; while it is null a
     * tap does nothing.
     */
    var click: ToolUserFragment.UserNavigator? = null
    /**
     * Setting a new model asks for a rebind, which ties the three text slots to that model's
     * LiveData.
     */
    var vm: ToolUserViewModel? = null
        set(value) {
            field = value
            requestRebind()
        }

    init {
        // Registered once here rather than in a setClick, because the listener reads click when
        // the tap happens.
        onTap(R.id.user_box) { click?.openUserInfo() }
    }

    override fun executeBindings() {
        text(0, R.id.tv_nickname, vm?.nickname)
        text(1, R.id.tv_signature, vm?.signature)
        text(2, R.id.tv_user_id, vm?.userId)
    }
}

class ToolFragmentUserBindingImpl(c: DataBindingComponent?, root: View) : ToolFragmentUserBinding(root)
