/*
 * Abstract binding for the home step top layout. It has no bindable variables and exposes part of
 * the layout's views as public final fields for callers to fill and wire. The constructor receives
 * the layout's views by position and keeps thirty-one of them; the spacers, guidelines, labels,
 * money rows and status bar view are taken but not stored. As with the other binding types, each
 * inflate and bind overload goes through ViewDataBinding with
 * R.layout.new_home_main_step_top_layout, which creates the concrete binding.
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

public abstract class NewHomeMainStepTopLayoutBinding extends ViewDataBinding {

  /**
   * This binding sets no source on topImage or backgroundImage, so any image comes from the layout
   * or the caller.
   */
  @NonNull
  public final android.widget.ImageView topImage;

  @NonNull
  public final android.widget.ImageView backgroundImage;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final android.widget.FrameLayout flowFrame;

  @NonNull
  public final android.widget.FrameLayout stepFrame;

  @NonNull
  public final android.widget.FrameLayout rewardFrame;

  @NonNull
  public final android.widget.FrameLayout bannerFrame;

  @NonNull
  public final android.widget.LinearLayout infoLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout stepContainer;

  @NonNull
  public final com.hjq.shape.layout.ShapeLinearLayout progressLayout;

  @NonNull
  public final android.widget.ImageView stepIcon;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView walkAnimation;

  @NonNull
  public final android.widget.ImageView giftIcon;

  @NonNull
  public final android.view.View dividerView;

  @NonNull
  public final android.widget.TextView stepCountText;

  @NonNull
  public final com.garrilix.common.widget.TuiAAdView adView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout cashLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout goldLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout taskLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout signLayout;

  @NonNull
  public final com.hjq.shape.view.ShapeTextView withdrawButton;

  @NonNull
  public final com.hjq.shape.view.ShapeTextView exchangeButton;

  @NonNull
  public final com.hjq.shape.view.ShapeTextView helpButton;

  @NonNull
  public final com.hjq.shape.view.ShapeTextView shareButton;

  @NonNull
  public final android.widget.TextView goldText;

  /**
   * goldFlipText and cashFlipText share the GoldFlipTextView type, so only argument position tells
   * them apart in the constructor.
   */
  @NonNull
  public final com.garrilix.walk.widget.GoldFlipTextView goldFlipText;

  @NonNull
  public final com.garrilix.walk.widget.GoldFlipTextView cashFlipText;

  /**
   * This binding adds no children to noticeFlipper and starts no flipping.
   */
  @NonNull
  public final android.widget.ViewFlipper noticeFlipper;

  @NonNull
  public final com.hjq.shape.layout.ShapeLinearLayout bottomLayout;

  @NonNull
  public final com.hjq.shape.view.ShapeTextView sideButton;

  @NonNull
  public final com.hjq.shape.view.ShapeTextView extraButton;

  /**
   * Parameters follow the order in which the implementation supplies views. Adding or removing a
   * view in new_home_main_step_top_layout changes this signature and that call together. Swapping
   * two arguments of the same type would still compile but would bind the wrong views.
   */
  protected NewHomeMainStepTopLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, android.view.View bannerBottomSpace,
      android.widget.ImageView topImage, android.widget.ImageView backgroundImage,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      android.view.View contentBottomSpace, android.widget.FrameLayout flowFrame,
      android.view.View flowRewardOffsetSpace, android.widget.FrameLayout stepFrame,
      android.view.View stepRewardOffsetSpace, android.widget.FrameLayout rewardFrame,
      android.view.View rewardBannerOffsetSpace, android.widget.FrameLayout bannerFrame,
      android.view.View bannerStepOffsetSpace, android.widget.LinearLayout infoLayout,
      androidx.constraintlayout.widget.Guideline infoMiddleGuide,
      androidx.constraintlayout.widget.ConstraintLayout stepContainer,
      android.widget.ImageView stepAccentIcon,
      com.hjq.shape.layout.ShapeLinearLayout progressLayout, android.widget.ImageView stepIcon,
      com.airbnb.lottie.LottieAnimationView walkAnimation,
      android.widget.ImageView giftIcon, androidx.constraintlayout.widget.Guideline infoStartGuide,
      android.view.View dividerView, android.widget.TextView stepCountText,
      androidx.constraintlayout.widget.ConstraintLayout stepCashSection,
      com.garrilix.common.widget.TuiAAdView adView, android.widget.TextView adCntPos1,
      android.widget.TextView adCntPos2, android.widget.ImageView adArrowIcon,
      android.widget.TextView tvTitle1, android.widget.TextView tvMoney1,
      android.widget.ImageView ivMoneyBgLight, android.widget.TextView tvTitle2,
      android.widget.TextView tvMoney2, android.widget.ImageView ivMoneyBgDark,
      android.widget.TextView tvTitle3, android.widget.TextView tvMoney3,
      android.widget.ImageView ivMoneyBg3,
      androidx.constraintlayout.widget.ConstraintLayout cashLayout,
      androidx.constraintlayout.widget.ConstraintLayout goldLayout,
      androidx.constraintlayout.widget.ConstraintLayout taskLayout,
      androidx.constraintlayout.widget.ConstraintLayout signLayout,
      com.hjq.shape.view.ShapeTextView withdrawButton,
      com.hjq.shape.view.ShapeTextView exchangeButton,
      com.hjq.shape.view.ShapeTextView helpButton, com.hjq.shape.view.ShapeTextView shareButton,
      com.garrilix.common.widget.StatusBarHeightView statusBarHeight,
      android.widget.TextView goldText, com.garrilix.walk.widget.GoldFlipTextView goldFlipText,
      com.garrilix.walk.widget.GoldFlipTextView cashFlipText,
      android.widget.ViewFlipper noticeFlipper, com.hjq.shape.layout.ShapeLinearLayout bottomLayout,
      com.hjq.shape.view.ShapeTextView sideButton, com.hjq.shape.view.ShapeTextView extraButton) {
    // _localFieldCount is the number of observable fields the implementation tracks, passed
    // straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are final, so each keeps the view reference handed in here for the binding's
    // whole lifetime.
    this.topImage = topImage;
    this.backgroundImage = backgroundImage;
    this.rootLayout = rootLayout;
    this.flowFrame = flowFrame;
    this.stepFrame = stepFrame;
    this.rewardFrame = rewardFrame;
    this.bannerFrame = bannerFrame;
    this.infoLayout = infoLayout;
    this.stepContainer = stepContainer;
    this.progressLayout = progressLayout;
    this.stepIcon = stepIcon;
    this.walkAnimation = walkAnimation;
    this.giftIcon = giftIcon;
    this.dividerView = dividerView;
    this.stepCountText = stepCountText;
    this.adView = adView;
    this.cashLayout = cashLayout;
    this.goldLayout = goldLayout;
    this.taskLayout = taskLayout;
    this.signLayout = signLayout;
    this.withdrawButton = withdrawButton;
    this.exchangeButton = exchangeButton;
    this.helpButton = helpButton;
    this.shareButton = shareButton;
    this.goldText = goldText;
    this.goldFlipText = goldFlipText;
    this.cashFlipText = cashFlipText;
    this.noticeFlipper = noticeFlipper;
    this.bottomLayout = bottomLayout;
    this.sideButton = sideButton;
    this.extraButton = extraButton;
  }

  @NonNull
  public static NewHomeMainStepTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, so only callers that need a specific
    // DataBindingComponent use the deprecated overloads.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewHomeMainStepTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root. The returned binding's root is
    // still the inflated layout, not root.
    return ViewDataBinding.<NewHomeMainStepTopLayoutBinding>inflateInternal(inflater, R.layout.new_home_main_step_top_layout, root, attachToRoot, component);
  }

  @NonNull
  public static NewHomeMainStepTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewHomeMainStepTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout attributes are not turned into layout parameters,
    // so the caller supplies them when adding the view.
    return ViewDataBinding.<NewHomeMainStepTopLayoutBinding>inflateInternal(inflater, R.layout.new_home_main_step_top_layout, null, false, component);
  }

  public static NewHomeMainStepTopLayoutBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewHomeMainStepTopLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view was inflated from new_home_main_step_top_layout.
    return (NewHomeMainStepTopLayoutBinding) ViewDataBinding.bind(component, view, R.layout.new_home_main_step_top_layout);
  }
}
