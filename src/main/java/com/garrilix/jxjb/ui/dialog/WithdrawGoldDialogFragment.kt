/*
 * Shows a plain AlertDialog reporting the gold reward, with one button whose null listener just
 * closes it.
 */
package com.garrilix.jxjb.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Tells the user the video earned gold. */
class WithdrawGoldDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle("获得金币奖励").setMessage("金币已存入账户，余额已更新").setPositiveButton("开心收下", null).create()

    companion object {
        // Takes no arguments, so a new instance needs nothing set.
        fun newInstance() = WithdrawGoldDialogFragment()
    }
}
