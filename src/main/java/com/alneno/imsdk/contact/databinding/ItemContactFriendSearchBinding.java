/*
 * Binds one friend-search result row, rooted in a ConstraintLayout, to typed fields for an add
 * text, avatar, name text and role text. inflate loads the row layout and passes the view to bind,
 * which casts the root and then looks up the four children in order. A binding is returned only
 * after all four lookups succeed; the first one that fails ends the search and is reported by
 * resource name through a NullPointerException.
 */
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.imsdk.contact.R;

public final class ItemContactFriendSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself: bind casts rootView into this field, so contactRoot and getRoot return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contactRoot;

  @NonNull
  public final TextView itemContactFriendSearchAddTv;

  @NonNull
  public final ImageView itemContactFriendSearchAvatar;

  @NonNull
  public final TextView itemContactFriendSearchNameTv;

  @NonNull
  public final TextView tvRoleName;

  private ItemContactFriendSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contactRoot, @NonNull TextView itemContactFriendSearchAddTv,
      @NonNull ImageView itemContactFriendSearchAvatar,
      @NonNull TextView itemContactFriendSearchNameTv, @NonNull TextView tvRoleName) {
    this.rootView = rootView;
    this.contactRoot = contactRoot;
    this.itemContactFriendSearchAddTv = itemContactFriendSearchAddTv;
    this.itemContactFriendSearchAvatar = itemContactFriendSearchAvatar;
    this.itemContactFriendSearchNameTv = itemContactFriendSearchNameTv;
    this.tvRoleName = tvRoleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactFriendSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the row gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactFriendSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the row reaches parent only through addView below, which throws
    // if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_contact_friend_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactFriendSearchBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    missingId: {
      // This cast precedes every lookup, so a root of another type fails with ClassCastException
      // before any missing child is reported.
      ConstraintLayout contactRoot = (ConstraintLayout) rootView;

      id = R.id.item_contact_friend_search_add_tv;
      TextView itemContactFriendSearchAddTv = ViewBindings.findChildViewById(rootView, id);
      if (itemContactFriendSearchAddTv == null) {
        break missingId;
      }

      id = R.id.item_contact_friend_search_avatar;
      ImageView itemContactFriendSearchAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemContactFriendSearchAvatar == null) {
        break missingId;
      }

      id = R.id.item_contact_friend_search_name_tv;
      TextView itemContactFriendSearchNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemContactFriendSearchNameTv == null) {
        break missingId;
      }

      // The role text is looked up last, so it is reported only when the three
      // item_contact_friend_search children above it were all found.
      id = R.id.tv_role_name;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as contactRoot, after all four lookups returned
      // views.
      return new ItemContactFriendSearchBinding((ConstraintLayout) rootView, contactRoot,
          itemContactFriendSearchAddTv, itemContactFriendSearchAvatar, itemContactFriendSearchNameTv,
          tvRoleName);
    }
    // id names the failed lookup: if item_contact_friend_search_avatar is missing, the message
    // ends with its full resource name and the later two lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
    .intern().concat(missingId));
  }
}
