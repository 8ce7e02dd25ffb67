/*
 * Abstract binding type for the withdraw task row layout. It holds the five row views a caller can
 * reach and the item variable; the wiring specific to the layout lives in a subclass. Every
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.item_withdraw_task_new, which creates the concrete binding. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
 */
package com.garrilix.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.walk.R;

public abstract class ItemWithdrawTaskNewBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.ImageView actionIcon;

  @NonNull
  public final android.widget.TextView itemContentTv;

  @NonNull
  public final android.widget.ImageView leftIcon;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @Bindable
  protected com.garrilix.jxjb.withdraw.fragment.WithdrawFragment.ProxyClick mItem;

  /**
   * itemTaskTitleTv and shapeBg are taken but not kept, so no field reaches them.
   */
  protected ItemWithdrawTaskNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView actionIcon, android.widget.TextView itemContentTv,
      android.widget.TextView itemTaskTitleTv, android.widget.ImageView leftIcon,
      android.widget.ProgressBar progressBar,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      com.hjq.shape.view.ShapeView shapeBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.itemContentTv = itemContentTv;
    this.leftIcon = leftIcon;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
  }

  /**
   * In ItemWithdrawTaskNewBindingImpl this stores the value, sets dirty bit 0x1 and requests a
   * rebind. Null is allowed and makes clicks do nothing.
   */
  public abstract void setItem(
      @Nullable com.garrilix.jxjb.withdraw.fragment.WithdrawFragment.ProxyClick Item);

  @NonNull
  public static ItemWithdrawTaskNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWithdrawTaskNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemWithdrawTaskNewBinding>inflateInternal(inflater, R.layout.item_withdraw_task_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWithdrawTaskNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWithdrawTaskNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false inflates the view on its own, so no parent layout parameters are
    // applied to its root.
    return ViewDataBinding.<ItemWithdrawTaskNewBinding>inflateInternal(inflater, R.layout.item_withdraw_task_new, null, false, component);
  }

  public static ItemWithdrawTaskNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWithdrawTaskNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from item_withdraw_task_new.
    return (ItemWithdrawTaskNewBinding) ViewDataBinding.bind(component, view, R.layout.item_withdraw_task_new);
  }
}
