/*
 * Binds a layout with an included action bar, two EditTextShowAndHideBtn fields and two TextViews.
 * Both inflate paths end in bind, which resolves each id in layout order and throws a
 * NullPointerException naming the first one absent, so a returned binding is complete. Fields are
 * final and set once in the private constructor.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding;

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
import com.alneno.base.view.custom.EditTextShowAndHideBtn;
import com.app.client.module.mine.R;

public final class ActivityDeviceSecurityCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final EditTextShowAndHideBtn edtCode;

  @NonNull
  public final TextView tvRuleTips;

  @NonNull
  public final EditTextShowAndHideBtn edtAgainCode;

  @NonNull
  public final TextView tvConsistentTips;

  /**
   * Only bind calls this, once every argument was found, so nothing here needs its own null check.
   */
  private ActivityDeviceSecurityCodeBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding flActionBar, @NonNull EditTextShowAndHideBtn edtCode, @NonNull TextView tvRuleTips, @NonNull EditTextShowAndHideBtn edtAgainCode, @NonNull TextView tvConsistentTips) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.edtCode = edtCode;
    this.tvRuleTips = tvRuleTips;
    this.edtAgainCode = edtAgainCode;
    this.tvConsistentTips = tvConsistentTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceSecurityCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceSecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; attaching, when requested, is the addView below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_device_security_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceSecurityCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // The action bar view is wrapped in its own binding before any other lookup, and that
      // binding is dropped if a later view is missing.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.edt_code;
      EditTextShowAndHideBtn edtCode = ViewBindings.findChildViewById(rootView, id);
      if (edtCode == null) {
        break missingId;
      }

      id = R.id.tv_rule_tips;
      TextView tvRuleTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleTips == null) {
        break missingId;
      }

      // Example: if edt_again_code is absent, id stays R.id.edt_again_code and tv_consistent_tips
      // is never searched.
      id = R.id.edt_again_code;
      EditTextShowAndHideBtn edtAgainCode = ViewBindings.findChildViewById(rootView, id);
      if (edtAgainCode == null) {
        break missingId;
      }

      id = R.id.tv_consistent_tips;
      TextView tvConsistentTips = ViewBindings.findChildViewById(rootView, id);
      if (tvConsistentTips == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last, so a root of another type throws ClassCastException
      // only after all five lookups passed.
      return new ActivityDeviceSecurityCodeBinding((LinearLayout) rootView, binding_flActionBar, edtCode, tvRuleTips, edtAgainCode, tvConsistentTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the interned StringScrambler.scramble result followed by the missing view's
    // resource name.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
