/*
 * Abstract binding for the withdraw-way dialog: it holds the click handler and the selected way,
 * and subclasses show the way when setSelectedWay is called.
 */
package com.garrilix.answer.databinding;

import android.view.View;

import com.garrilix.answer.mvvm.ui.dialog.SelectWithdrawWayDialog;
import com.garrilix.walk.databinding.BindingBase;

public abstract class DialogSelectWithdrawWayBinding extends BindingBase {
    protected SelectWithdrawWayDialog.ClickHandler mClickHandler;
    /**
     * Starts at Java's default 0, not -1, and the Impl constructor does not set it, so
     * getSelectedWay reads 0 before any setSelectedWay call.
     */
    protected int mSelectedWay;

    protected DialogSelectWithdrawWayBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    public void setClickHandler(SelectWithdrawWayDialog.ClickHandler clickHandler) {
        mClickHandler = clickHandler;
    }

    public SelectWithdrawWayDialog.ClickHandler getClickHandler() {
        return mClickHandler;
    }

    /** 0 WeChat, 1 Alipay, -1 none. */
    public abstract void setSelectedWay(int selectedWay);

    public int getSelectedWay() {
        return mSelectedWay;
    }
}
