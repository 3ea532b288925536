/*
 * Typed view holder for the activity_call_parent layout, built on androidx data binding. It holds
 * an animation view, a group area, add and zoom buttons, the root frame, ivRequestHead, and the
 * tvDuring, tvRequestMode and tvRequestName texts. The fields are fixed at construction. Every
 * inflate overload reaches ViewDataBinding.inflateInternal with this layout, and bind wraps a view
 * that is already inflated.
 */
package com.alneno.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.alneno.call.R;

public abstract class ActivityCallParentBinding extends ViewDataBinding {
  /**
   * LottieAnimationView comes from the Lottie library, so that dependency is needed wherever this
   * binding is used.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final FrameLayout areaGroup;

  @NonNull
  public final ImageView btAdd;

  @NonNull
  public final ImageView btZoom;

  /**
   * frameLayoutParent is the layout's root frame itself, not a child view.
   */
  @NonNull
  public final FrameLayout frameLayoutParent;

  @NonNull
  public final ImageView ivRequestHead;

  @NonNull
  public final TextView tvDuring;

  @NonNull
  public final TextView tvRequestMode;

  @NonNull
  public final TextView tvRequestName;

  /**
   * Arguments arrive in field order: nine views after the base constructor's three values.
   */
  protected ActivityCallParentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView,
      FrameLayout areaGroup,
      ImageView btAdd,
      ImageView btZoom,
      FrameLayout frameLayoutParent,
      ImageView ivRequestHead,
      TextView tvDuring,
      TextView tvRequestMode,
      TextView tvRequestName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.areaGroup = areaGroup;
    this.btAdd = btAdd;
    this.btZoom = btZoom;
    this.frameLayoutParent = frameLayoutParent;
    this.ivRequestHead = ivRequestHead;
    this.tvDuring = tvDuring;
    this.tvRequestMode = tvRequestMode;
    this.tvRequestName = tvRequestName;
  }

  @NonNull
  public static ActivityCallParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCallParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With no parent given, the root is inflated detached, so its layout_ attributes are not
    // resolved against a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCallParentBinding>inflateInternal(inflater, R.layout.activity_call_parent, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCallParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both deprecated forms take an explicit binding component; the other forms pass
    // DataBindingUtil's default.
    return ViewDataBinding.<ActivityCallParentBinding>inflateInternal(inflater, R.layout.activity_call_parent, null, false, component);
  }

  public static ActivityCallParentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallParentBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding against activity_call_parent and casts it to this type.
    return (ActivityCallParentBinding)bind(component, view, R.layout.activity_call_parent);
  }
}
