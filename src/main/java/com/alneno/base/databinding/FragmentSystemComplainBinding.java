/*
 * Declares the typed view fields for the fragment_system_complain layout and the static ways to
 * get a binding for it. The inflate overloads go to ViewDataBinding.inflateInternal, and the bind
 * overloads go to ViewDataBinding.bind. Both pass the layout id, so the framework builds the
 * concrete subclass, which passes the seven views in. The overloads without a component use
 * DataBindingUtil's default component.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alneno.base.R;

public abstract class FragmentSystemComplainBinding extends ViewDataBinding {
  @NonNull
  public final TextView systemComplainTypeTv;

  @NonNull
  public final EditText systemComplainContentEdt;

  @NonNull
  public final TextView systemComplainContentNumTv;

  @NonNull
  public final RecyclerView systemComplainPhotoRv;

  @NonNull
  public final TextView systemComplainPhotoNumTv;

  @NonNull
  public final EditText systemComplainEmailEdt;

  @NonNull
  public final TextView systemComplainSubmitBtn;

  /**
   * Takes the seven views in the fixed order that the subclass reads from its bindings array.
   * Mixing up same-typed arguments, such as the two EditTexts, would compile but bind the wrong
   * views.
   */
  public FragmentSystemComplainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView systemComplainTypeTv,
      EditText systemComplainContentEdt,
      TextView systemComplainContentNumTv,
      RecyclerView systemComplainPhotoRv,
      TextView systemComplainPhotoNumTv,
      EditText systemComplainEmailEdt,
      TextView systemComplainSubmitBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.systemComplainTypeTv = systemComplainTypeTv;
    this.systemComplainContentEdt = systemComplainContentEdt;
    this.systemComplainContentNumTv = systemComplainContentNumTv;
    this.systemComplainPhotoRv = systemComplainPhotoRv;
    this.systemComplainPhotoNumTv = systemComplainPhotoNumTv;
    this.systemComplainEmailEdt = systemComplainEmailEdt;
    this.systemComplainSubmitBtn = systemComplainSubmitBtn;
  }

  @NonNull
  public static FragmentSystemComplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component; the marked overload below takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSystemComplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the concrete binding class, and the type argument supplies the cast, so
    // callers get this abstract type.
    return ViewDataBinding.<FragmentSystemComplainBinding>inflateInternal(inflater, R.layout.fragment_system_complain, root, attachToRoot, component);
  }

  public static FragmentSystemComplainBinding bind(@NonNull View view) {
    // Works on a view already inflated from fragment_system_complain, with the default component
    // filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSystemComplainBinding bind(@NonNull View view, @Nullable Object component) {
    // The framework returns a general ViewDataBinding for the layout id, so the cast narrows it to
    // this type.
    return (FragmentSystemComplainBinding)bind(component, view, R.layout.fragment_system_complain);
  }
}
