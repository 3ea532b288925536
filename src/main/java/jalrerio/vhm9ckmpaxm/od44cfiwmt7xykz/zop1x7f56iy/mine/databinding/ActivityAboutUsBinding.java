/*
 * Gives the about-us screen typed access to its views, either by inflating the layout or by
 * binding an already inflated root. Both paths end in bind, which looks up each required child by
 * id in a fixed order and stops at the first one absent. So an instance is built only when all
 * fourteen child views exist. The included action bar is wrapped in its own ActionBarBinding, and
 * every field is final and set once in the private constructor, so the references never change
 * after binding.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.databinding.ActionBarBinding;
import com.app.client.module.mine.R;

public final class ActivityAboutUsBinding implements ViewBinding {
  /**
   * Root of the layout as passed to bind; bind casts it to LinearLayout only after all lookups
   * succeed, so a root of another type surfaces as ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a nested binding, not a bare view, so the bar's own children are reached through it
   * without another lookup.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final ImageView aboutUsLogo;

  @NonNull
  public final TextView aboutUsVersionTv;

  @NonNull
  public final TextView tvHasUpdate;

  @NonNull
  public final TextView btCheckUpdate;

  @NonNull
  public final TextView aboutUsServiceAgreementTv;

  @NonNull
  public final TextView aboutUsPrivacyPolicyTv;

  @NonNull
  public final TextView aboutUsScoreTv;

  @NonNull
  public final TextView testUploadLogan;

  @NonNull
  public final TextView testUploadTv;

  @NonNull
  public final TextView testSendTv;

  @NonNull
  public final TextView testLiveWatch;

  @NonNull
  public final TextView testLivePublish;

  @NonNull
  public final TextView testSwitchUseLivekit;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityAboutUsBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding flActionBar, @NonNull ImageView aboutUsLogo, @NonNull TextView aboutUsVersionTv, @NonNull TextView tvHasUpdate, @NonNull TextView btCheckUpdate, @NonNull TextView aboutUsServiceAgreementTv, @NonNull TextView aboutUsPrivacyPolicyTv, @NonNull TextView aboutUsScoreTv, @NonNull TextView testUploadLogan, @NonNull TextView testUploadTv, @NonNull TextView testSendTv, @NonNull TextView testLiveWatch, @NonNull TextView testLivePublish, @NonNull TextView testSwitchUseLivekit) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.aboutUsLogo = aboutUsLogo;
    this.aboutUsVersionTv = aboutUsVersionTv;
    this.tvHasUpdate = tvHasUpdate;
    this.btCheckUpdate = btCheckUpdate;
    this.aboutUsServiceAgreementTv = aboutUsServiceAgreementTv;
    this.aboutUsPrivacyPolicyTv = aboutUsPrivacyPolicyTv;
    this.aboutUsScoreTv = aboutUsScoreTv;
    this.testUploadLogan = testUploadLogan;
    this.testUploadTv = testUploadTv;
    this.testSendTv = testSendTv;
    this.testLiveWatch = testLiveWatch;
    this.testLivePublish = testLivePublish;
    this.testSwitchUseLivekit = testSwitchUseLivekit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attach, so the root carries no LayoutParams from any
   * container until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets LayoutInflater use parent only to build LayoutParams, and the next lines
    // do any attaching; with attachToParent true, parent must not be null, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    missingId: {
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // The bar is wrapped before the other lookups; if a later view is missing, this nested
      // binding is dropped along with the exception.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.about_us_logo;
      ImageView aboutUsLogo = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsLogo == null) {
        break missingId;
      }

      id = R.id.about_us_version_tv;
      TextView aboutUsVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsVersionTv == null) {
        break missingId;
      }

      id = R.id.tv_has_update;
      TextView tvHasUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvHasUpdate == null) {
        break missingId;
      }

      id = R.id.bt_check_update;
      TextView btCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btCheckUpdate == null) {
        break missingId;
      }

      id = R.id.about_us_service_agreement_tv;
      TextView aboutUsServiceAgreementTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsServiceAgreementTv == null) {
        break missingId;
      }

      id = R.id.about_us_privacy_policy_tv;
      TextView aboutUsPrivacyPolicyTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsPrivacyPolicyTv == null) {
        break missingId;
      }

      // Example: if about_us_score_tv is absent, the seven lookups above have passed, id stays
      // R.id.about_us_score_tv, and the views below are never searched.
      id = R.id.about_us_score_tv;
      TextView aboutUsScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsScoreTv == null) {
        break missingId;
      }

      id = R.id.test_upload_logan;
      TextView testUploadLogan = ViewBindings.findChildViewById(rootView, id);
      if (testUploadLogan == null) {
        break missingId;
      }

      id = R.id.test_upload_tv;
      TextView testUploadTv = ViewBindings.findChildViewById(rootView, id);
      if (testUploadTv == null) {
        break missingId;
      }

      id = R.id.test_send_tv;
      TextView testSendTv = ViewBindings.findChildViewById(rootView, id);
      if (testSendTv == null) {
        break missingId;
      }

      id = R.id.test_live_watch;
      TextView testLiveWatch = ViewBindings.findChildViewById(rootView, id);
      if (testLiveWatch == null) {
        break missingId;
      }

      id = R.id.test_live_publish;
      TextView testLivePublish = ViewBindings.findChildViewById(rootView, id);
      if (testLivePublish == null) {
        break missingId;
      }

      id = R.id.test_switch_use_livekit;
      TextView testSwitchUseLivekit = ViewBindings.findChildViewById(rootView, id);
      if (testSwitchUseLivekit == null) {
        break missingId;
      }

      return new ActivityAboutUsBinding((LinearLayout) rootView, binding_flActionBar, aboutUsLogo, aboutUsVersionTv, tvHasUpdate, btCheckUpdate, aboutUsServiceAgreementTv, aboutUsPrivacyPolicyTv, aboutUsScoreTv, testUploadLogan, testUploadTv, testSendTv, testLiveWatch, testLivePublish, testSwitchUseLivekit);
    }
    // Turns the failing int id into its full resource name; this runs only after a break, never
    // after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the interned StringScrambler.scramble result followed by that resource name,
    // so it always ends with the name of the missing view.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
