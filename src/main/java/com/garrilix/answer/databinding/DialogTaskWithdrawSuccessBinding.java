/*
 * Abstract binding for the task withdraw-success dialog. It exposes the ad container and the
 * title, detail and button text views for callers to fill, and stores a click handler and a reward
 * count.
 */
package com.garrilix.answer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrilix.answer.mvvm.ui.dialog.TaskWithdrawSuccessDialog;
import com.garrilix.walk.databinding.BindingBase;

public abstract class DialogTaskWithdrawSuccessBinding extends BindingBase {
    public final FrameLayout adContainer;
    public final TextView titleView;
    public final TextView detailView;
    public final TextView buttonView;
    protected TaskWithdrawSuccessDialog.ClickHandler mClickHandler;
    /**
     * Stored only: neither this class nor its Impl writes it into any view, so setting it changes
     * no text.
     */
    protected Integer mRewardCount;

    protected DialogTaskWithdrawSuccessBinding(Object component, View root, int localFieldCount, FrameLayout adContainer,
                                               TextView titleView, TextView detailView, TextView buttonView) {
        super(component, root, localFieldCount);
        this.adContainer = adContainer;
        this.titleView = titleView;
        this.detailView = detailView;
        this.buttonView = buttonView;
    }

    public void setClickHandler(TaskWithdrawSuccessDialog.ClickHandler clickHandler) {
        mClickHandler = clickHandler;
    }

    public TaskWithdrawSuccessDialog.ClickHandler getClickHandler() {
        return mClickHandler;
    }

    /**
     * Nullable; replaces the stored count without touching the views.
     */
    public void setRewardCount(Integer rewardCount) {
        mRewardCount = rewardCount;
    }
}
