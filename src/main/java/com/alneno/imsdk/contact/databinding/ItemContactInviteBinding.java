/*
 * Binds the item_contact_invite layout: inflate builds the view tree and hands it to bind, which
 * finds five child views by id and passes them with the LinearLayout root to the private
 * constructor. Each public field is final and set once, and bind either returns a binding with
 * every view present or throws, so callers never see a null view.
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

public final class ItemContactInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkBox;

  @NonNull
  public final ImageView contactItemAvatar;

  @NonNull
  public final TextView tvContactItemName;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvRoleName;

  private ItemContactInviteBinding(@NonNull LinearLayout rootView, @NonNull TextView checkBox,
      @NonNull ImageView contactItemAvatar, @NonNull TextView tvContactItemName,
      @NonNull TextView tvKey, @NonNull TextView tvRoleName) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.contactItemAvatar = contactItemAvatar;
    this.tvContactItemName = tvContactItemName;
    this.tvKey = tvKey;
    this.tvRoleName = tvRoleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, still shapes the root's layout params because the inflater is always
   * called with attach false; attaching happens here instead, so attachToParent true needs a
   * non-null parent or addView throws a NullPointerException.
   */
  @NonNull
  public static ItemContactInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contact_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactInviteBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Lookups run in field order and the first null jumps past the return to the throw, so only
    // the first missing id is reported: with tv_key and tv_role_name both absent, the error names
    // tv_key.
    missingId: {
      id = R.id.checkBox;
      TextView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.contact_item_avatar;
      ImageView contactItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (contactItemAvatar == null) {
        break missingId;
      }

      id = R.id.tv_contact_item_name;
      TextView tvContactItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactItemName == null) {
        break missingId;
      }

      id = R.id.tv_key;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      return new ItemContactInviteBinding((LinearLayout) rootView, checkBox, contactItemAvatar,
          tvContactItemName, tvKey, tvRoleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a prefix from StringScrambler with the full resource name of the missing
    // id.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
