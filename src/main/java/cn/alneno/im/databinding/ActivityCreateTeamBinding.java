/*
 * Holds typed references to the views of the create-team screen layout, so callers avoid repeated
 * findViewById calls. inflate builds the layout and hands its root to bind. bind looks up each
 * child by id in a fixed order and passes them all to the private constructor. If any child is
 * missing, bind stops at the first one and throws a NullPointerException naming that view's
 * resource. getRoot returns the LinearLayout root that bind cast from the given view.
 */
package cn.alneno.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import cn.alneno.im.R;

import com.alneno.base.view.custom.ClearEditText;
import com.alneno.base.view.custom.button.SwitchButton;

public final class ActivityCreateTeamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btSave;

  @NonNull
  public final EditText createTeamCodeEdt;

  @NonNull
  public final TextView createTeamCodeTipsTv;

  @NonNull
  public final ClearEditText createTeamNameEdt;

  @NonNull
  public final TextView createTeamRandomTv;

  @NonNull
  public final TextView createTeamTitleTv;

  @NonNull
  public final SwitchButton createTeamTopSwitch;

  @NonNull
  public final ImageView ivLeftBack;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Private so that instances come only from bind, which has already checked every view for null.
   */
  private ActivityCreateTeamBinding(@NonNull LinearLayout rootView, @NonNull TextView btSave,
      @NonNull EditText createTeamCodeEdt, @NonNull TextView createTeamCodeTipsTv,
      @NonNull ClearEditText createTeamNameEdt, @NonNull TextView createTeamRandomTv,
      @NonNull TextView createTeamTitleTv, @NonNull SwitchButton createTeamTopSwitch,
      @NonNull ImageView ivLeftBack, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.createTeamCodeEdt = createTeamCodeEdt;
    this.createTeamCodeTipsTv = createTeamCodeTipsTv;
    this.createTeamNameEdt = createTeamNameEdt;
    this.createTeamRandomTv = createTeamRandomTv;
    this.createTeamTitleTv = createTeamTitleTv;
    this.createTeamTopSwitch = createTeamTopSwitch;
    this.ivLeftBack = ivLeftBack;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateTeamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container's layout params are generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, then adds the view afterward. parent
    // must therefore be non-null whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_create_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateTeamBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so that, after a break, the error message can name the exact
    // view that was missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below; only a
    // complete set of views reaches the return inside it.
    missingId: {
      id = R.id.bt_save;
      TextView btSave = ViewBindings.findChildViewById(rootView, id);
      // ViewBindings.findChildViewById searches below rootView and returns null when no view has
      // that id.
      if (btSave == null) {
        break missingId;
      }

      id = R.id.create_team_code_edt;
      EditText createTeamCodeEdt = ViewBindings.findChildViewById(rootView, id);
      if (createTeamCodeEdt == null) {
        break missingId;
      }

      id = R.id.create_team_code_tips_tv;
      TextView createTeamCodeTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (createTeamCodeTipsTv == null) {
        break missingId;
      }

      id = R.id.create_team_name_edt;
      // The generic result is cast on assignment, so a view with this id that is not a
      // ClearEditText would fail with ClassCastException here rather than take the null path.
      ClearEditText createTeamNameEdt = ViewBindings.findChildViewById(rootView, id);
      if (createTeamNameEdt == null) {
        break missingId;
      }

      id = R.id.create_team_random_tv;
      TextView createTeamRandomTv = ViewBindings.findChildViewById(rootView, id);
      if (createTeamRandomTv == null) {
        break missingId;
      }

      id = R.id.create_team_title_tv;
      TextView createTeamTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (createTeamTitleTv == null) {
        break missingId;
      }

      id = R.id.create_team_top_switch;
      SwitchButton createTeamTopSwitch = ViewBindings.findChildViewById(rootView, id);
      if (createTeamTopSwitch == null) {
        break missingId;
      }

      id = R.id.iv_left_back;
      ImageView ivLeftBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftBack == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      return new ActivityCreateTeamBinding((LinearLayout) rootView, btSave, createTeamCodeEdt,
          createTeamCodeTipsTv, createTeamNameEdt, createTeamRandomTv, createTeamTitleTv,
          createTeamTopSwitch, ivLeftBack, rlTitle);
    }
    // getResourceName turns the failing id into its full resource name; for example, a missing
    // title bar gives a message ending in id/rl_title.
    String missingId = StringScrambler.scramble("").intern().concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
