/*
 * Inflates item_group_avatar_menu and exposes a container and its text view over a LinearLayout
 * root. inflate without a parent defers to the three-argument form. That form inflates without
 * attaching, optionally adds the root to parent, and calls bind. bind looks up the two ids in
 * order and throws NullPointerException ending with the resource name of the first one missing.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;

public final class ItemGroupAvatarMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through the id _ll_temp inside the root; it is a separate view from rootView.
   */
  @NonNull
  public final LinearLayout LlTemp;

  @NonNull
  public final TextView tvText;

  private ItemGroupAvatarMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LlTemp, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.LlTemp = LlTemp;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupAvatarMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupAvatarMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated item root, not the parent, goes on to bind.
    View root = inflater.inflate(R.layout.item_group_avatar_menu, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupAvatarMenuBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Lookups run in field order and the first absent one leaves this block, so later ids are
    // never checked once one fails.
    missingId: {
      id = R.id._ll_temp;
      LinearLayout LlTemp = ViewBindings.findChildViewById(rootView, id);
      if (LlTemp == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found.
      return new ItemGroupAvatarMenuBinding((LinearLayout) rootView, LlTemp, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
        .intern()
        .concat(missingId));
  }
}
