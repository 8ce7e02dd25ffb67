/*
 * Unlike the other dialog bindings here, this abstract class maps its own views. Its constructor
 * runs mapBindings over the root and takes the three views by index, so the Impl only forwards its
 * arguments.
 */
package com.garrilix.answer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.answer.R;
import com.garrilix.walk.databinding.BindingBase;

/** The lottery result popup (dialog_nine_lottery_result): its action, close and ad views. */
public abstract class DialogNineLotteryResultBinding extends BindingBase {
    /**
     * View id to array index; 0 is the root, hence 4 slots.
     */
    private static final SparseIntArray IDS = new SparseIntArray();

    static {
        IDS.put(R.id.action_button, 1);
        IDS.put(R.id.ad_view, 2);
        IDS.put(R.id.close_button, 3);
    }

    public final TextView actionButton;
    public final FrameLayout adView;
    public final View closeButton;

    protected DialogNineLotteryResultBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        Object[] views = mapBindings(component, root, 4, null, IDS);
        actionButton = (TextView) views[1];
        adView = (FrameLayout) views[2];
        closeButton = (View) views[3];
        // The root's tag is cleared only after mapBindings has read the tags; the binding is then
        // stored on the root instead.
        root.setTag(null);
        setRootTag(root);
    }
}
