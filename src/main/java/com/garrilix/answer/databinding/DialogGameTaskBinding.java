/*
 * Holds the game task dialog's refresh layout and list, plus the values it is bound to: the tab
 * type, a view model, a tab click handler and the last response. The Impl subclass decides how
 * type is shown; the other setters only store their value.
 */
package com.garrilix.answer.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog;
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel;
import com.garrilix.common.bean.qcjb.GameTaskBean;
import com.garrilix.common.network.ApiResponse;
import com.garrilix.walk.databinding.BindingBase;

public abstract class DialogGameTaskBinding extends BindingBase {
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    protected Integer mType;
    protected AnswerHomeViewModel mVm;
    protected GameTaskDialog.TabClick mClick;
    protected ApiResponse<GameTaskBean.Result> mResponse;

    protected DialogGameTaskBinding(Object component, View root, int localFieldCount, SwipeRefreshLayout swipeRefresh,
                                    RecyclerView recyclerView) {
        super(component, root, localFieldCount);
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
    }

    /** The selected tab, 1 or 2. */
    public abstract void setType(Integer type);

    public Integer getType() {
        return mType;
    }

    /**
     * Only stores the model; no rebind is asked for, so nothing on screen changes here.
     */
    public void setVm(AnswerHomeViewModel vm) {
        mVm = vm;
    }

    public AnswerHomeViewModel getVm() {
        return mVm;
    }

    /**
     * The Impl reads this at each tab tap, so it may be set at any time after construction.
     */
    public void setClick(GameTaskDialog.TabClick click) {
        mClick = click;
    }

    public GameTaskDialog.TabClick getClick() {
        return mClick;
    }

    /**
     * Only stored; no view is updated from it here.
     */
    public void setResponse(ApiResponse<GameTaskBean.Result> response) {
        mResponse = response;
    }

    public ApiResponse<GameTaskBean.Result> getResponse() {
        return mResponse;
    }
}
