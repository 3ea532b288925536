/*
 * Binds the item_contact_new_friend layout, whose seven looked-up children include a
 * SwipeMenuLayout, a ConstraintLayout and a LinearLayout alongside an ImageView and three
 * TextViews. inflate turns the layout into a view tree and always finishes in bind, which resolves
 * each view by id and builds the binding through the private constructor. A binding exists only
 * when all seven views were found, so its final fields are never null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.alneno.imsdk.contact.R;

public final class ItemContactNewFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarContactNewFriend;

  @NonNull
  public final ConstraintLayout contactItemNewFriendRoot;

  @NonNull
  public final SwipeMenuLayout contactNewFriendSwipe;

  @NonNull
  public final LinearLayout ivContactItemNewFriendDelete;

  @NonNull
  public final TextView tvContactItemNewFriendName;

  @NonNull
  public final TextView tvItemNewFriendStatus;

  @NonNull
  public final TextView tvRoleName;

  /**
   * Private so that an instance comes only from bind, after each of the seven lookups has
   * succeeded.
   */
  private ItemContactNewFriendBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatarContactNewFriend,
      @NonNull ConstraintLayout contactItemNewFriendRoot,
      @NonNull SwipeMenuLayout contactNewFriendSwipe,
      @NonNull LinearLayout ivContactItemNewFriendDelete,
      @NonNull TextView tvContactItemNewFriendName, @NonNull TextView tvItemNewFriendStatus,
      @NonNull TextView tvRoleName) {
    this.rootView = rootView;
    this.avatarContactNewFriend = avatarContactNewFriend;
    this.contactItemNewFriendRoot = contactItemNewFriendRoot;
    this.contactNewFriendSwipe = contactNewFriendSwipe;
    this.ivContactItemNewFriendDelete = ivContactItemNewFriendDelete;
    this.tvContactItemNewFriendName = tvContactItemNewFriendName;
    this.tvItemNewFriendStatus = tvItemNewFriendStatus;
    this.tvRoleName = tvRoleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params from a container.
   */
  @NonNull
  public static ItemContactNewFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactNewFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contact_new_friend, parent, false);
    // The parent is consulted for layout params during inflation but the root is only added to it
    // here; a null parent with attachToParent true ends in a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactNewFriendBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.avatar_contact_new_friend;
      ImageView avatarContactNewFriend = ViewBindings.findChildViewById(rootView, id);
      if (avatarContactNewFriend == null) {
        break missingId;
      }

      id = R.id.contact_item_new_friend_root;
      // findChildViewById is generic, so the ConstraintLayout type comes from this assignment; a
      // view of another class under that id fails with a ClassCastException rather than a null.
      ConstraintLayout contactItemNewFriendRoot = ViewBindings.findChildViewById(rootView, id);
      if (contactItemNewFriendRoot == null) {
        break missingId;
      }

      id = R.id.contact_new_friend_swipe;
      SwipeMenuLayout contactNewFriendSwipe = ViewBindings.findChildViewById(rootView, id);
      if (contactNewFriendSwipe == null) {
        break missingId;
      }

      id = R.id.iv_contact_item_new_friend_delete;
      LinearLayout ivContactItemNewFriendDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivContactItemNewFriendDelete == null) {
        break missingId;
      }

      id = R.id.tv_contact_item_new_friend_name;
      TextView tvContactItemNewFriendName = ViewBindings.findChildViewById(rootView, id);
      if (tvContactItemNewFriendName == null) {
        break missingId;
      }

      id = R.id.tv_item_new_friend_status;
      TextView tvItemNewFriendStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvItemNewFriendStatus == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups returned views; the root itself must be a
      // LinearLayout or the cast throws.
      return new ItemContactNewFriendBinding((LinearLayout) rootView, avatarContactNewFriend,
          contactItemNewFriendRoot, contactNewFriendSwipe, ivContactItemNewFriendDelete,
          tvContactItemNewFriendName, tvItemNewFriendStatus, tvRoleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException whose message ends with the resource name
    // for id, so the failure points at the absent view.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
