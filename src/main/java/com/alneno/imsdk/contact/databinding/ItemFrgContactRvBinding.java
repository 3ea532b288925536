/*
 * Wraps the item_frg_contact_rv layout, whose whole content is a single TabLinearLayout root with
 * no child views bound. inflate passes straight to bind, which only checks for null and casts.
 */
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.view.TabLinearLayout;

public final class ItemFrgContactRvBinding implements ViewBinding {
  @NonNull
  private final TabLinearLayout rootView;

  private ItemFrgContactRvBinding(@NonNull TabLinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TabLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFrgContactRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFrgContactRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation; attachToParent adds it afterwards, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_frg_contact_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFrgContactRvBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation. A non-null root that is
    // not a TabLinearLayout fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException(StringScrambler.scramble("").intern());
    }
    return new ItemFrgContactRvBinding((TabLinearLayout) rootView);
  }
}
