/*
 * Binds an admin item: a ConstraintLayout root with an avatar image, a cancel text view and a name
 * text view. inflate builds R.layout.item_admin and passes the root to bind. bind looks up the
 * three children in a fixed order and builds the binding only when all are present.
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

public final class ItemAdminBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemContactAvatar;

  @NonNull
  public final TextView itemContactCancel;

  @NonNull
  public final TextView itemContactName;

  private ItemAdminBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemContactAvatar, @NonNull TextView itemContactCancel,
      @NonNull TextView itemContactName) {
    this.rootView = rootView;
    this.itemContactAvatar = itemContactAvatar;
    this.itemContactCancel = itemContactCancel;
    this.itemContactName = itemContactName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied here rather than passed to the inflater, so bind always receives
    // the inflated root, not the parent.
    View root = inflater.inflate(R.layout.item_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.item_contact_avatar;
      ImageView itemContactAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemContactAvatar == null) {
        break missingId;
      }

      id = R.id.item_contact_cancel;
      TextView itemContactCancel = ViewBindings.findChildViewById(rootView, id);
      if (itemContactCancel == null) {
        break missingId;
      }

      id = R.id.item_contact_name;
      TextView itemContactName = ViewBindings.findChildViewById(rootView, id);
      if (itemContactName == null) {
        break missingId;
      }

      return new ItemAdminBinding((ConstraintLayout) rootView, itemContactAvatar, itemContactCancel,
          itemContactName);
    }
    // Lookup order is avatar, cancel, name, and the message names the first absent one. For
    // example, with cancel and name both missing, it ends with the resource name of
    // item_contact_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
