/*
 * Makes the bottom binding concrete; the parent constructor does all of the view lookup.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutWithdrawBottomBindingImpl extends LayoutWithdrawBottomBinding {
    public LayoutWithdrawBottomBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
