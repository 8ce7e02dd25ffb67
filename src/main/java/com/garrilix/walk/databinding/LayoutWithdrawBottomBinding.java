/*
 * Finds the withdraw page's foot in a three-slot array: the tip by id in slot 1 and the included
 * task row's binding in slot 2.
 */
package com.garrilix.walk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.walk.R;

/** The withdraw page's foot (layout_withdraw_bottom): the withdraw tip and the task row. */
public abstract class LayoutWithdrawBottomBinding extends BindingBase {
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(3);
    private static final SparseIntArray IDS = new SparseIntArray();

    static {
        // Index 0 means the include sits directly in this layout's root.
        INCLUDES.setIncludes(0, new String[]{"item_withdraw_task_new"}, new int[]{2},
                new int[]{R.layout.item_withdraw_task_new});
        IDS.put(R.id.withdraw_tip, 1);
    }

    public final View withdrawTip;
    public final ItemWithdrawTaskNewBinding taskLayout;

    protected LayoutWithdrawBottomBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        Object[] views = mapBindings(component, root, 3, INCLUDES, IDS);
        withdrawTip = (View) views[1];
        // The include yields a binding, not a view, so the cast is to ItemWithdrawTaskNewBinding.
        taskLayout = (ItemWithdrawTaskNewBinding) views[2];
        root.setTag(null);
        setRootTag(root);
    }
}
