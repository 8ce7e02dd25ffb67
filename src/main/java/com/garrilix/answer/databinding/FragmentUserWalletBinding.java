/*
 * Abstract binding for the user wallet fragment. It keeps the twelve views the subclass hands in,
 * with the title row held as its own binding, and stores a wallet response and the owning fragment
 * set by callers. Neither setter touches a view, so storing a new response leaves the money, level
 * texts and list as they were.
 */
package com.garrilix.answer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilix.answer.mvvm.ui.fragment.UserWalletFragment;
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean;
import com.garrilix.common.network.ApiResponse;
import com.garrilix.walk.databinding.BindingBase;

public abstract class FragmentUserWalletBinding extends BindingBase {
    /**
     * A separate binding over the included title row rather than a view; its root is the view
     * found in slot 1.
     */
    public final IncludeWalletTitleBinding titleBar;
    public final View flStatusBar;
    public final View ivBack;
    public final TextView tvWithdrawDetail;
    public final TextView tvBtnWithdraw;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView tvMoney;
    public final TextView tvLevelTitle;
    public final TextView tvLevelDesc;
    public final View flLevelRules;
    public final TextView tvNoData;
    public final RecyclerView recyclerView;
    protected ApiResponse<AnswerWithdrawBean.Result> mWalletState;
    protected UserWalletFragment mFragment;

    protected FragmentUserWalletBinding(Object component, View root, IncludeWalletTitleBinding titleBar,
                                        View flStatusBar, View ivBack, TextView tvWithdrawDetail,
                                        TextView tvBtnWithdraw, SwipeRefreshLayout refreshLayout, TextView tvMoney,
                                        TextView tvLevelTitle, TextView tvLevelDesc, View flLevelRules,
                                        TextView tvNoData, RecyclerView recyclerView) {
        super(component, root, 0);
        this.titleBar = titleBar;
        this.flStatusBar = flStatusBar;
        this.ivBack = ivBack;
        this.tvWithdrawDetail = tvWithdrawDetail;
        this.tvBtnWithdraw = tvBtnWithdraw;
        this.refreshLayout = refreshLayout;
        this.tvMoney = tvMoney;
        this.tvLevelTitle = tvLevelTitle;
        this.tvLevelDesc = tvLevelDesc;
        this.flLevelRules = flLevelRules;
        this.tvNoData = tvNoData;
        this.recyclerView = recyclerView;
    }

    /**
     * Nullable; only stores the response, so tvMoney and the list do not change from this call.
     */
    public void setWalletState(@Nullable ApiResponse<AnswerWithdrawBean.Result> walletState) {
        mWalletState = walletState;
    }

    /**
     * Stores the fragment only; nothing in this class calls back into it.
     */
    public void setFragment(@Nullable UserWalletFragment fragment) {
        mFragment = fragment;
    }
}
