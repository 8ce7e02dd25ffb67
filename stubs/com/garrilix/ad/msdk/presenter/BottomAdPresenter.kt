// Stand-in for the ad SDK's native (feed) ad presenter, an ad service: it shows no ad, so the
// container it is given stays empty and hidden.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import unnamed.AdCodeIdUtils
import unnamed.AdLog

class BottomAdPresenter private constructor() {
    private var moduleType: String? = null

    fun setAdParam(isDialog: Boolean, moduleType: String?, did: String?) {
        this.moduleType = moduleType
    }

    fun show(activity: Activity, container: FrameLayout?) {
        AdLog.d("BottomAdPresenter", "feed ad for $moduleType in slot ${AdCodeIdUtils.getFeedId()}")
        container?.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun getInstance(activity: Activity) = BottomAdPresenter()
    }
}
