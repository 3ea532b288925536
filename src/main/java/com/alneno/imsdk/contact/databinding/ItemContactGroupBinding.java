/*
 * Binds one group list row, rooted in a LinearLayout, to typed fields for its avatar image and
 * name text. inflate loads the row layout and passes it to bind, which looks up both children by
 * id and builds the binding only when both are found. The first missing child stops the lookup and
 * its resource name is put into a thrown NullPointerException.
 */
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.imsdk.contact.R;

public final class ItemContactGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root, so it is a descendant and never the root view itself.
   */
  @NonNull
  public final ImageView itemContactGroupAvatar;

  @NonNull
  public final TextView itemContactGroupNameTv;

  private ItemContactGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemContactGroupAvatar, @NonNull TextView itemContactGroupNameTv) {
    this.rootView = rootView;
    this.itemContactGroupAvatar = itemContactGroupAvatar;
    this.itemContactGroupNameTv = itemContactGroupNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attachToParent true adds the row through parent.addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_contact_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactGroupBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.item_contact_group_avatar;
      ImageView itemContactGroupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemContactGroupAvatar == null) {
        break missingId;
      }

      id = R.id.item_contact_group_name_tv;
      TextView itemContactGroupNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemContactGroupNameTv == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a non-LinearLayout root throws
      // ClassCastException here.
      return new ItemContactGroupBinding((LinearLayout) rootView, itemContactGroupAvatar,
          itemContactGroupNameTv);
    }
    // id holds the failed lookup: if only the name text is missing, the message ends with the full
    // resource name for R.id.item_contact_group_name_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
    .intern().concat(missingId));
  }
}
