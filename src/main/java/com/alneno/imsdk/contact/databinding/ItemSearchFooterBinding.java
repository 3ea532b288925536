/*
 * Binds item_search_footer, whose whole layout is one TextView exposed as both the root and
 * searchMore. inflate ends in bind, which rejects null and casts the view.
 */
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.imsdk.contact.R;

public final class ItemSearchFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView searchMore;

  private ItemSearchFooterBinding(@NonNull TextView rootView, @NonNull TextView searchMore) {
    this.rootView = rootView;
    this.searchMore = searchMore;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the explicit addView runs only when attachToParent is true and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchFooterBinding bind(@NonNull View rootView) {
    // A null root throws here; a non-TextView root throws ClassCastException at the cast instead.
    if (rootView == null) {
      throw new NullPointerException(StringScrambler.scramble("").intern());
    }
    // The root view is itself the "more" view.
    TextView searchMore = (TextView) rootView;

    // getRoot and searchMore return the same instance.
    return new ItemSearchFooterBinding((TextView) rootView, searchMore);
  }
}
