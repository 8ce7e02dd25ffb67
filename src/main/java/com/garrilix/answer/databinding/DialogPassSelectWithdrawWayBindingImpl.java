/*
 * Binds the pass withdraw-way dialog. The four clickable views are found by id, and each gets a
 * listener carrying its slot number. Clicks are routed by that number to the click handler.
 * Setting the bind status repaints both way views so at most one has the first colour, and the
 * constructor starts with neither chosen.
 */
package com.garrilix.answer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.answer.R;
import com.garrilix.answer.mvvm.ui.dialog.PassSelectWithdrawWayDialog;

import unnamed.BindingClickListener;

/** Clicks go to the click handler; the way of bindStatus is highlighted. */
public class DialogPassSelectWithdrawWayBindingImpl extends DialogPassSelectWithdrawWayBinding
        implements BindingClickListener.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The slot of each id is its index plus one, so wx_way is 1 and close_button is 4; with
        // slot 0 that makes the 5 slots passed to mapBindings.
        int[] ids = {R.id.wx_way, R.id.ali_way, R.id.confirm_button, R.id.close_button};
        for (int i = 0; i < ids.length; i++) sViewsWithIds.put(ids[i], i + 1);
    }

    private final View wxWay;
    private final View aliWay;
    private PassSelectWithdrawWayDialog.ClickHandler mClickHandler;

    public DialogPassSelectWithdrawWayBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 5, null, sViewsWithIds));
    }

    private DialogPassSelectWithdrawWayBindingImpl(DataBindingComponent component, View root, Object[] b) {
        super(component, root);
        setRootTag(root);
        wxWay = (View) b[1];
        aliWay = (View) b[2];
        for (int i = 1; i <= 4; i++) ((View) b[i]).setOnClickListener(new BindingClickListener(this, i));
        // Must come after wxWay and aliWay are assigned; with -1 both views get 0xFFF2F2F2.
        setBindStatus(-1);
    }

    @Override
    public void setClickHandler(PassSelectWithdrawWayDialog.ClickHandler clickHandler) {
        mClickHandler = clickHandler;
    }

    @Override
    public void setBindStatus(int bindStatus) {
        mBindStatus = bindStatus;
        wxWay.setBackgroundColor(bindStatus == 0 ? 0xFFFFE0D6 : 0xFFF2F2F2);
        aliWay.setBackgroundColor(bindStatus == 1 ? 0xFFFFE0D6 : 0xFFF2F2F2);
    }

    @Override
    public void _internalCallbackOnClick(int sourceId, View v) {
        // Clicks before a handler is set are dropped, and any source id other than 1 to 3 counts
        // as close.
        if (mClickHandler == null) return;
        if (sourceId == 1) mClickHandler.onWxBindClick();
        else if (sourceId == 2) mClickHandler.onAliBindClick();
        else if (sourceId == 3) mClickHandler.onConfirmClick();
        else mClickHandler.onCloseClick();
    }
}
