/*
 * Wires the verification dialog's views to its handler and model by hand. Views are found by id,
 * and three of them send clicks through one callback keyed by their slot. Both setters only store
 * their value, and the callbacks read it when they fire, so it may be set after construction.
 */
package com.garrilix.answer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewKt;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.garrilix.answer.R;
import com.garrilix.answer.mvvm.ui.dialog.PassSecurityVerificationDialog;
import com.garrilix.answer.mvvm.viewmodel.AnswerWinHomeViewModel;

import kotlin.Unit;
import unnamed.BindingClickListener;

/** Clicks go to the click handler; the inputs write the view model's phoneNumber() and codeLiveData(). */
public class DialogPassSecurityVerificationBindingImpl extends DialogPassSecurityVerificationBinding
        implements BindingClickListener.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        int[] ids = {R.id.tv_count_down_num, R.id.stv_get_code, R.id.close_button, R.id.submit_button,
                R.id.et_phone, R.id.et_code};
        // The slot is the position plus one: count-down text 1, get-code 2, close 3, submit 4,
        // phone 5, code 6. Slot 0 is the root, hence 7 slots.
        for (int i = 0; i < ids.length; i++) sViewsWithIds.put(ids[i], i + 1);
    }

    private PassSecurityVerificationDialog.ClickHandler mClickHandler;
    private AnswerWinHomeViewModel mViewModel;

    public DialogPassSecurityVerificationBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 7, null, sViewsWithIds));
    }

    private DialogPassSecurityVerificationBindingImpl(DataBindingComponent component, View root, Object[] b) {
        super(component, root, (TextView) b[1], (View) b[2]);
        setRootTag(root);
        // Slots 2 to 4 use their slot as source id, so 2 is get code, 3 is close and 4 is submit;
        // the countdown text gets no listener.
        for (int i = 2; i <= 4; i++) ((View) b[i]).setOnClickListener(new BindingClickListener(this, i));
        for (int i = 5; i <= 6; i++) {
            // A fresh local on each pass, so each lambda keeps its own target: slot 5 writes
            // phoneNumber() and slot 6 writes codeLiveData().
            boolean phone = i == 5;
            TextViewKt.doAfterTextChanged((TextView) b[i], text -> {
                // Edits made before setViewModel are dropped and not replayed later.
                if (mViewModel != null) {
                    MutableLiveData<String> target = phone ? mViewModel.phoneNumber() : mViewModel.codeLiveData();
                    target.setValue(String.valueOf(text));
                }
                // The Kotlin callback returns Unit, which Java must give back as Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void setClickHandler(PassSecurityVerificationDialog.ClickHandler clickHandler) {
        mClickHandler = clickHandler;
    }

    @Override
    public void setViewModel(AnswerWinHomeViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void _internalCallbackOnClick(int sourceId, View v) {
        if (mClickHandler == null) return;
        // Only get code receives the clicked view; every source other than 2 and 3, in practice 4,
        // submits.
        if (sourceId == 2) mClickHandler.onGetCodeClick(v);
        else if (sourceId == 3) mClickHandler.onClose();
        else mClickHandler.onSubmitClick();
    }
}
