/*
 * A settings dialog with a background-music switch, a link to the activity rules and a close
 * button. The music state is stored in SpHelper under KEY_OPEN_ANSWER_MUSIC, defaulting to on.
 * Toggling flips the stored value, saves it, and then tells the host through MusicToggleListener
 * so playback can follow. The rules link comes from the view model's home data and opens in
 * WebViewActivity.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.garrilix.answer.R
import com.garrilix.answer.databinding.DialogSetupBinding
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.webview.WebViewActivity
import unnamed.SpHelper

/**
 * 设置的弹窗
 */
@SuppressLint("ViewConstructor")
class SetupDialog(
    context: Context,
    private val viewModel: AnswerHomeViewModel,
    private val listener: MusicToggleListener
) : BaseCenterPopupView(context) {

    private var binding: DialogSetupBinding? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_setup

    override fun initPopupContent() {
        super.initPopupContent()
        binding = DataBindingUtil.bind(popupImplView)
        binding?.run {
            clickHandler = ClickHandler()
            // With nothing stored yet, the switch shows as on.
            setMusicOn(SpHelper.getBoolean("KEY_OPEN_ANSWER_MUSIC", true))
        }
    }

    inner class ClickHandler {
        fun onCloseClick() {
            dismiss()
        }

        fun onMusicToggleClick() {
            binding?.apply {
                // The stored value, not the switch's current display, decides the flip. For
                // example, stored false gives target true: the switch shows on, true is saved, and
                // then onMusicOn is called.
                val currentOn = SpHelper.getBoolean(
                    "KEY_OPEN_ANSWER_MUSIC",
                    true
                )
                val targetOn = !currentOn
                setMusicOn(targetOn)
                SpHelper.putBoolean(
                    "KEY_OPEN_ANSWER_MUSIC",
                    targetOn
                )
                // The listener is called only after the new value is saved, so a read of the
                // preference inside the callback sees the new state.
                if (targetOn) {
                    listener.onMusicOn()
                } else {
                    listener.onMusicOff()
                }
            }
        }

        fun onRulesClick() {
            // The dialog closes before the link is checked, so with no link only the "暂无链接" toast
            // remains.
            dismiss()
            val rulesLink = viewModel.homeResult.value?.data?.ctivity_rules_link
            if (!TextUtils.isEmpty(rulesLink)) {
                val intent = Intent(context, WebViewActivity::class.java)
                // Passes the rules URL along with a flag for a transparent title bar background.
                intent.putExtras(
                    bundleOf(
                        "web_url" to rulesLink,
                        "web_titlebar_bg_is_alpha" to true
                    )
                )
                context.startActivity(intent)
            } else {
                ToastHelper.showToast("暂无链接")
            }
        }
    }

    interface MusicToggleListener {
        fun onMusicOn()
        fun onMusicOff()
    }
}
