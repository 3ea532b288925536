/*
 * Declares the data-binding type for the fragment_navigation_tab layout: a radio group with
 * message, contact and mine buttons, plus two texts for the message and contact counts. Every
 * inflate and bind overload ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.fragment_navigation_tab. That runtime call builds the concrete subclass through this
 * constructor. Overloads without a component use DataBindingUtil's default component.
 */
package cn.alneno.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.alneno.im.R;

public abstract class FragmentNavigationTabBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup rgMain;

  @NonNull
  public final RadioButton rbMsg;

  @NonNull
  public final RadioButton rbContact;

  @NonNull
  public final RadioButton rbMine;

  @NonNull
  public final TextView tvMsgNum;

  @NonNull
  public final TextView tvContactNum;

  /**
   * Stores the views in the order the subclass passes them. _localFieldCount goes to
   * ViewDataBinding as the number of observable fields to watch.
   */
  public FragmentNavigationTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup rgMain,
      RadioButton rbMsg,
      RadioButton rbContact,
      RadioButton rbMine,
      TextView tvMsgNum,
      TextView tvContactNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rgMain = rgMain;
    this.rbMsg = rbMsg;
    this.rbContact = rbContact;
    this.rbMine = rbMine;
    this.tvMsgNum = tvMsgNum;
    this.tvContactNum = tvContactNum;
  }

  @NonNull
  public static FragmentNavigationTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNavigationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNavigationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the view gets root's layout params but stays
    // detached.
    return ViewDataBinding.<FragmentNavigationTabBinding>inflateInternal(inflater, R.layout.fragment_navigation_tab, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentNavigationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the XML's layout params on the root are not applied until the
    // caller adds the view to a container.
    return ViewDataBinding.<FragmentNavigationTabBinding>inflateInternal(inflater, R.layout.fragment_navigation_tab, null, false, component);
  }

  public static FragmentNavigationTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNavigationTabBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind producing the binding registered for
    // R.layout.fragment_navigation_tab.
    return (FragmentNavigationTabBinding)bind(component, view, R.layout.fragment_navigation_tab);
  }
}
