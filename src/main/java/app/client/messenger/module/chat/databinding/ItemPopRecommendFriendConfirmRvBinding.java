/*
 * Binds item_pop_recommend_friend_confirm_rv to a holder with an avatar ImageView and a role-name
 * TextView under a FrameLayout root. inflate produces a detached row, attaches it to parent only
 * on request, and delegates to bind. bind resolves the avatar and then the role name, and on the
 * first miss stops with a NullPointerException carrying the resource name of that id.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public final class ItemPopRecommendFriendConfirmRvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvRoleName;

  private ItemPopRecommendFriendConfirmRvBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull TextView tvRoleName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvRoleName = tvRoleName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopRecommendFriendConfirmRvBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, so its size
    // is settled by whatever container adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopRecommendFriendConfirmRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the return value the row itself; addView below needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_pop_recommend_friend_confirm_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopRecommendFriendConfirmRvBinding bind(@NonNull View rootView) {
    int id;
    // Example: if iv_avatar exists but tv_role_name does not, id is tv_role_name at the break and
    // that name goes into the message.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      // A root other than FrameLayout makes this cast throw ClassCastException.
      return new ItemPopRecommendFriendConfirmRvBinding((FrameLayout) rootView, ivAvatar,
          tvRoleName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
                .intern().concat(missingId));
  }
}
