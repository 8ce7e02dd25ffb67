/*
 * Finds the rain page's views in an inflated tree and passes them to its parent. The public
 * constructor fills a nine-slot array with mapBindings, and the private one casts each slot to its
 * field's type.
 */
package com.garrilix.walk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;

import com.garrilix.jxjb.redenveloprain.view.ClickResultView;
import com.garrilix.jxjb.redenveloprain.view.RedPacketFallingView;
import com.garrilix.walk.R;

public class FragmentRedEnvelopRainFallingBindingImpl extends FragmentRedEnvelopRainFallingBinding {
    /**
     * Maps each view id to its slot; slot 0 is left for the root, which mapBindings finds by its
     * tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fl_status_bar, 1);
        sViewsWithIds.put(R.id.tv_start_number, 2);
        sViewsWithIds.put(R.id.iv_ready_tip, 3);
        sViewsWithIds.put(R.id.red_packet_falling_view, 4);
        sViewsWithIds.put(R.id.click_result_view, 5);
        sViewsWithIds.put(R.id.tv_count_down, 6);
        sViewsWithIds.put(R.id.group_rain, 7);
        sViewsWithIds.put(R.id.iv_close, 8);
    }

    public FragmentRedEnvelopRainFallingBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 9, null, sViewsWithIds));
    }

    private FragmentRedEnvelopRainFallingBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // localFieldCount is 0, so no observed field is tracked; a view missing from the layout
        // leaves its slot, and so its field, null.
        super(component, root, 0, (View) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
                (RedPacketFallingView) bindings[4], (ClickResultView) bindings[5], (TextView) bindings[6],
                (Group) bindings[7], (ImageView) bindings[8]);
        ((View) bindings[0]).setTag(null);
        // Storing the binding on the root lets DataBindingUtil.getBinding find it from the view.
        setRootTag(root);
    }
}
