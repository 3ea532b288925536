/*
 * Holds typed references to the back icon, the pull-to-refresh container and the member list
 * inside the activity_team_member_list layout, whose root is a LinearLayout. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up each child by id once. Callers
 * then use the public fields instead of searching the tree again.
 */
package cn.alneno.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import cn.alneno.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityTeamMemberListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeftBack;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView teamRv;

  private ActivityTeamMemberListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLeftBack, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView teamRv) {
    this.rootView = rootView;
    this.ivLeftBack = ivLeftBack;
    this.refreshLayout = refreshLayout;
    this.teamRv = teamRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout gets the parent's layout params, and adds the view
    // only when attachToParent is true. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_team_member_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamMemberListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching. On the first missing child, the break leaves
    // id naming that child, and the code after the block reports it. When all three children are
    // found, the method returns from inside the block.
    missingId: {
      id = R.id.iv_left_back;
      ImageView ivLeftBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftBack == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.team_rv;
      RecyclerView teamRv = ViewBindings.findChildViewById(rootView, id);
      if (teamRv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityTeamMemberListBinding((LinearLayout) rootView, ivLeftBack, refreshLayout, teamRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of the missing id. For example, a layout
    // without team_rv reports the resource name of R.id.team_rv.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
