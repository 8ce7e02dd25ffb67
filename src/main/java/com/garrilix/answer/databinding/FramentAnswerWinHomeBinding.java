/*
 * Abstract binding for the challenge home fragment. The constructor takes the slot array from the
 * subclass and casts slots 1 to 14 into the fourteen public fields. Slot 1 holds the binding of
 * the included title rather than a view.
 */
package com.garrilix.answer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilix.answer.mvvm.ui.fragment.AnswerWinHomeFragment;
import com.garrilix.common.bean.xyjb.AnswerWinHomeBean;
import com.garrilix.common.network.ApiResponse;
import com.garrilix.walk.databinding.BindingBase;

/** frament_answer_win_home; its variables are kept for the layout, which shows none of them. */
public abstract class FramentAnswerWinHomeBinding extends BindingBase {
    /**
     * Typed as ViewDataBinding because slot 1 holds the binding made for the include, not a View.
     */
    public final ViewDataBinding includeTitle;
    public final FrameLayout flStatusBar;
    public final SwipeRefreshLayout refreshLayout;
    public final View sclMusicSwitch;
    public final ImageView ivMusicSwitch;
    public final RecyclerView rvWithdraw;
    public final View stvScrollTip;
    public final View stvRule;
    public final View clGoAnswer;
    public final View ivShakeTip;
    public final ViewFlipper vfRollingInfo;
    public final TextView tvPassTip;
    public final TextView tvPassTime;
    /**
     * Slot 14 must hold a ProgressBar or a subclass of it, or the cast in the constructor fails.
     */
    public final ProgressBar tpbPassProgressbar;
    protected ApiResponse<AnswerWinHomeBean> mHomeResponse;
    protected AnswerWinHomeFragment mFragment;

    /** [b] holds the views in the order of the fields, from 1. */
    protected FramentAnswerWinHomeBinding(Object component, View root, Object[] b) {
        super(component, root, 0);
        // A slot holding the wrong type throws ClassCastException here, and an empty slot leaves
        // its field null.
        includeTitle = (ViewDataBinding) b[1];
        flStatusBar = (FrameLayout) b[2];
        refreshLayout = (SwipeRefreshLayout) b[3];
        sclMusicSwitch = (View) b[4];
        ivMusicSwitch = (ImageView) b[5];
        rvWithdraw = (RecyclerView) b[6];
        stvScrollTip = (View) b[7];
        stvRule = (View) b[8];
        clGoAnswer = (View) b[9];
        ivShakeTip = (View) b[10];
        vfRollingInfo = (ViewFlipper) b[11];
        tvPassTip = (TextView) b[12];
        tvPassTime = (TextView) b[13];
        tpbPassProgressbar = (ProgressBar) b[14];
    }

    public void setHomeResponse(@Nullable ApiResponse<AnswerWinHomeBean> homeResponse) {
        mHomeResponse = homeResponse;
    }

    public void setFragment(@Nullable AnswerWinHomeFragment fragment) {
        mFragment = fragment;
    }
}
