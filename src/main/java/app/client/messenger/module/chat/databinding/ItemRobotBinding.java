/*
 * Binds item_robot, a ConstraintLayout row with an avatar image, a description text and a name
 * text, to typed fields. Both inflate overloads inflate without attaching, add the row to parent
 * when attachToParent is true, and pass the row to bind. bind resolves the avatar, the description
 * and the name in that order, and builds the holder only when all three exist. Otherwise it throws
 * a NullPointerException whose message ends with the missing id's resource name.
 */
package app.client.messenger.module.chat.databinding;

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

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public final class ItemRobotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemRobotAvatar;

  @NonNull
  public final TextView itemRobotDesTv;

  @NonNull
  public final TextView itemRobotNameTv;

  private ItemRobotBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemRobotAvatar,
      @NonNull TextView itemRobotDesTv, @NonNull TextView itemRobotNameTv) {
    this.rootView = rootView;
    this.itemRobotAvatar = itemRobotAvatar;
    this.itemRobotDesTv = itemRobotDesTv;
    this.itemRobotNameTv = itemRobotNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRobotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRobotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the row root; attaching is done by hand below, which needs parent
    // non-null.
    View root = inflater.inflate(R.layout.item_robot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRobotBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so the code after the block names exactly the child that
    // failed. For example, a layout lacking item_robot_des_tv stops there, and item_robot_name_tv
    // is never looked up.
    missingId: {
      id = R.id.item_robot_avatar;
      ImageView itemRobotAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotAvatar == null) {
        break missingId;
      }

      id = R.id.item_robot_des_tv;
      TextView itemRobotDesTv = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotDesTv == null) {
        break missingId;
      }

      id = R.id.item_robot_name_tv;
      TextView itemRobotNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemRobotNameTv == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other type throws ClassCastException.
      return new ItemRobotBinding((ConstraintLayout) rootView, itemRobotAvatar, itemRobotDesTv,
          itemRobotNameTv);
    }
    // getResourceName expands the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
                .intern().concat(missingId));
  }
}
