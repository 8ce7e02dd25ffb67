/*
 * Builds the game task dialog binding. It finds the list views and the two tabs, and sends both
 * tabs' clicks through one callback with source ids 1 and 2. Whenever setType is called, it marks
 * the selected tab.
 */
package com.garrilix.answer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrilix.answer.R;

import unnamed.BindingClickListener;

/** The tabs call click.onFirstTabClick / onSecondTabClick; the selected one shows by type. */
public class DialogGameTaskBindingImpl extends DialogGameTaskBinding implements BindingClickListener.Listener {
    /**
     * Index 0 is the root, so mapBindings gets 5 slots for four ids.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.swipe_refresh, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.tab_first, 3);
        sViewsWithIds.put(R.id.tab_second, 4);
    }

    private final View tabFirst;
    private final View tabSecond;

    public DialogGameTaskBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 5, null, sViewsWithIds));
    }

    private DialogGameTaskBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (SwipeRefreshLayout) bindings[1], (RecyclerView) bindings[2]);
        tabFirst = (View) bindings[3];
        tabSecond = (View) bindings[4];
        // Source ids 1 and 2 tell the tabs apart in _internalCallbackOnClick.
        tabFirst.setOnClickListener(new BindingClickListener(this, 1));
        tabSecond.setOnClickListener(new BindingClickListener(this, 2));
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @Override
    public void setType(Integer type) {
        mType = type;
        // The null check comes first because comparing the Integer to 1 unboxes it. Null, or a
        // type other than 1 or 2, leaves both tabs unselected.
        tabFirst.setSelected(type != null && type == 1);
        tabSecond.setSelected(type != null && type == 2);
    }

    @Override
    public void _internalCallbackOnClick(int sourceId, View v) {
        // Taps that come before setClick are dropped.
        if (mClick == null) return;
        // Any source other than 1 counts as the second tab; only 1 and 2 are registered.
        if (sourceId == 1) mClick.onFirstTabClick();
        else mClick.onSecondTabClick();
    }
}
