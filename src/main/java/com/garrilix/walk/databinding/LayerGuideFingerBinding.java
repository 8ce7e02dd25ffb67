/*
 * Abstract binding for the guide finger overlay layout. It has no variables, and only
 * cashRedTipsTv and rootLayout can be reached as fields. The inflate and bind overloads all go
 * through ViewDataBinding with R.layout.layer_guide_finger. The variants without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.garrilix.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrilix.walk.R;

public abstract class LayerGuideFingerBinding extends ViewDataBinding {

  @NonNull
  public final com.hjq.shape.view.ShapeTextView cashRedTipsTv;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Takes four views in the order LayerGuideFingerBindingImpl passes them: bottomPosition,
   * cashRedTipsTv, rootLayout, guideFingerView.
   */
  protected LayerGuideFingerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View bottomPosition, com.hjq.shape.view.ShapeTextView cashRedTipsTv,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      com.airbnb.lottie.LottieAnimationView guideFingerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cashRedTipsTv = cashRedTipsTv;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static LayerGuideFingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayerGuideFingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null, and attachToRoot decides whether the inflated view is added to it.
    return ViewDataBinding.<LayerGuideFingerBinding>inflateInternal(inflater, R.layout.layer_guide_finger, root, attachToRoot, component);
  }

  @NonNull
  public static LayerGuideFingerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayerGuideFingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the view with no parent, so no parent supplies its layout parameters.
    return ViewDataBinding.<LayerGuideFingerBinding>inflateInternal(inflater, R.layout.layer_guide_finger, null, false, component);
  }

  public static LayerGuideFingerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayerGuideFingerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from layer_guide_finger.
    return (LayerGuideFingerBinding) ViewDataBinding.bind(component, view, R.layout.layer_guide_finger);
  }
}
