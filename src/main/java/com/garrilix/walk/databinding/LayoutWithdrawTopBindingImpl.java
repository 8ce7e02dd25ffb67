/*
 * Makes the head binding concrete; the parent constructor does every view lookup.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutWithdrawTopBindingImpl extends LayoutWithdrawTopBinding {
    public LayoutWithdrawTopBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
