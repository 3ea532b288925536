/*
 * Binds the item_search layout: a RelativeLayout root containing another RelativeLayout, an
 * ImageView and three TextViews. Callers get an instance only through inflate or bind. bind looks
 * up the five children in a fixed order and either builds the binding or throws with the name of
 * the first child not found.
 */
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.imsdk.contact.R;

public final class ItemSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imSearchHead;

  /**
   * This field is separate from rootView: bind fills it by an id lookup, not by casting the root.
   */
  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final TextView tvSearchName;

  @NonNull
  public final TextView tvSearchName1;

  @NonNull
  public final TextView tvSearchName2;

  private ItemSearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imSearchHead,
      @NonNull RelativeLayout rlSearch, @NonNull TextView tvSearchName,
      @NonNull TextView tvSearchName1, @NonNull TextView tvSearchName2) {
    this.rootView = rootView;
    this.imSearchHead = imSearchHead;
    this.rlSearch = rlSearch;
    this.tvSearchName = tvSearchName;
    this.tvSearchName1 = tvSearchName1;
    this.tvSearchName2 = tvSearchName2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same attach rule as the other bindings: inflate unattached, then add to parent only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    // Order matters only for the error. With tv_search_name1 missing, id ends as
    // R.id.tv_search_name1, and tv_search_name2 is never searched even if it is also absent.
    missingId: {
      id = R.id.im_search_head;
      ImageView imSearchHead = ViewBindings.findChildViewById(rootView, id);
      if (imSearchHead == null) {
        break missingId;
      }

      id = R.id.rlSearch;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_name;
      TextView tvSearchName = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchName == null) {
        break missingId;
      }

      id = R.id.tv_search_name1;
      TextView tvSearchName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchName1 == null) {
        break missingId;
      }

      id = R.id.tv_search_name2;
      TextView tvSearchName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchName2 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ItemSearchBinding((RelativeLayout) rootView, imSearchHead, rlSearch, tvSearchName,
          tvSearchName1, tvSearchName2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
                                 .intern().concat(missingId));
  }
}
