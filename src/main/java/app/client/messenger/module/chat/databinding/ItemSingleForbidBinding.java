/*
 * Binds item_single_forbid, a ConstraintLayout row with an avatar image, a name, a role name, a
 * forbid-time text and a stop-forbid text, to typed fields. Rows are produced either by inflate,
 * which inflates detached, attaches to parent on request and delegates to bind, or by calling bind
 * on an existing view. bind looks up the five children in a fixed order and builds the holder only
 * when all are present. The first absent child ends binding with a NullPointerException naming its
 * resource id.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public final class ItemSingleForbidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAvatar;

  /**
   * tvForbidTime, tvName and tvStopForbid are AppCompatTextView while tvRoleName is a plain
   * TextView, so AppCompatTextView-only methods exist on those three alone.
   */
  @NonNull
  public final AppCompatTextView tvForbidTime;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final TextView tvRoleName;

  @NonNull
  public final AppCompatTextView tvStopForbid;

  private ItemSingleForbidBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAvatar, @NonNull AppCompatTextView tvForbidTime,
      @NonNull AppCompatTextView tvName, @NonNull TextView tvRoleName,
      @NonNull AppCompatTextView tvStopForbid) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.tvForbidTime = tvForbidTime;
    this.tvName = tvName;
    this.tvRoleName = tvRoleName;
    this.tvStopForbid = tvStopForbid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleForbidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleForbidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the row itself; when attachToParent is true, parent is
    // dereferenced and must not be null.
    View root = inflater.inflate(R.layout.item_single_forbid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleForbidBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image_avatar, tv_forbid_time, tv_name, tv_role_name, tv_stop_forbid, and id
    // always holds the current one. So if tv_name and tv_stop_forbid are both missing, only
    // tv_name is reported.
    missingId: {
      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.tv_forbid_time;
      AppCompatTextView tvForbidTime = ViewBindings.findChildViewById(rootView, id);
      if (tvForbidTime == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      id = R.id.tv_stop_forbid;
      AppCompatTextView tvStopForbid = ViewBindings.findChildViewById(rootView, id);
      if (tvStopForbid == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, else it throws ClassCastException.
      return new ItemSingleForbidBinding((ConstraintLayout) rootView, imageAvatar, tvForbidTime,
          tvName, tvRoleName, tvStopForbid);
    }
    // Turns the stored int id into its full resource name for the exception message, which ends
    // with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
                .intern().concat(missingId));
  }
}
