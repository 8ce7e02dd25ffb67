/*
 * View models for the tool screens, holding the LiveData the bindings show. Each request goes
 * through ask, which posts to a server path and hands the response's data to a callback that
 * decides what to store. On null, the health, rank and user requests keep their last value, the
 * detail list stores an empty list and the update check stores the null.
 */
package com.beldetra.walk.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.UpdateInfoBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.model.walk.ToolMainHealthModel
import com.garrilix.common.model.walk.ToolSportDetailListModel.Result.MyList
import com.garrilix.common.model.walk.ToolSportRankModel
import com.garrilix.common.model.walk.ToolWalkUserModel
import com.garrilix.common.network.NetworkManager
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** Asks the server at [path]; its refusal is toasted, and the data (null when none) goes to [onData]. */
private fun <T> ViewModel.ask(path: String, type: Type, params: Map<String, Any?> = emptyMap(), onData: (T?) -> Unit) =
    NetworkManager.getInstance(this).post<T>(path, params, type) {
        // The response's message is toasted whenever this callback runs, before onData sees the
        // data.
        ToastHelper.showToast(it.msg)
        onData(it.data)
    }

/**
 * Only healthResult is set in this class; the texts and showNews are not written here.
 */
class ToolMainHealthViewModel : ViewModel() {
    val healthResult = MutableLiveData<ToolMainHealthModel.Result>()
    val showNews = MutableLiveData<Boolean>()
    val stepCount = MutableLiveData<String>()
    val targetStep = MutableLiveData<String>()
    val distanceText = MutableLiveData<String>()
    val progressText = MutableLiveData<String>()

    /**
     * A null result leaves healthResult as it was, so observers keep the last result.
     */
    fun requestHealthData() =
        ask<ToolMainHealthModel.Result>("tool/health", ToolMainHealthModel.Result::class.java) { it?.let(healthResult::setValue) }
}

class ToolMainSportViewModel : ViewModel() {
    val rankResult = MutableLiveData<ToolSportRankModel.Result>()
    val tipText = MutableLiveData<String>()
    val firstName = MutableLiveData<String>()
    val secondName = MutableLiveData<String>()
    val thirdName = MutableLiveData<String>()
    val weight = MutableLiveData<String>()
    val targetWeight = MutableLiveData<String>()

    /**
     * As with the health request, null data leaves rankResult unchanged.
     */
    fun requestSportRank() =
        ask<ToolSportRankModel.Result>("tool/sport_rank", ToolSportRankModel.Result::class.java) { it?.let(rankResult::setValue) }
}

class ToolSportDetailListViewModel : ViewModel() {
    val addTime = MutableLiveData<String>()
    val length = MutableLiveData<String>()
    val duration = MutableLiveData<String>()
    val calories = MutableLiveData<String>()
    /**
     * Set on every detail response; null data is stored as an empty list, so the list clears.
     */
    val detailList = MutableLiveData<List<MyList>>()

    /** The rows of the record started at [addTime1] of sport [type]. */
    fun requestDetailList(addTime1: String?, page: String, type: String?) =
        ask<List<MyList>>(
            "tool/sport_detail", object : TypeToken<List<MyList>>() {}.type,
            mapOf("add_time1" to addTime1, "page" to page, "type" to type)
        ) { detailList.value = it.orEmpty() }
}

class ToolUserViewModel : ViewModel() {
    val userId = MutableLiveData<String>()
    val nickname = MutableLiveData<String>()
    val signature = MutableLiveData<String>()
    val userInfo = MutableLiveData<ToolWalkUserModel.Result>()
    val pages = MutableLiveData<List<ToolWalkUserModel.Result.About>>()

    /** The server's latest version; null when it has none to give. */
    val updateInfo = MutableLiveData<UpdateInfoBean?>()

    fun loadData() = ask<ToolWalkUserModel.Result>("tool/user_center", ToolWalkUserModel.Result::class.java) {
        // Without data the callback returns early, leaving userInfo and pages as they were.
        it ?: return@ask
        userInfo.value = it
        // pages takes the result's about list, so it is replaced together with userInfo.
        pages.value = it.about
    }

    /**
     * Unlike the other requests, null data is stored too, which clears updateInfo.
     */
    fun checkUpdate() = ask<UpdateInfoBean>("app/latest_version", UpdateInfoBean::class.java) { updateInfo.value = it }
}
