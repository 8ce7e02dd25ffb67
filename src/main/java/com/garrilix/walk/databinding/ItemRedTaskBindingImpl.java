/*
 * Implements the red task row's binding. It maps the inflated view tree into nine slots, exposes
 * the single variable item, and puts one click listener on actionText. A click reaches
 * _internalCallbackOnClick, which reads mItem at the moment of the click and calls
 * onExtraVideoClick when it is set. setItem and invalidateAll only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits, and attaches the listener
 * when bit 0x2 is set.
 */
package com.garrilix.walk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.walk.BindingVariables;
import com.garrilix.walk.R;

import unnamed.BindingClickListener;

public class ItemRedTaskBindingImpl extends ItemRedTaskBinding implements BindingClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 8 are found by id. Slot 0 is the root and slot 1, the action text, have no
        // entry here, so mapBindings finds them by their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root, 2);
        sViewsWithIds.put(R.id.shape_bg, 3);
        sViewsWithIds.put(R.id.left_icon, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.item_content_tv, 6);
        sViewsWithIds.put(R.id.item_progress_tv, 7);
        sViewsWithIds.put(R.id.item_guide_anim, 8);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public ItemRedTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count, indexes 0 to 8, which is the highest value put in sViewsWithIds
        // plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemRedTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.hjq.shape.view.ShapeView) bindings[3]
            );
        // Clears the tags mapBindings used to find these views, and setRootTag then marks root as
        // belonging to this binding.
        this.actionText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so it drops a pending 0x1. That bit
                // drives no view change, so only 0x2 matters for the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.item == variableId) {
            // A value that is not a ProxyClick throws ClassCastException under the item id. Null
            // is accepted.
            setItem((com.garrilix.jxjb.withdraw.fragment.WithdrawFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garrilix.jxjb.withdraw.fragment.WithdrawFragment.ProxyClick Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 records the change, but executeBindings acts only on 0x2, so a new item
            // updates no view. Clicks still see the new item because the callback reads mItem at
            // click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Example: right after construction the flags are 0x2, and a setItem makes them 0x3.
            // This snapshot takes 0x3 and clears the flags to 0, and the 0x2 test attaches the
            // listener. A later setItem on its own leaves 0x1, which binds nothing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionText.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.garrilix.jxjb.withdraw.fragment.WithdrawFragment.ProxyClick item = mItem;

        // A null item makes the click do nothing instead of throwing.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {
            item.onExtraVideoClick();
        }
    }
    // dirty flags: 0x1L item changed, 0x2L click listener needs binding
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
