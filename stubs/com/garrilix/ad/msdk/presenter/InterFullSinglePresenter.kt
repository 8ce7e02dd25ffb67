// Stand-in for the ad SDK's interstitial presenter, an ad service: it shows no ad and reports the
// interstitial as shown and closed.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import unnamed.AdCodeIdUtils
import unnamed.AdLog
import unnamed.InterAdListener

class InterFullSinglePresenter private constructor() {
    fun load(code: Int, listener: InterAdListener, activity: Activity) {
        AdLog.d("InterFullSinglePresenter", "interstitial $code in slot ${AdCodeIdUtils.getFullScreenAdId()}")
        Handler(Looper.getMainLooper()).post {
            listener.onAdShow()
            listener.onAdClose()
        }
    }

    companion object {
        @JvmStatic
        fun get(activity: Activity) = InterFullSinglePresenter()
    }
}
