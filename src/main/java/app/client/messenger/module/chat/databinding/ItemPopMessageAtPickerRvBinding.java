/*
 * Binds the row layout item_pop_message_at_picker_rv to typed fields: an avatar image and two text
 * views under a ConstraintLayout root. Callers either inflate a fresh row through one of the two
 * inflate overloads or wrap an already inflated view with bind. Both paths end in bind, which
 * looks up the three children and builds the holder. A missing child stops construction with a
 * NullPointerException naming the missing id.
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

public final class ItemPopMessageAtPickerRvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRoleName;

  private ItemPopMessageAtPickerRvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull TextView tvRoleName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.tvRoleName = tvRoleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopMessageAtPickerRvBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means no parent supplies layout params for the row
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopMessageAtPickerRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row itself rather than the parent, so bind
    // always receives the layout root; parent, when given, still supplies layout params. Parent is
    // read only when attachToParent is true, so it must then be non-null.
    View root = inflater.inflate(R.layout.item_pop_message_at_picker_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopMessageAtPickerRvBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the first id that was not
    // found. Lookups run in field order, so with both tv_name and tv_role_name missing only
    // tv_name is reported.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemPopMessageAtPickerRvBinding((ConstraintLayout) rootView, ivAvatar, tvName,
          tvRoleName);
    }
    // getResourceName gives the full package:type/entry name of the missing id, which ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
                .intern().concat(missingId));
  }
}
