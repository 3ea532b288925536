/*
 * Binds the views of the activity_team_home layout: inflate creates the tree from
 * R.layout.activity_team_home and passes its root to bind, which finds eight child views, among
 * them a SmartRefreshLayout from the SmartRefresh library and a RecyclerView, and returns them in
 * one binding. A missing id stops binding with a NullPointerException naming that id, so callers
 * never get a binding with an absent view.
 */
package cn.alneno.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import cn.alneno.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityTeamHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeftBack;

  @NonNull
  public final ImageView teamHomeAllDataIv;

  @NonNull
  public final TextView teamTodayTv;

  @NonNull
  public final TextView teamYestodayTv;

  @NonNull
  public final TextView teamMonthTv;

  @NonNull
  public final TextView fragmentTeamCreateTv;

  /**
   * Typed as com.scwang.smartrefresh.layout.SmartRefreshLayout, so the layout must use that class
   * at refresh_layout or the lookup throws ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView teamRv;

  private ActivityTeamHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLeftBack, @NonNull ImageView teamHomeAllDataIv, @NonNull TextView teamTodayTv, @NonNull TextView teamYestodayTv, @NonNull TextView teamMonthTv, @NonNull TextView fragmentTeamCreateTv, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView teamRv) {
    this.rootView = rootView;
    this.ivLeftBack = ivLeftBack;
    this.teamHomeAllDataIv = teamHomeAllDataIv;
    this.teamTodayTv = teamTodayTv;
    this.teamYestodayTv = teamYestodayTv;
    this.teamMonthTv = teamMonthTv;
    this.fragmentTeamCreateTv = fragmentTeamCreateTv;
    this.refreshLayout = refreshLayout;
    this.teamRv = teamRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeamHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root then carries no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeamHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is this layout's root, which bind
    // needs; attaching, when asked, is a separate addView.
    View root = inflater.inflate(R.layout.activity_team_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeamHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, each setting id first, so a break reports the first absent
      // view.
      id = R.id.iv_left_back;
      ImageView ivLeftBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftBack == null) {
        break missingId;
      }

      id = R.id.team_home_all_data_iv;
      ImageView teamHomeAllDataIv = ViewBindings.findChildViewById(rootView, id);
      if (teamHomeAllDataIv == null) {
        break missingId;
      }

      id = R.id.team_today_tv;
      TextView teamTodayTv = ViewBindings.findChildViewById(rootView, id);
      if (teamTodayTv == null) {
        break missingId;
      }

      id = R.id.team_yestoday_tv;
      TextView teamYestodayTv = ViewBindings.findChildViewById(rootView, id);
      if (teamYestodayTv == null) {
        break missingId;
      }

      id = R.id.team_month_tv;
      TextView teamMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (teamMonthTv == null) {
        break missingId;
      }

      id = R.id.fragment_team_create_tv;
      TextView fragmentTeamCreateTv = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTeamCreateTv == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.team_rv;
      // If the RecyclerView is absent, the seven views already found are dropped and nothing
      // partial is returned.
      RecyclerView teamRv = ViewBindings.findChildViewById(rootView, id);
      if (teamRv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all eight lookups, so a root of another
      // type throws ClassCastException at this point.
      return new ActivityTeamHomeBinding((LinearLayout) rootView, ivLeftBack, teamHomeAllDataIv, teamTodayTv, teamYestodayTv, teamMonthTv, fragmentTeamCreateTv, refreshLayout, teamRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the missing view's resource name from getResourceName.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
