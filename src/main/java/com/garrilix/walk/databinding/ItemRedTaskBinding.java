/*
 * Holds the task row's text, icon and animation views and its handler item, with inflate and bind
 * helpers that go through DataBindingUtil for item_red_task. Unlike the withdraw bindings it
 * extends ViewDataBinding directly, so a subclass supplies setItem and the binding methods.
 */
package com.garrilix.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.jxjb.withdraw.fragment.WithdrawFragment;
import com.garrilix.walk.R;
import com.hjq.shape.view.ShapeView;

/** A red-envelope task row of item_red_task; a tap on actionText goes to the item's onExtraVideoClick. */
public abstract class ItemRedTaskBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView itemContentTv;
    @NonNull
    public final TextView itemProgressTv;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final LottieAnimationView itemGuideAnim;

    /**
     * getItem returns whatever this field holds, null by default.
     */
    @Bindable
    protected WithdrawFragment.ProxyClick mItem;

    /**
     * Views are taken in this fixed order, so a caller must pass them as listed.
     */
    protected ItemRedTaskBinding(Object component, View root, int localFieldCount, TextView actionText,
                                 TextView itemContentTv, LottieAnimationView itemGuideAnim, TextView itemProgressTv,
                                 ImageView leftIcon, View line, ConstraintLayout rowLayout, ShapeView shapeBg) {
        super(component, root, localFieldCount);
        this.actionText = actionText;
        this.itemContentTv = itemContentTv;
        this.itemProgressTv = itemProgressTv;
        this.leftIcon = leftIcon;
        this.itemGuideAnim = itemGuideAnim;
    }

    public abstract void setItem(@Nullable WithdrawFragment.ProxyClick item);

    @Nullable
    public WithdrawFragment.ProxyClick getItem() {
        return mItem;
    }

    @NonNull
    public static ItemRedTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the row comes back unattached, as a RecyclerView adapter needs.
        return DataBindingUtil.inflate(inflater, R.layout.item_red_task, root, attachToRoot);
    }

    public static ItemRedTaskBinding bind(@NonNull View view) {
        // Works on an already inflated item_red_task view, such as one reused from a list.
        return DataBindingUtil.bind(view);
    }
}
