/*
 * Abstract binding for one withdraw ticker line: inflate builds it from item_withdraw_info with no
 * parent, and subclasses show the item given to setItem.
 */
package com.garrilix.answer.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.garrilix.answer.R;
import com.garrilix.common.bean.xyjb.WithdrawInfoBean;
import com.garrilix.walk.databinding.BindingBase;

/** item_withdraw_info, one line of the challenge home's withdraw ticker. */
public abstract class ItemWithdrawInfoBinding extends BindingBase {
    protected ItemWithdrawInfoBinding(Object component, View root) {
        super(component, root, 0);
    }

    public abstract void setItem(@Nullable WithdrawInfoBean.Lb_list item);

    @NonNull
    public static ItemWithdrawInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and false for attach, the caller must add the root to a container itself.
        return DataBindingUtil.inflate(inflater, R.layout.item_withdraw_info, null, false);
    }
}
