/*
 * Centre popup that announces a new version from an UpdateInfoBean and shows its version name.
 * Each of its two buttons dismisses the popup and then passes the choice to the DownloadCallback:
 * cancel or start the download.
 */
package com.garrilix.common.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.common.bean.UpdateInfoBean
import com.garrilix.walk.R
import unnamed.DownloadCallback

/** Tells of a new version: 立即更新 starts the download, 以后再说 cancels it. */
@SuppressLint("ViewConstructor")
class UpdateDialog(activity: Activity, private val bean: UpdateInfoBean, private val callback: DownloadCallback) :
    BaseCenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.tool_dialog_update

    override fun onCreate() {
        super.onCreate()
        // Only versionname is shown; a null name is printed as the text null.
        findViewById<TextView>(R.id.tip_text).text = "新版本 ${bean.versionname}"
        findViewById<View>(R.id.cancel_button).setOnClickListener {
            dismiss()
            callback.onDownloadCancel()
        }
        // Both buttons call dismiss before the callback, so the callback runs with the popup
        // already closing.
        findViewById<View>(R.id.confirm_button).setOnClickListener {
            dismiss()
            callback.startDownload()
        }
    }
}
