/*
 * Binds the withdraw-account dialog. Six ids take slots 1 to 6, and the first four become the
 * public views. The close and continue views get lambdas that call the click handler whenever one
 * is set.
 */
package com.garrilix.answer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.answer.R;

public class DialogWithdrawAccountBindingImpl extends DialogWithdrawAccountBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.subtitle_view, 2);
        sViewsWithIds.put(R.id.amount_view, 3);
        sViewsWithIds.put(R.id.ad_container, 4);
        sViewsWithIds.put(R.id.close_button, 5);
        sViewsWithIds.put(R.id.continue_button, 6);
    }

    public DialogWithdrawAccountBindingImpl(DataBindingComponent component, View root) {
        // Seven slots: slot 0 plus the six numbered ids.
        this(component, root, mapBindings(component, root, 7, null, sViewsWithIds));
    }

    private DialogWithdrawAccountBindingImpl(DataBindingComponent component, View root, Object[] b) {
        super(component, root, (TextView) b[1], (TextView) b[2], (TextView) b[3], (FrameLayout) b[4]);
        ((View) b[0]).setTag(null);
        setRootTag(root);
        ((View) b[5]).setOnClickListener(v -> {
            // The handler is looked up on each click, so it may be set or replaced after
            // construction; while it is null, the click does nothing.
            if (mClickHandler != null) mClickHandler.onCloseClick();
        });
        ((View) b[6]).setOnClickListener(v -> {
            if (mClickHandler != null) mClickHandler.onContinueClick();
        });
    }
}
