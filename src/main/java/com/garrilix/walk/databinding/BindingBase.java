package com.garrilix.walk.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * What the hand-written bindings share. Every rebind asked for runs executeBindings, and a change
 * of an observed LiveData (registered with updateLiveDataRegistration) asks for one; a binding with
 * variables overrides setVariable and executeBindings.
 */
public abstract class BindingBase extends ViewDataBinding {
    protected BindingBase(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return true;
    }

    @Override
    protected void executeBindings() {
    }
}
