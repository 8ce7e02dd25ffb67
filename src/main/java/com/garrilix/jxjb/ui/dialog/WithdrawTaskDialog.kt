/*
 * Builds the watch-videos-to-withdraw dialog through Build, which collects the account type and
 * the listener and then formats the message. The private constructor leaves create as the only way
 * to make one.
 */
package com.garrilix.jxjb.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.answer.mvvm.ui.dialog.base.MessageDialog

/** "Watch [needVideo] videos a day to withdraw": its button runs the listener, which starts one. */
@SuppressLint("ViewConstructor")
class WithdrawTaskDialog private constructor(activity: Activity, message: String, onGo: () -> Unit) :
    MessageDialog(activity, "看视频提现", message, "去完成", "关闭", { if (it == 1) onGo() }) {

    class Build {
        private var type = 0
        private var listener: () -> Unit = {}

        /** 0 Alipay, 1 WeChat. */
        fun setType(type: Int) {
            this.type = type
        }

        fun setListener(listener: () -> Unit) {
            this.listener = listener
        }

        /**
         * Videos left is needVideo minus dayVideo, so 2 of 5 watched asks for 3 more and ends with
         * (2/5). Any type other than 0 names WeChat.
         */
        fun create(activity: Activity, money: String, dayVideo: Int, needVideo: Int) = WithdrawTaskDialog(activity,
            "再看${needVideo - dayVideo}个视频即可提现${money}元到${if (type == 0) "支付宝" else "微信"}（$dayVideo/$needVideo）",
            listener)
    }
}
