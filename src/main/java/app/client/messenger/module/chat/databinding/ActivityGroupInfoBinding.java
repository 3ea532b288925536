/*
 * Holds typed references to the five children of the activity_group_info layout, whose root bind
 * requires to be a ConstraintLayout. inflate inflates without attaching, adds the root to a parent
 * when asked and hands it to bind, and bind finds the children in a fixed order. The action bar
 * include is wrapped in its own binding. A missing child stops binding with a NullPointerException
 * naming that id.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.databinding.ActionBarBinding;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public final class ActivityGroupInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final AppCompatImageView groupInfoAvatar;

  @NonNull
  public final LinearLayout groupInfoAvatarLayout;

  @NonNull
  public final LinearLayout groupInfoNameLayout;

  @NonNull
  public final TextView groupName;

  /**
   * Private, so bind is the only path to an instance and every field is non-null once it exists.
   */
  private ActivityGroupInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding flActionBar, @NonNull AppCompatImageView groupInfoAvatar,
      @NonNull LinearLayout groupInfoAvatarLayout, @NonNull LinearLayout groupInfoNameLayout,
      @NonNull TextView groupName) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.groupInfoAvatar = groupInfoAvatar;
    this.groupInfoAvatarLayout = groupInfoAvatarLayout;
    this.groupInfoNameLayout = groupInfoNameLayout;
    this.groupName = groupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens separately through addView,
    // so bind sees the same root either way.
    View root = inflater.inflate(R.layout.activity_group_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // A failed lookup breaks out of this block with id set to the child that was not found.
    missingId: {
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // The included action bar is bound from its own root; that nested bind may throw if the
      // include lacks its children.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.group_info_avatar;
      AppCompatImageView groupInfoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoAvatar == null) {
        break missingId;
      }

      id = R.id.group_info_avatar_layout;
      LinearLayout groupInfoAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoAvatarLayout == null) {
        break missingId;
      }

      id = R.id.group_info_name_layout;
      LinearLayout groupInfoNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoNameLayout == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; another root class fails
      // with ClassCastException.
      return new ActivityGroupInfoBinding((ConstraintLayout) rootView, binding_flActionBar,
          groupInfoAvatar, groupInfoAvatarLayout, groupInfoNameLayout, groupName);
    }
    // Resolves the failing int id into its full resource name, such as one ending in
    // id/group_name, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
