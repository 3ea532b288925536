/*
 * Declares the typed view fields for the fragment_server_complain layout and the static ways to
 * get a binding for it. The inflate overloads go to ViewDataBinding.inflateInternal, and the bind
 * overloads go to ViewDataBinding.bind. Both use the layout id, so the framework builds the
 * concrete subclass, which passes the eight views to the constructor. The overloads without a
 * component use DataBindingUtil's default component.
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

public abstract class FragmentServerComplainBinding extends ViewDataBinding {
  @NonNull
  public final TextView serviceComplainTypeTv;

  @NonNull
  public final EditText serviceComplainServerEdt;

  @NonNull
  public final EditText serviceComplainContentEdt;

  @NonNull
  public final TextView serviceComplainContentNumTv;

  @NonNull
  public final RecyclerView serviceComplainPhotoRv;

  @NonNull
  public final TextView serviceComplainPhotoNumTv;

  @NonNull
  public final EditText serviceComplainEmailEdt;

  @NonNull
  public final TextView serviceComplainSubmitBtn;

  /**
   * Takes the eight views in the same fixed order that the subclass reads them out of its bindings
   * array. Swapping two arguments of the same type, such as the EditTexts, would compile but bind
   * the wrong views.
   */
  public FragmentServerComplainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView serviceComplainTypeTv,
      EditText serviceComplainServerEdt,
      EditText serviceComplainContentEdt,
      TextView serviceComplainContentNumTv,
      RecyclerView serviceComplainPhotoRv,
      TextView serviceComplainPhotoNumTv,
      EditText serviceComplainEmailEdt,
      TextView serviceComplainSubmitBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.serviceComplainTypeTv = serviceComplainTypeTv;
    this.serviceComplainServerEdt = serviceComplainServerEdt;
    this.serviceComplainContentEdt = serviceComplainContentEdt;
    this.serviceComplainContentNumTv = serviceComplainContentNumTv;
    this.serviceComplainPhotoRv = serviceComplainPhotoRv;
    this.serviceComplainPhotoNumTv = serviceComplainPhotoNumTv;
    this.serviceComplainEmailEdt = serviceComplainEmailEdt;
    this.serviceComplainSubmitBtn = serviceComplainSubmitBtn;
  }

  @NonNull
  public static FragmentServerComplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so callers need not pass one; the marked overload
    // below takes it explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServerComplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class the framework creates, and the cast comes from the
    // type argument, so the result is this abstract type backed by its concrete subclass.
    return ViewDataBinding.<FragmentServerComplainBinding>inflateInternal(inflater, R.layout.fragment_server_complain, root, attachToRoot, component);
  }

  public static FragmentServerComplainBinding bind(@NonNull View view) {
    // Works on a view already inflated from fragment_server_complain, with the default component
    // filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServerComplainBinding bind(@NonNull View view, @Nullable Object component) {
    // The framework returns a general ViewDataBinding for the layout id, so the cast narrows it to
    // this type.
    return (FragmentServerComplainBinding)bind(component, view, R.layout.fragment_server_complain);
  }
}
