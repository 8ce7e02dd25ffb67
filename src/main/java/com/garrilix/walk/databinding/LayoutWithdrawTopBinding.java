/*
 * Finds the withdraw page's head in a five-slot array: the root in slot 0 and the balance text and
 * three buttons by id in slots 1 to 4.
 */
package com.garrilix.walk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.walk.R;

/** The withdraw page's head (layout_withdraw_top): balance, close, records and rules. */
public abstract class LayoutWithdrawTopBinding extends BindingBase {
    private static final SparseIntArray IDS = new SparseIntArray();

    static {
        IDS.put(R.id.money_text, 1);
        IDS.put(R.id.close_button, 2);
        IDS.put(R.id.records_button, 3);
        IDS.put(R.id.rules_button, 4);
    }

    public final TextView moneyText;
    public final View closeButton;
    public final View recordsButton;
    public final View rulesButton;

    protected LayoutWithdrawTopBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // No includes here, so null is passed; a new id needs the next slot and a larger count.
        Object[] views = mapBindings(component, root, 5, null, IDS);
        moneyText = (TextView) views[1];
        closeButton = (View) views[2];
        recordsButton = (View) views[3];
        rulesButton = (View) views[4];
        root.setTag(null);
        // setRootTag lets DataBindingUtil.getBinding find this binding from the root.
        setRootTag(root);
    }
}
