/*
 * Typed view holder for the activity_call_parent_group layout, built on androidx data binding. It
 * holds a group area, a RecyclerView, and an included large-item layout exposed as its own
 * ItemRvGroupCallLargeBinding. The fields are fixed at construction. The inflate overloads reach
 * ViewDataBinding.inflateInternal with this layout, and bind wraps a view that is already
 * inflated.
 */
package com.alneno.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.alneno.call.R;

public abstract class ActivityCallParentGroupBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout areaGroup;

  /**
   * This is a nested binding object, not a view; the views of the included layout are reached
   * through its own fields.
   */
  @NonNull
  public final ItemRvGroupCallLargeBinding areaLarge;

  @NonNull
  public final RecyclerView rv;

  /**
   * Arguments arrive in field order after the base constructor's three values.
   */
  protected ActivityCallParentGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout areaGroup,
      ItemRvGroupCallLargeBinding areaLarge,
      RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaGroup = areaGroup;
    this.areaLarge = areaLarge;
    this.rv = rv;
  }

  @NonNull
  public static ActivityCallParentGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCallParentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Without a parent, the root is inflated detached, so its layout_ attributes are not resolved
    // against a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallParentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCallParentGroupBinding>inflateInternal(inflater, R.layout.activity_call_parent_group, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCallParentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCallParentGroupBinding>inflateInternal(inflater, R.layout.activity_call_parent_group, null, false, component);
  }

  public static ActivityCallParentGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallParentGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding against activity_call_parent_group and casts it to this type.
    return (ActivityCallParentGroupBinding)bind(component, view, R.layout.activity_call_parent_group);
  }
}
