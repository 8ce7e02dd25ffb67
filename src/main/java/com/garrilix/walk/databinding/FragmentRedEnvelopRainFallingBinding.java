/*
 * Holds the eight views of the red-envelope rain page as final fields, set once by a subclass that
 * finds them; with no variables of its own it keeps BindingBase's handling.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.garrilix.jxjb.redenveloprain.view.ClickResultView;
import com.garrilix.jxjb.redenveloprain.view.RedPacketFallingView;

public abstract class FragmentRedEnvelopRainFallingBinding extends BindingBase {
    public final View flStatusBar;
    public final TextView tvStartNumber;
    public final TextView ivReadyTip;
    public final RedPacketFallingView redPacketFallingView;
    public final ClickResultView clickResultView;
    public final TextView tvCountDown;
    public final Group groupRain;
    public final ImageView ivClose;

    /**
     * Views come in this fixed order after the three values for the base; two TextViews passed
     * swapped would still compile but fill the wrong fields.
     */
    protected FragmentRedEnvelopRainFallingBinding(Object component, View root, int localFieldCount, View flStatusBar,
                                                   TextView tvStartNumber, TextView ivReadyTip,
                                                   RedPacketFallingView redPacketFallingView,
                                                   ClickResultView clickResultView, TextView tvCountDown,
                                                   Group groupRain, ImageView ivClose) {
        super(component, root, localFieldCount);
        this.flStatusBar = flStatusBar;
        this.tvStartNumber = tvStartNumber;
        this.ivReadyTip = ivReadyTip;
        this.redPacketFallingView = redPacketFallingView;
        this.clickResultView = clickResultView;
        this.tvCountDown = tvCountDown;
        this.groupRain = groupRain;
        this.ivClose = ivClose;
    }
}
