// View binding for activity_new_friend.xml (binding class of the first commit was missing; fields from its users).
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringScrambler;
import com.alneno.base.databinding.ActionBarBinding;
import com.alneno.imsdk.contact.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Typed references for activity_new_friend: the base module's action bar binding, a
 * SmartRefreshLayout and a RecyclerView, found once in bind.
 */
public final class ActivityNewFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested ActionBarBinding from the base module, bound from the view found under fl_action_bar.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final RecyclerView rvContactNewFriend;

  private ActivityNewFriendBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding flActionBar, @NonNull SmartRefreshLayout srlRefresh, @NonNull RecyclerView rvContactNewFriend) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.srlRefresh = srlRefresh;
    this.rvContactNewFriend = rvContactNewFriend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below rather than by the inflater; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewFriendBinding bind(@NonNull View rootView) {
    int id;
    // Three lookups run in order, and id is set before each one. If srl_refresh is missing, the
    // break leaves that id and rv_contact_new_friend is not searched.
    missingId: {
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.srl_refresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.rv_contact_new_friend;
      RecyclerView rvContactNewFriend = ViewBindings.findChildViewById(rootView, id);
      if (rvContactNewFriend == null) {
        break missingId;
      }

      // Only reached with all three views found; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ActivityNewFriendBinding((LinearLayout) rootView, binding_flActionBar, srlRefresh, rvContactNewFriend);
    }
    // The resource name of the missing id ends the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
