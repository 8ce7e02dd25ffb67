/*
 * Runs a user-center screen backed by ToolUserViewModel. initView wires the title bar and two grid
 * lists, and initData asks the view model to load data. createObserver then feeds the view model's
 * user info, page list and update info into the adapters, toasts and the update dialog. Item
 * clicks are routed by each item's displayed text to fragment hosts, web pages or an update check.
 * onResume reloads nickname and signature from SpHelper every time the screen comes back.
 */
package com.beldetra.walk.tool.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.bar.OnTitleBarListener
import com.garrilix.common.app.AppState
import com.garrilix.common.bean.UpdateInfoBean
import com.garrilix.common.dialog.UpdateDialog
import com.garrilix.common.model.walk.ToolWalkUserModel
import com.garrilix.common.utils.AppUtils
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.beldetra.walk.R
import com.beldetra.walk.databinding.ToolFragmentUserBinding
import com.beldetra.walk.tool.adapter.ToolUserCenterAdapter
import com.beldetra.walk.tool.adapter.ToolUserPageAdapter
import com.beldetra.walk.viewmodel.ToolUserViewModel
import com.lxj.xpopup.XPopup
import unnamed.DownloadCallback
import unnamed.DownloadTask
import unnamed.ImageLoader
import unnamed.SizeUtils
import unnamed.SpHelper
import unnamed.UserManager

class ToolUserFragment : BaseDbFragment<ToolUserViewModel, ToolFragmentUserBinding>() {
    private val userCenterAdapter by lazy { ToolUserCenterAdapter() }
    private val userPageAdapter by lazy { ToolUserPageAdapter() }

    override fun layoutId() = R.layout.tool_fragment_user

    override fun initView(savedInstanceState: Bundle?) {
        // Bound as the layout's click handler, so layout bindings can call these navigation
        // methods directly.
        mDatabind.click = UserNavigator()
        mDatabind.vm = mViewModel
        mDatabind.includeTitle.titleBar.setTitle("个人中心")
        mDatabind.includeTitle.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                activity?.finish()
            }

            override fun onTitleClick(v: View?) {}
            override fun onRightClick(v: View?) {}
        })

        initRecyclerViews()
    }

    private fun initRecyclerViews() {
        mDatabind.rvToolUserCenter.apply {
            // Three columns for the center entries; the page list below uses one column, which
            // lays it out as a plain vertical list.
            val layoutManager = GridLayoutManager(this@ToolUserFragment.context, 3)
            initRecycler(this, layoutManager, userCenterAdapter, false)
            // The position given here indexes userCenterAdapter.data, so it must match the list
            // last passed to setList.
            userCenterAdapter.setOnItemClickListener { _, _, position ->
                onCenterItemClick(position)
            }
        }
        mDatabind.rvToolUserPage.apply {
            val layoutManager = GridLayoutManager(this@ToolUserFragment.context, 1)
            initRecycler(this, layoutManager, userPageAdapter, false)
            userPageAdapter.setOnItemClickListener { _, _, position ->
                onPageItemClick(position)
            }
        }
    }

    override fun initData() {
        mViewModel.loadData()
        // The raw user id gets a prefix for display, e.g. id 1024 becomes "ID:1024".
        mViewModel.userId.value = "ID:" + UserManager.getInstance().userId
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.userInfo.observe(viewLifecycleOwner) { result ->
            handleUserInfo(result)
        }
        mViewModel.pages.observe(viewLifecycleOwner) {
            updatePageList(it)
        }
        mViewModel.updateInfo.observe(viewLifecycleOwner) {
            handleUpdateInfo(it)
        }
    }
    private fun handleUpdateInfo(bean: UpdateInfoBean?) {

        // A null result counts as already up to date, so the same toast shows as when the versions
        // match.
        if (bean == null) {

            ToastHelper.showToast("当前已是最新版本")
        }

        if (bean != null) {
            // The check is inequality, not greater-than: with local code 11, a bean version of 12
            // opens the dialog, and so would 10, while 11 only toasts.
            if (bean.version != AppUtils.getVersionCode()) {

                showUpdateDialog(bean)
            } else {

                ToastHelper.showToast("当前已是最新版本")
            }
        }
    }

    private fun handleUserInfo(result: ToolWalkUserModel.Result) {
        // heList replaces the whole center grid each time userInfo emits.
        userCenterAdapter.setList(result.heList)
        // The head image loads with SizeUtils.dp2px(14f), which turns 14dp into pixels for the
        // current screen density.
        ImageLoader.loadImage(activity, result.userImg, mDatabind.ivToolUserHead, SizeUtils.dp2px(14f))
        // The avatar URL is stored under USER_HEAD_URL so it can be read back later outside this
        // screen.
        SpHelper.putString("USER_HEAD_URL", result.userImg)
    }

    private fun updatePageList(list: List<ToolWalkUserModel.Result.About>) {
        userPageAdapter.setList(list)
    }

    private fun onCenterItemClick(position: Int) {
        val item = userCenterAdapter.data[position]
        // Routing matches the exact label text, so an item whose text fits no branch does nothing,
        // and renaming a label silently cuts its route.
        when (item.text) {
            "基本信息" -> UserNavigator().openUserInfo()
            "健康评估" -> UserNavigator().openHealthAssess()
            "设置" -> BaseReplaceFragmentActivity.start(
                ToolSettingFragment(),
                activity
            )

            "意见反馈" -> WebViewActivity.start(activity, item.url, item.text, false)
            "运动排行" -> BaseReplaceFragmentActivity.start(
                ToolSportRankFragment(),
                activity
            )

            "疫情实时动态" -> WebViewActivity.start(activity, item.url, item.text, false)
        }
    }

    private fun onPageItemClick(position: Int) {
        val item = userPageAdapter.data[position]
        // The agreement and privacy pages pass true as the last WebViewActivity argument, while
        // the center-grid web entries pass false.
        when (item.text) {
            "关于我们" -> BaseReplaceFragmentActivity.start(ToolAboutUsFragment(), mActivity)
            "用户协议" -> WebViewActivity.start(activity, item.url, item.text, true)
            "隐私政策" -> WebViewActivity.start(activity, item.url, item.text, true)
            "版本更新" -> UserNavigator().checkUpdate()
        }
    }

    /**
     * Declared inner so its methods can reach the fragment's activity, mActivity and mViewModel.
     */
    inner class UserNavigator {
        fun openUserInfo() {
            BaseReplaceFragmentActivity.start(ToolUserInfoFragment(), activity)
        }

        fun openHealthAssess() {
            BaseReplaceFragmentActivity.start(
                ToolHealthAssesFragment(),
                mActivity
            )
        }

        fun checkUpdate() {
            // No result comes back here; the answer arrives through the updateInfo observer and
            // goes on to handleUpdateInfo.
            mViewModel.checkUpdate()
        }
    }

    override fun onResume() {
        super.onResume()
        // The fallback values show whenever nothing is stored under these keys, such as on first
        // launch.
        mViewModel.nickname.value = SpHelper.getString("昵称nav", "游客")
        mViewModel.signature.value = SpHelper.getString("签名nav", "生命不息，运动不止……")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 显示更新对话框
     */
    private fun showUpdateDialog(bean: UpdateInfoBean) {
        val builder = XPopup.Builder(context)
        val updateDialog =
            UpdateDialog(mActivity, bean, object : DownloadCallback {
                override fun startDownload() {
                    // The file name joins the app name, bean.versionname and ".apk"; an empty
                    // apkMd5 is passed on as an empty string.
                    DownloadTask.create(mActivity).setFileName(
                        AppState.appContext.getString(R.string.app_name) + bean.versionname + ".apk"
                    ).setUrl(bean.link).setIconRes(R.mipmap.ic_launcher).setMd5(
                        if (TextUtils.isEmpty(bean.apkMd5)) "" else bean.apkMd5
                    ).start()
                }

                // Cancelling a download runs no extra code.
                override fun onDownloadCancel() = Unit
            })
        // asCustom registers the dialog with the XPopup builder before show() is called on the
        // dialog itself.
        builder.asCustom(updateDialog)
        updateDialog.show()
    }
}
