/*
 * Binds the user wallet fragment. The twelve ids are numbered from 1 by their order in the array.
 * The constructor passes the views in those slots to the base in the same order, wrapping slot 1
 * in an IncludeWalletTitleBinding.
 */
package com.garrilix.answer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilix.answer.R;

public class FragmentUserWalletBindingImpl extends FragmentUserWalletBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Order matters: slot n is cast to the type of the n-th base parameter, so moving an id
        // gives fields the wrong views or throws ClassCastException.
        int[] ids = {R.id.title_bar, R.id.fl_status_bar, R.id.iv_back, R.id.tv_withdraw_detail, R.id.tv_btn_withdraw,
                R.id.refresh_layout, R.id.tv_money, R.id.tv_level_title, R.id.tv_level_desc, R.id.fl_level_rules,
                R.id.tv_no_data, R.id.recycler_view};
        for (int i = 0; i < ids.length; i++) sViewsWithIds.put(ids[i], i + 1);
    }

    public FragmentUserWalletBindingImpl(DataBindingComponent component, View root) {
        // Thirteen slots: slot 0 and the twelve ids.
        this(component, root, mapBindings(component, root, 13, null, sViewsWithIds));
    }

    private FragmentUserWalletBindingImpl(DataBindingComponent component, View root, Object[] b) {
        super(component, root, new IncludeWalletTitleBinding(component, (View) b[1]), (View) b[2], (View) b[3],
                (TextView) b[4], (TextView) b[5], (SwipeRefreshLayout) b[6], (TextView) b[7], (TextView) b[8],
                (TextView) b[9], (View) b[10], (TextView) b[11], (RecyclerView) b[12]);
        ((View) b[0]).setTag(null);
        setRootTag(root);
    }
}
