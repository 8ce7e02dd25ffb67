package com.garrilix.answer.mvvm.ui.dialog.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.FrameLayout
import com.garrilix.ad.msdk.presenter.BottomAdPresenter
import com.garrilix.common.app.AppState
import com.garrilix.common.bean.qcjb.BottomADParam
import com.lxj.xpopup.core.CenterPopupView
import me.hgj.jetpackmvvm.ext.view.gone
import unnamed.AdConfig

/** A centred popup with a native ad along its bottom. */
abstract class BaseCenterPopup(context: Context) : CenterPopupView(context) {

    val popupDialog: Dialog?
        get() = dialog

    /** Shows the ad in [container] while dialog ads are on, else hides the container. */
    fun loadBottomAd(container: FrameLayout?, param: BottomADParam) {
        val activity = context as? Activity
        if (activity != null && !AppState.isAdDisabled() && AdConfig.config.isDialog_bottom_ad_switch) {
            val presenter = BottomAdPresenter.getInstance(activity)
            presenter.setAdParam(param.isDialog, param.module_type, param.did)
            presenter.show(activity, container)
            return
        }
        container?.gone()
    }
}
