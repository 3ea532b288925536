/*
 * Builds a typed holder for the item_forbid layout: a ConstraintLayout root with a title TextView
 * and a plain View called line. inflate hands off to bind, which checks item_title before line and
 * throws on the first one missing, naming it by its resource name.
 */
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.imsdk.contact.R;

public final class ItemForbidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final View line;

  private ItemForbidBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemTitle,
      @NonNull View line) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.line = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForbidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForbidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so a given parent is used only for layout parameters. When
    // attachToParent is true, the root is added on the next line, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_forbid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForbidBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.line;
      // line is typed as a bare View, so any view class in the layout with this id is accepted.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      return new ItemForbidBinding((ConstraintLayout) rootView, itemTitle, line);
    }
    // id still holds the lookup that failed, so getResourceName turns it into the readable name
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
                                 .intern().concat(missingId));
  }
}
