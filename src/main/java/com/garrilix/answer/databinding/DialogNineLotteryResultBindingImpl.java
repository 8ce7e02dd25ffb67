/*
 * Gives DataBinderMapperImpl the public (DataBindingComponent, View) constructor it looks up; the
 * parent does all the view lookup.
 */
package com.garrilix.answer.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DialogNineLotteryResultBindingImpl extends DialogNineLotteryResultBinding {
    public DialogNineLotteryResultBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
