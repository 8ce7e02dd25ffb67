/*
 * Declares the security verification dialog's binding. The countdown text and the get-code view
 * are fields, and the click handler and view model come through abstract setters, which the Impl
 * keeps for its click and text callbacks.
 */
package com.garrilix.answer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrilix.answer.mvvm.ui.dialog.PassSecurityVerificationDialog;
import com.garrilix.answer.mvvm.viewmodel.AnswerWinHomeViewModel;
import com.garrilix.walk.databinding.BindingBase;

public abstract class DialogPassSecurityVerificationBinding extends BindingBase {
    public final TextView tvCountDownNum;
    public final View stvGetCode;

    protected DialogPassSecurityVerificationBinding(Object component, View root, TextView tvCountDownNum, View stvGetCode) {
        super(component, root, 0);
        this.tvCountDownNum = tvCountDownNum;
        this.stvGetCode = stvGetCode;
    }

    public abstract void setClickHandler(@Nullable PassSecurityVerificationDialog.ClickHandler clickHandler);

    public abstract void setViewModel(@Nullable AnswerWinHomeViewModel viewModel);
}
