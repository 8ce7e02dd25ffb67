/*
 * Wraps the answer page's server calls, each posting its reply into a LiveData the page observes,
 * and relays binding outcomes as one-shot EventLiveData values. WeChat goes through WechatAuth and
 * then bindWx with the returned code. Alipay goes through aliBindHelper, whose result arrives
 * through the AlipayBindCallback methods.
 */
package com.garrilix.answer.mvvm.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.app.EventLiveData
import com.garrilix.common.auth.wx.WechatAuth
import com.garrilix.common.bean.qcjb.GameTaskBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.bean.xyjb.AnswerWinHomeBean
import com.garrilix.common.event.EventCodes
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.AlipayBindCallback
import com.garrilix.common.network.ApiResponse
import com.garrilix.common.network.NetworkManager
import com.garrilix.common.network.Status
import unnamed.AlipayBindHelper

/** The answer page's data: home (rules link, bindings), daily tasks, withdraw bindings and submit. */
class AnswerHomeViewModel : ViewModel(), AlipayBindCallback {
    private val network = NetworkManager.getInstance(this)
    val homeResult = MutableLiveData<ApiResponse<AnswerWinHomeBean>>()

    /** The outcome of a WeChat binding (true: bound). */
    val wxBound = EventLiveData<Boolean>()

    /** The outcome of an Alipay binding (true: bound). */
    val aliBound = EventLiveData<Boolean>()
    val accountInput = MutableLiveData<String>()
    val tasksByType = HashMap<Int?, List<GameTaskBean.Result.TaskItemBean>?>()
    val taskListLiveData = MutableLiveData<ApiResponse<GameTaskBean.Result>>()
    val takeResultLiveData = MutableLiveData<GameTaskBean.TakeResult?>()
    val withdrawResult = MutableLiveData<ApiResponse<WithdrawResult>>()

    /** Set by the page, whose activity the Alipay authorisation needs. */
    var aliBindHelper: AlipayBindHelper? = null

    fun loadHome() = network.post<AnswerWinHomeBean>("answer/home", emptyMap(), AnswerWinHomeBean::class.java) {
        homeResult.value = it
    }

    fun loadTasks(type: String) =
        network.post<GameTaskBean.Result>("answer/tasks", mapOf("type" to type), GameTaskBean.Result::class.java) {
            // Stamps the requested type on the reply so an observer can match it to the request; a
            // type that is not a number stores null.
            it.data?.type = type.toIntOrNull()
            taskListLiveData.value = it
        }

    fun takeTask(taskId: String) = network.post<GameTaskBean.TakeResult>(
        "answer/take_task", mapOf("task_id" to taskId), GameTaskBean.TakeResult::class.java
    ) {
        // Only a success posts; any other status shows the server message and leaves the last
        // result in place.
        if (it.status == Status.SUCCESS) takeResultLiveData.value = it.data else ToastHelper.showToast(it.msg)
    }

    @Suppress("UNUSED_PARAMETER")
    fun startWxAuth(context: Context) = WechatAuth.auth(EventCodes.BIND_WX)

    fun bindWx(code: String?) = network.post<WechatBean>("user/bind_wx", mapOf("code" to code), WechatBean::class.java) {
        // Any status other than SUCCESS reports false.
        wxBound.setValue(it.status == Status.SUCCESS)
    }

    fun startAliAuth() {
        // Does nothing until the page has set aliBindHelper.
        aliBindHelper?.startBind()
    }

    override fun onAlipayBindSuccess() {
        aliBound.setValue(true)
    }

    override fun onAlipayBindFailed(msg: String?) {
        // The failure message is dropped, so observers only see false.
        aliBound.setValue(false)
    }

    /**
     * Posts the whole response, so the page handles error statuses itself.
     */
    fun submitWithdraw(account: String, payType: String) = network.post<WithdrawResult>(
        "answer/withdraw", mapOf("account" to account, "pay_type" to payType), WithdrawResult::class.java
    ) { withdrawResult.value = it }
}
