/*
 * Shows game tasks in a bottom popup with two tabs. It loads them through AnswerHomeViewModel and
 * caches each tab's list in mVm.tasksByType by tab type. onCreate binds the layout, starts on tab
 * 1 and requests data, and the taskListLiveData observer fills both the cache and the adapter.
 * Tapping a task's button either leaves the popup through a callback (status 0) or claims it
 * (status 1). The claim result then marks that task as status 2 in both the adapter and the cache.
 * onShow sets reload flags that selectTab uses when switching tabs.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.content.Context

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogGameTaskBinding
import com.garrilix.answer.mvvm.ui.adapter.GameTaskAdapter
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.app.AppState
import com.garrilix.common.bean.qcjb.GameTaskBean
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiResponse
import com.garrilix.common.network.AlipayBindCallback
import com.garrilix.common.network.Status
import com.garrilix.common.utils.LoginUtils
import com.lxj.xpopup.core.BottomPopupView

import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

import unnamed.AnalyticsHelper
import unnamed.SizeUtils

@SuppressLint("ViewConstructor")
class GameTaskDialog(
    mContext: Context,
    private val mVm: AnswerHomeViewModel,
    private val goAnswerListener: () -> Unit,
    private val goAnswerWithdraw: () -> Unit,
    private val takeSuccessListener: (Boolean) -> Unit,
    private val goSignInListener: () -> Unit
) : BottomPopupView(mContext), AlipayBindCallback {
    /**
     * Stays null until onCreate binds the layout, so every later use goes through a null-safe
     * call.
     */
    private var binding: DialogGameTaskBinding? = null

    private val gameTaskAdapter by lazy { GameTaskAdapter() }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_game_task
    }

    /**
     * After the Alipay account is bound, reloads the tasks of the current tab.
     */
    override fun onAlipayBindSuccess() {
        getData()
    }

    override fun onCreate() {
        super.onCreate()
        // If binding fails, no tab, vm or click handler is set, but the list setup and the first
        // request still run.
        val binding: DialogGameTaskBinding? = DataBindingUtil.bind(popupImplView)
        this.binding = binding
        if (binding != null) {
            binding.lifecycleOwner = this
            // Tab 1 is the default; this value chooses what getData requests and which responses
            // get shown.
            binding.type = 1
            binding.vm = mVm
            binding.click = TabClick()
            binding.swipeRefresh.setOnRefreshListener {
                // A pull-to-refresh triggers a new request for the current tab.
                onRefresh(binding)
            }
        }
        initRecyclerView()
        observeViewModel()
        getData()
    }

    private fun getData() {
        // The tab number is sent as text, for example tab 2 gives "2"; with no binding, Kotlin
        // turns null into "null".
        mVm.loadTasks(binding?.type.toString())
    }

    inner class TabClick {
        fun onSecondTabClick() {
            selectTab(2)
        }

        fun onFirstTabClick() {
            selectTab(1)
        }
    }

    private fun initRecyclerView() {
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                LinearSpacingItemDecoration(SizeUtils.dp2px(8f), 0, false)
            )
            adapter = gameTaskAdapter
        }
        gameTaskAdapter.addChildClickViewIds(R.id.stv_btn)
        // Only taps on stv_btn reach this listener, and they are ignored unless the user is logged
        // in.
        gameTaskAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (LoginUtils.isLogin()) {
                val item = gameTaskAdapter.getItem(position)
                when (view.id) {
                    R.id.stv_btn -> {
                        // Status 0 leaves the popup: types 2, 4 and 7 go to answering, 8 to
                        // withdrawal, 1 to sign-in; other types do nothing. Status 1 claims the
                        // task. Any other status, such as 2, is ignored.
                        when (item.status) {
                            0 -> {
                                if (item.type == 2 || item.type == 4 || item.type == 7) {
                                    dismiss()
                                    goAnswerListener.invoke()
                                } else if (item.type == 8) {
                                    dismiss()
                                    goAnswerWithdraw.invoke()
                                } else if (item.type == 1) {
                                    dismiss()
                                    // Sign-in may change the tasks, so the next onShow reloads
                                    // them.
                                    needsDataReload = true
                                    goSignInListener.invoke()
                                }
                            }

                            1 -> {
                                // The take-result observer reads this task, position and tab, so
                                // they must be set before takeTask is called.
                                selectedTask = gameTaskAdapter.getItem(position)
                                selectedPosition = position
                                // Keeps the tab that made the claim, so the result updates that
                                // tab's cache even if the user switches tabs before it arrives.
                                selectedType = binding?.type
                                AnalyticsHelper.getInstance().track(
                                    AppState.pageName, "cgtasklist_dlqbutton_click"
                                )
                                mVm.takeTask(selectedTask?.id.toString())
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }

    private var selectedTask: GameTaskBean.Result.TaskItemBean? = null
    /**
     * Stays -1 until a claim is made.
     */
    private var selectedPosition = -1 // 跟踪选中的位置
    private var selectedType: Int? = null

    /**
     * Set in onShow for the tab that is not shown. Each flag forces a fresh request the next time
     * its tab is selected.
     */
    private var pendingTab1Refresh = false
    private var pendingTab2Refresh = false

    private fun selectTab(type: Int) {
        // Selecting the tab already shown does nothing.
        if (binding?.type == type) {
            return
        }
        binding?.type = type
        if ((type == 1 && pendingTab1Refresh) || (type == 2 && pendingTab2Refresh)) {
            // Both flags are cleared, even though only the selected tab's flag was checked.
            pendingTab1Refresh = false
            pendingTab2Refresh = false
            getData()
            return
        }
        val cachedTasks = mVm.tasksByType[type]
        if (cachedTasks != null && cachedTasks.isNotEmpty()) {
            // 从缓存中获取数据并立即显示
            val result = GameTaskBean.Result(cachedTasks)
            // A cached list goes back through taskListLiveData, so it takes the same observer path
            // as a network response.
            mVm.taskListLiveData.value = ApiResponse.success(result)
        } else {
            // 无缓存时隐藏列表并重新请求
            binding?.recyclerView?.gone()
            getData()
        }
    }


    /**
     * 观察 ViewModel 中的 LiveData
     */
    private fun observeViewModel() {
        // 观察任务列表
        mVm.taskListLiveData.observe(this) { response ->
            binding?.swipeRefresh?.isRefreshing = false
            binding?.response = response
            //加入缓存中
            val cachedTasks = mVm.tasksByType

            when (response.status) {
                Status.SUCCESS -> {
                    val tasks = response.data?.taskList
                    // The list is stored under the tab it was requested for (a cached list under
                    // the selected tab), and shown only while that tab is selected.
                    val type = response.data?.type ?: binding?.type
                    cachedTasks[type] = tasks
                    // Example: if a tab 1 response arrives while tab 2 is shown, it is cached
                    // under 1 and the adapter does not change.
                    if (type == binding?.type) {
                        binding?.recyclerView?.visible()
                        gameTaskAdapter.setList(response.data?.taskList)
                    }
                }

                Status.EMPTY -> {
                    // On an empty response, the current tab keeps showing its cached list if that
                    // list has any items.
                    cachedTasks[binding?.type]?.takeIf { it.isNotEmpty() }?.let { tasks ->
                        gameTaskAdapter.setList(tasks)
                        binding?.recyclerView?.visible()
                    }
                }

                else -> {

                }
            }

        }

        // A null value is skipped; the observer resets the value to null below after handling a
        // result.
        mVm.takeResultLiveData.observe(this) { result ->
            if (result != null) {
                selectedTask?.status = 2
                val tasks = mVm.tasksByType[selectedType]
                // Marking the cached item taken keeps its claim button from coming back when its
                // tab is later restored from cache. The row is replaced only while that tab shows.
                tasks?.get(selectedPosition)?.status = 2
                // Replaces the row in place with the task object that was just marked status 2.
                if (binding?.type == selectedType) gameTaskAdapter.setData(selectedPosition, selectedTask!!)
                // 重置 ViewModel 状态
                mVm.takeResultLiveData.value = null

                ToastHelper.showToast("恭喜您领了${result.red}元")
                // If any task shown is still claimable (status 1), the popup stays open and the
                // callback gets false. Otherwise it closes and the callback gets true.
                if (gameTaskAdapter.data.filter {
                        it.status == 1
                    }.isNotEmpty()) {
                    takeSuccessListener.invoke(false)
                } else {
                    dismiss()
                    takeSuccessListener.invoke(true)
                }
            }
        }


    }

    override fun onShow() {
        super.onShow()
        // Tasks still unfinished (status 0) may have been done while the popup was hidden, so each
        // show reloads them.
        val unfinishedTasks = gameTaskAdapter.data.filter {
            it.status == 0
        }
        if (unfinishedTasks.isNotEmpty()) {
            needsDataReload = true
        }
        if (needsDataReload) {
            needsDataReload = false
            getData()
        }

        // Picks the other tab: 1 gives 2, and anything else gives 1.
        val type = if (binding?.type == 1) {
            2
        } else {
            1
        }
        if (mVm.tasksByType.isNotEmpty()) {
            // If the other tab has cached unfinished tasks, it is marked for a fresh request when
            // next selected.
            if (mVm.tasksByType[type]?.filter {
                    it.status == 0
                }?.isNotEmpty() == true) {
                // 另一页签有未完成任务，切换时重新请求
                if (type == 1) {
                    pendingTab1Refresh = true
                } else {
                    pendingTab2Refresh = true
                }
            }
        }
    }

    private fun onRefresh(binding: DialogGameTaskBinding) {
        getData()
        // The spinner is stopped after 4000 ms even if no response has arrived.
        binding.root.postDelayed({
            stopRefreshing(binding)
        }, 4000)
    }

    /**
     * Starts true, so the first onShow reloads the tasks; the sign-in path sets it to true again.
     */
    private var needsDataReload = true

    private fun stopRefreshing(binding: DialogGameTaskBinding) {
        binding.swipeRefresh.isRefreshing = false
    }


}
