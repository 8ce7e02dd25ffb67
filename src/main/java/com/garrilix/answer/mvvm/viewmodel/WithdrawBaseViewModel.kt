package com.garrilix.answer.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.event.EventCodes
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * What the withdraw view models share: a WeChat code for [EventCodes.BIND_WX] goes to the bind
 * callback a subclass offers. Subclasses register themselves on EventBus.
 */
abstract class WithdrawBaseViewModel : ViewModel() {
    fun interface BindCallback {
        fun onCodeReceived(code: String?)
    }

    fun interface AuthCallback {
        fun onClose()
    }

    private val userVerity = MutableLiveData<String>()

    open fun bindCallback(): BindCallback? = null

    open fun authCallback(): AuthCallback? = null

    fun userVerityData() = userVerity

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onBindWxEvent(event: BindWXEvent?) {
        if (!event?.code.isNullOrEmpty() && event?.position == EventCodes.BIND_WX.toString()) {
            bindCallback()?.onCodeReceived(event?.code)
        }
    }
}
