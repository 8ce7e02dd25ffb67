/*
 * Binds the task withdraw-success dialog. Five ids are mapped to slots 1 to 5, and the first four
 * are passed up as the public views. The button and close views get listeners with source ids 1
 * and 2, which _internalCallbackOnClick routes to the click handler.
 */
package com.garrilix.answer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.answer.R;

import unnamed.BindingClickListener;

/** Close calls clickHandler.onCloseClick, the button onConfirmClick. */
public class DialogTaskWithdrawSuccessBindingImpl extends DialogTaskWithdrawSuccessBinding
        implements BindingClickListener.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ad_container, 1);
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.detail_view, 3);
        sViewsWithIds.put(R.id.button_view, 4);
        sViewsWithIds.put(R.id.close_button, 5);
    }

    public DialogTaskWithdrawSuccessBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 6, null, sViewsWithIds));
    }

    private DialogTaskWithdrawSuccessBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (FrameLayout) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4]);
        // Source ids differ from the slots here: the button (slot 4) is 1 and close (slot 5) is 2.
        buttonView.setOnClickListener(new BindingClickListener(this, 1));
        ((View) bindings[5]).setOnClickListener(new BindingClickListener(this, 2));
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @Override
    public void _internalCallbackOnClick(int sourceId, View v) {
        if (mClickHandler == null) return;
        // No handler means no action, and any id other than 1 closes.
        if (sourceId == 1) mClickHandler.onConfirmClick();
        else mClickHandler.onCloseClick();
    }
}
