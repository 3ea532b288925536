// View binding for activity_friend_manage.xml (binding class of the first commit was missing; fields from its users).
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringScrambler;
import com.alneno.base.databinding.ActionBarBinding;
import com.alneno.base.view.custom.button.SwitchButton;
import com.alneno.imsdk.contact.R;

/**
 * Typed view references for activity_friend_manage: an action bar from the base module plus the
 * remark, subset, recommend, blacklist, complaint and delete rows, all located once in bind.
 */
public final class ActivityFriendManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The type is the base module's ActionBarBinding; bind finds its container by R.id.fl_action_bar
   * and then binds it as a nested binding.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final TextView friendManageRemarkTv;

  @NonNull
  public final LinearLayout btSubset;

  @NonNull
  public final TextView tvSubset;

  @NonNull
  public final TextView friendManageRecommendTv;

  @NonNull
  public final LinearLayout blacklistLl;

  /**
   * Typed as the base module's SwitchButton. findChildViewById's generic result is cast to it, so
   * a view of another class under this id fails with ClassCastException.
   */
  @NonNull
  public final SwitchButton friendManageBlacklistSwitch;

  @NonNull
  public final TextView friendManageComplaintTv;

  @NonNull
  public final TextView friendManageDeleteTv;

  private ActivityFriendManageBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding flActionBar, @NonNull TextView friendManageRemarkTv, @NonNull LinearLayout btSubset, @NonNull TextView tvSubset, @NonNull TextView friendManageRecommendTv, @NonNull LinearLayout blacklistLl, @NonNull SwitchButton friendManageBlacklistSwitch, @NonNull TextView friendManageComplaintTv, @NonNull TextView friendManageDeleteTv) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.friendManageRemarkTv = friendManageRemarkTv;
    this.btSubset = btSubset;
    this.tvSubset = tvSubset;
    this.friendManageRecommendTv = friendManageRecommendTv;
    this.blacklistLl = blacklistLl;
    this.friendManageBlacklistSwitch = friendManageBlacklistSwitch;
    this.friendManageComplaintTv = friendManageComplaintTv;
    this.friendManageDeleteTv = friendManageDeleteTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and with nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the view is attached by the addView that
    // follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_friend_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendManageBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in field order, and id always holds the current one. For example, if
    // tv_subset is absent the break leaves id equal to R.id.tv_subset, and the last five lookups
    // never run.
    missingId: {
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // The nested action bar binding is built right after its container is found, before the
      // remaining eight lookups.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.friend_manage_remark_tv;
      TextView friendManageRemarkTv = ViewBindings.findChildViewById(rootView, id);
      if (friendManageRemarkTv == null) {
        break missingId;
      }

      id = R.id.bt_subset;
      LinearLayout btSubset = ViewBindings.findChildViewById(rootView, id);
      if (btSubset == null) {
        break missingId;
      }

      id = R.id.tv_subset;
      TextView tvSubset = ViewBindings.findChildViewById(rootView, id);
      if (tvSubset == null) {
        break missingId;
      }

      id = R.id.friend_manage_recommend_tv;
      TextView friendManageRecommendTv = ViewBindings.findChildViewById(rootView, id);
      if (friendManageRecommendTv == null) {
        break missingId;
      }

      id = R.id.blacklist_ll;
      LinearLayout blacklistLl = ViewBindings.findChildViewById(rootView, id);
      if (blacklistLl == null) {
        break missingId;
      }

      id = R.id.friend_manage_blacklist_switch;
      SwitchButton friendManageBlacklistSwitch = ViewBindings.findChildViewById(rootView, id);
      if (friendManageBlacklistSwitch == null) {
        break missingId;
      }

      id = R.id.friend_manage_complaint_tv;
      TextView friendManageComplaintTv = ViewBindings.findChildViewById(rootView, id);
      if (friendManageComplaintTv == null) {
        break missingId;
      }

      id = R.id.friend_manage_delete_tv;
      TextView friendManageDeleteTv = ViewBindings.findChildViewById(rootView, id);
      if (friendManageDeleteTv == null) {
        break missingId;
      }

      // Reached only with all nine views present; the root must be a LinearLayout for the cast to
      // succeed.
      return new ActivityFriendManageBinding((LinearLayout) rootView, binding_flActionBar, friendManageRemarkTv, btSubset, tvSubset, friendManageRecommendTv, blacklistLl, friendManageBlacklistSwitch, friendManageComplaintTv, friendManageDeleteTv);
    }
    // Looks up the name of whichever id the lookups stopped on and puts it in a
    // NullPointerException. A layout edit that drops a view therefore fails at bind time and names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
