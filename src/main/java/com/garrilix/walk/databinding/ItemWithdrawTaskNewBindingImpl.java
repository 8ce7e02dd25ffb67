/*
 * Concrete binding for the withdraw task row. It maps the view tree into seven slots, keeps the
 * item variable and puts one click listener on actionIcon. Clicks go to _internalCallbackOnClick,
 * which calls onExtraVideoClick on whatever mItem holds at that moment and skips a null item.
 * Changes pass through mDirtyFlags: setters and invalidateAll set bits under the instance lock and
 * request a rebind. executeBindings clears the bits and binds the listener only for bit 0x2.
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

public class ItemWithdrawTaskNewBindingImpl extends ItemWithdrawTaskNewBinding implements BindingClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0, the root ConstraintLayout, and slot 1, actionIcon, have no id entry. Both are
        // found by their binding tags rather than listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_task_title_tv, 2);
        sViewsWithIds.put(R.id.shape_bg, 3);
        sViewsWithIds.put(R.id.left_icon, 4);
        sViewsWithIds.put(R.id.item_content_tv, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public ItemWithdrawTaskNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots, indexes 0 to 6. A new id entry with a higher index needs a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemWithdrawTaskNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments match the base constructor by position. Slot 2 (item_task_title_tv) is
        // dropped by the base.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.hjq.shape.view.ShapeView) bindings[3]
            );
        this.actionIcon.setTag(null);
        // Unlike the red task row, the root view here is slot 0 itself and goes to the base as
        // rootLayout.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to exactly 0x2, so the next executeBindings attaches the click
                // listener again.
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
            setItem((com.garrilix.jxjb.withdraw.fragment.WithdrawFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garrilix.jxjb.withdraw.fragment.WithdrawFragment.ProxyClick Item) {
        this.mItem = Item;
        synchronized(this) {
            // Only marks the change. No view reads the item, so for this bit the next
            // executeBindings leaves the row as it is.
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
            // Takes and clears the flags under the lock. A setItem that arrives after this point
            // sets a fresh bit and requests another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionIcon.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.garrilix.jxjb.withdraw.fragment.WithdrawFragment.ProxyClick item = mItem;

        // sourceId is not checked, since 1 is the only id this binding registers.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {
            item.onExtraVideoClick();
        }
    }
    // dirty flags: 0x1L item changed, 0x2L click listener needs binding
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
