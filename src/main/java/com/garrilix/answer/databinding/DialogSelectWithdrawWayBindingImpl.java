/*
 * Binds the withdraw-way dialog. Close, the two way views and confirm get listeners numbered 1 to
 * 4 by their slots, and _internalCallbackOnClick routes each number to the click handler.
 * setSelectedWay marks at most one way view as selected through View.setSelected and keeps the
 * value for getSelectedWay.
 */
package com.garrilix.answer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.answer.R;

import unnamed.BindingClickListener;

/** Close, the two ways and confirm call the click handler; the selected way is highlighted. */
public class DialogSelectWithdrawWayBindingImpl extends DialogSelectWithdrawWayBinding
        implements BindingClickListener.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These numbers are the slots the constructor reads: 2 and 3 are the way views, and the
        // listener loop covers 1 to 4.
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.wx_way, 2);
        sViewsWithIds.put(R.id.ali_way, 3);
        sViewsWithIds.put(R.id.confirm_button, 4);
    }

    private final View wxWay;
    private final View aliWay;

    public DialogSelectWithdrawWayBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 5, null, sViewsWithIds));
    }

    private DialogSelectWithdrawWayBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        wxWay = (View) bindings[2];
        aliWay = (View) bindings[3];
        for (int i = 1; i <= 4; i++) ((View) bindings[i]).setOnClickListener(new BindingClickListener(this, i));
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @Override
    public void setSelectedWay(int selectedWay) {
        mSelectedWay = selectedWay;
        // Example: 1 clears wxWay and selects aliWay, while -1 or any other value clears both.
        wxWay.setSelected(selectedWay == 0);
        aliWay.setSelected(selectedWay == 1);
    }

    @Override
    public void _internalCallbackOnClick(int sourceId, View v) {
        // Clicks with no handler are ignored, and source 4, or any number outside 1 to 3,
        // confirms.
        if (mClickHandler == null) return;
        if (sourceId == 1) mClickHandler.onCloseClick();
        else if (sourceId == 2) mClickHandler.onWxPayClick();
        else if (sourceId == 3) mClickHandler.onAliPayClick();
        else mClickHandler.onConfirmClick();
    }
}
