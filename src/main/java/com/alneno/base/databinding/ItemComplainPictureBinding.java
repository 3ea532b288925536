/*
 * Inflates item_complain_picture and exposes its delete icon and its rounded image as typed fields
 * over a ConstraintLayout root. The inflate overload without a parent delegates to the
 * three-argument form. That form inflates unattached, optionally adds the root to parent, and
 * passes the root to bind. bind looks up the two ids in order and throws NullPointerException
 * carrying the resource name of the first missing one. On success it casts the root to
 * ConstraintLayout.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;
import com.alneno.base.view.roundedimageview.RoundedImageView;

public final class ItemComplainPictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemComplainDeleteIv;

  /**
   * Typed as the project's RoundedImageView; a view of another class under this id fails with
   * ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final RoundedImageView itemComplainIv;

  private ItemComplainPictureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemComplainDeleteIv, @NonNull RoundedImageView itemComplainIv) {
    this.rootView = rootView;
    this.itemComplainDeleteIv = itemComplainDeleteIv;
    this.itemComplainIv = itemComplainIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemComplainPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemComplainPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only shapes the layout
    // params and the returned view is the item's own root.
    View root = inflater.inflate(R.layout.item_complain_picture, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemComplainPictureBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // A failed lookup leaves this block with id naming the absent view; the statements after the
    // block run only in that case.
    missingId: {
      id = R.id.item_complain_delete_iv;
      ImageView itemComplainDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (itemComplainDeleteIv == null) {
        break missingId;
      }

      id = R.id.item_complain_iv;
      RoundedImageView itemComplainIv = ViewBindings.findChildViewById(rootView, id);
      if (itemComplainIv == null) {
        break missingId;
      }

      return new ItemComplainPictureBinding((ConstraintLayout) rootView, itemComplainDeleteIv,
          itemComplainIv);
    }
    // The message is the StringScrambler prefix with the full resource name appended, for example
    // one of the form package:id/item_complain_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
        .intern()
        .concat(missingId));
  }
}
