/*
 * Makes the withdraw binding concrete; all view lookup and tap wiring happens in the parent
 * constructor.
 */
package com.garrilix.walk.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentWithdrawBindingImpl extends FragmentWithdrawBinding {
    public FragmentWithdrawBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
