/*
 * Finds the withdraw page's views and its two included bindings in the constructor, then wires
 * five taps to the current click handler. setClick stores the handler, which the taps read when
 * they come, and passes it on to the task row in the bottom include.
 */
package com.garrilix.walk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.jxjb.withdraw.fragment.WithdrawFragment;
import com.garrilix.walk.R;

/**
 * The withdraw page (fragment_withdraw) with its top and bottom includes. The variable click gets
 * the close, records, rules and withdraw taps, and is the task row's item.
 */
public abstract class FragmentWithdrawBinding extends BindingBase {
    /**
     * Seven slots: 0 the root, 1 the tagged view holding both includes, 2 and 3 their bindings, 4
     * to 6 the views by id.
     */
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(7);
    private static final SparseIntArray IDS = new SparseIntArray();

    static {
        // Names, slots and layouts line up by position: layout_withdraw_top goes to slot 2,
        // layout_withdraw_bottom to slot 3.
        INCLUDES.setIncludes(1, new String[]{"layout_withdraw_top", "layout_withdraw_bottom"}, new int[]{2, 3},
                new int[]{R.layout.layout_withdraw_top, R.layout.layout_withdraw_bottom});
        IDS.put(R.id.recycler, 4);
        IDS.put(R.id.earn_money_tip, 5);
        IDS.put(R.id.withdraw_button, 6);
    }

    public final View rootLayout;
    public final LayoutWithdrawTopBinding topLayout;
    public final LayoutWithdrawBottomBinding bottomLayout;
    public final RecyclerView recycler;
    public final View earnMoneyTip;
    public final ImageView withdrawButton;
    protected WithdrawFragment.ProxyClick mClick;

    protected FragmentWithdrawBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        Object[] views = mapBindings(component, root, 7, INCLUDES, IDS);
        rootLayout = root;
        topLayout = (LayoutWithdrawTopBinding) views[2];
        bottomLayout = (LayoutWithdrawBottomBinding) views[3];
        recycler = (RecyclerView) views[4];
        earnMoneyTip = (View) views[5];
        withdrawButton = (ImageView) views[6];
        root.setTag(null);
        ((View) views[1]).setTag(null);
        setRootTag(root);
        // Wired once here; the lambdas read mClick when tapped, so a later setClick takes effect
        // without rewiring.
        onClick(topLayout.closeButton, () -> mClick.checkWithdrawCondition());
        onClick(topLayout.recordsButton, () -> mClick.openWithdrawDataPage());
        onClick(topLayout.rulesButton, () -> mClick.openWithdrawRules());
        onClick(withdrawButton, () -> mClick.onEarnMoneyClick());
        onClick(earnMoneyTip, () -> mClick.onEarnMoneyClick());
    }

    private void onClick(View view, Runnable action) {
        view.setOnClickListener(v -> {
            // Taps before setClick, or after it is given null, do nothing.
            if (mClick != null) action.run();
        });
    }

    public WithdrawFragment.ProxyClick getClick() {
        return mClick;
    }

    public void setClick(WithdrawFragment.ProxyClick click) {
        mClick = click;
        // Unlike the taps, the task row gets the handler only here, so each new handler must go
        // through setClick.
        bottomLayout.taskLayout.setItem(click);
    }
}
