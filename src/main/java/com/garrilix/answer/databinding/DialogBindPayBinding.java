/*
 * Holds the pay-binding dialog's views as public fields. The Impl subclass finds the views and
 * hands them in; no bound variables are declared.
 */
package com.garrilix.answer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.walk.databinding.BindingBase;

public abstract class DialogBindPayBinding extends BindingBase {
    public final FrameLayout adContainer;
    public final ImageView icon;
    public final TextView titleText;
    public final TextView tipText;
    public final View cancelButton;
    public final View confirmButton;

    /**
     * localFieldCount goes to BindingBase as the number of observed fields; the Impl passes 0.
     */
    protected DialogBindPayBinding(Object component, View root, int localFieldCount, FrameLayout adContainer,
                                   ImageView icon, TextView titleText, TextView tipText, View cancelButton,
                                   View confirmButton) {
        super(component, root, localFieldCount);
        this.adContainer = adContainer;
        this.icon = icon;
        this.titleText = titleText;
        this.tipText = tipText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }
}
