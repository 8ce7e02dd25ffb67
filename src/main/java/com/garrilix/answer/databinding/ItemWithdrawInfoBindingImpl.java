/*
 * Shows a ticker item by writing its content into the layout's root, which must be a TextView for
 * the cast to hold.
 */
package com.garrilix.answer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.common.bean.xyjb.WithdrawInfoBean;

public class ItemWithdrawInfoBindingImpl extends ItemWithdrawInfoBinding {
    public ItemWithdrawInfoBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }

    /**
     * A null item clears the text instead of failing.
     */
    @Override
    public void setItem(WithdrawInfoBean.Lb_list item) {
        ((TextView) getRoot()).setText(item == null ? null : item.getContent());
    }
}
