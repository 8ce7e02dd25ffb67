/*
 * Abstract binding for the pass withdraw-way dialog: subclasses take the click handler and show
 * the bind status, which is kept in mBindStatus so getBindStatus returns the last value set.
 */
package com.garrilix.answer.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.garrilix.answer.mvvm.ui.dialog.PassSelectWithdrawWayDialog;
import com.garrilix.walk.databinding.BindingBase;

public abstract class DialogPassSelectWithdrawWayBinding extends BindingBase {
    /** 0 WeChat chosen, 1 Alipay, -1 none. */
    protected int mBindStatus = -1;

    protected DialogPassSelectWithdrawWayBinding(Object component, View root) {
        super(component, root, 0);
    }

    public abstract void setClickHandler(@Nullable PassSelectWithdrawWayDialog.ClickHandler clickHandler);

    public int getBindStatus() {
        return mBindStatus;
    }

    /**
     * Implementations must store the value in mBindStatus, or getBindStatus goes stale.
     */
    public abstract void setBindStatus(int bindStatus);
}
