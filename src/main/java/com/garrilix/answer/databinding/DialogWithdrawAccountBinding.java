/*
 * Abstract binding for the withdraw-account dialog. It exposes the title, subtitle and amount text
 * views and the ad container, and stores a nullable click handler and reward count.
 */
package com.garrilix.answer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garrilix.answer.mvvm.ui.dialog.WithdrawAccountDialog;
import com.garrilix.walk.databinding.BindingBase;

public abstract class DialogWithdrawAccountBinding extends BindingBase {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView amountView;
    public final FrameLayout adContainer;
    protected WithdrawAccountDialog.ClickHandler mClickHandler;
    /**
     * Held only; no code here or in the Impl writes it into amountView or any other view.
     */
    protected Integer mRewardCount;

    protected DialogWithdrawAccountBinding(Object component, View root, TextView titleView, TextView subtitleView,
                                           TextView amountView, FrameLayout adContainer) {
        super(component, root, 0);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.amountView = amountView;
        this.adContainer = adContainer;
    }

    @Nullable
    public WithdrawAccountDialog.ClickHandler getClickHandler() {
        // Returns null until setClickHandler is called.
        return mClickHandler;
    }

    /** The close button calls onCloseClick, the continue button onContinueClick. */
    public void setClickHandler(@Nullable WithdrawAccountDialog.ClickHandler clickHandler) {
        // Can be called at any time: the Impl's click lambdas read this field on each click, so a
        // later value or null takes effect on the next click.
        mClickHandler = clickHandler;
    }

    public void setRewardCount(@Nullable Integer rewardCount) {
        mRewardCount = rewardCount;
    }
}
