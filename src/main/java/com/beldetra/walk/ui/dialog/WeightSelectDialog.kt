/*
 * A centred popup that edits a stored weight. It opens on the value saved under its key. Confirm
 * saves the picked value, then closes and reports back. The target dialog works the same way with
 * another key and title.
 */
package com.beldetra.walk.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import com.beldetra.walk.R
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import unnamed.DialogCallback
import unnamed.SpHelper

/** Picks a weight in kg, kept as text under [key]: 确定 stores it, then onConfirm; 取消 only calls onCancel. */
@SuppressLint("ViewConstructor")
open class WeightSelectDialog(
    activity: Activity, private val callback: DialogCallback,
    private val key: String = "体重nav", private val title: String = "选择体重(kg)"
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.tool_dialog_weight

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.title_text).text = title
        val picker = findViewById<NumberPicker>(R.id.weight_picker)
        picker.minValue = 30
        picker.maxValue = 150
        // The range is set before the value. The saved text is parsed with toInt and defaults to
        // 60 when nothing is saved; text that is not a number throws NumberFormatException.
        picker.value = SpHelper.getString(key, "60").toInt()
        findViewById<View>(R.id.cancel_button).setOnClickListener {
            // Cancel closes without saving anything.
            dismiss()
            callback.onCancel()
        }
        findViewById<View>(R.id.confirm_button).setOnClickListener {
            // Saved before dismiss and onConfirm, so the new value is already stored when the
            // callback runs.
            SpHelper.putString(key, picker.value.toString())
            dismiss()
            callback.onConfirm()
        }
    }
}

/** The same for the target weight, kept under "体重nav目标". */
@SuppressLint("ViewConstructor")
class WeightTargetSelectDialog(activity: Activity, callback: DialogCallback) :
    WeightSelectDialog(activity, callback, "体重nav目标", "选择目标体重(kg)")
