/*
 * Binds item_network_detection_content, a layout whose root is a single TextView, so the binding's
 * one field is the root itself. inflate inflates unattached, optionally adds the root to parent,
 * and passes it to bind. bind does no id lookup: it rejects a null view and casts the view to
 * TextView twice, once for the field and once for the root.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;

public final class ItemNetworkDetectionContentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same object as rootView; bind fills both from one cast.
   */
  @NonNull
  public final TextView tvStep;

  private ItemNetworkDetectionContentBinding(@NonNull TextView rootView, @NonNull TextView tvStep) {
    this.rootView = rootView;
    this.tvStep = tvStep;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNetworkDetectionContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNetworkDetectionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_network_detection_content, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNetworkDetectionContentBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only failure bind checks for explicitly; it
    // throws before the cast.
    if (rootView == null) {
      throw new NullPointerException(StringScrambler.scramble("").intern());
    }
    // A root of another type fails here with ClassCastException.
    TextView tvStep = (TextView) rootView;
    return new ItemNetworkDetectionContentBinding((TextView) rootView, tvStep);
  }
}
