/*
 * Typed view holder for activity_login. inflate builds the layout without attaching it and passes
 * its root to bind, which looks up 28 child views by id in a fixed order. bind constructs the
 * binding only if every one is found; any missing id ends in a NullPointerException naming that
 * id's resource, so callers get either a fully filled binding or none. The root must be a
 * ConstraintLayout. All fields are final and set once in the private constructor, so a binding
 * refers to one inflated view tree for its whole life.
 */
package com.alneno.login.databinding;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.google.android.material.tabs.TabLayout;
import com.alneno.base.view.custom.ClearEditText;
import com.alneno.base.view.custom.EditTextShowAndHideBtn;
import com.alneno.login.R;
import com.alneno.login.view.CaptchaView;
import com.alneno.login.view.SpecialTextView;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds the child view with the matching id, typed as bind looks it up.
   * Field names are the ids in camel case: area_et_pass becomes areaEtPass, and changeCode stays
   * changeCode.
   */
  @NonNull
  public final LinearLayout areaEtPass;

  @NonNull
  public final LinearLayout areaEtPhone;

  /**
   * Declared as plain View, so a view of any class under area_server satisfies bind.
   */
  @NonNull
  public final View areaServer;

  @NonNull
  public final TextView btChange;

  @NonNull
  public final TextView btForget;

  @NonNull
  public final TextView btNext;

  @NonNull
  public final TextView btServerChange;

  @NonNull
  public final TextView btVerify;

  @NonNull
  public final TextView changeCode;

  @NonNull
  public final ImageView emailRightArrowIv;

  /**
   * etCode is a plain EditText, while etPass and etPhone below use the EditTextShowAndHideBtn and
   * ClearEditText subclasses from the base module.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditTextShowAndHideBtn etPass;

  @NonNull
  public final ClearEditText etPhone;

  /**
   * CaptchaView and, further down, SpecialTextView come from this module's own view package.
   */
  @NonNull
  public final CaptchaView imCode;

  @NonNull
  public final ImageView ivBgTop;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final RelativeLayout rlChangePassVerify;

  @NonNull
  public final NestedScrollView svView;

  @NonNull
  public final TabLayout tl;

  @NonNull
  public final SpecialTextView tvAgree;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvPhoneCode;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvRememberPassword;

  @NonNull
  public final TextView tvServer;

  @NonNull
  public final TextView tvServerTitle;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvWelcome;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores the references.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout areaEtPass,
      @NonNull LinearLayout areaEtPhone, @NonNull View areaServer, @NonNull TextView btChange,
      @NonNull TextView btForget, @NonNull TextView btNext, @NonNull TextView btServerChange,
      @NonNull TextView btVerify, @NonNull TextView changeCode, @NonNull ImageView emailRightArrowIv,
      @NonNull EditText etCode, @NonNull EditTextShowAndHideBtn etPass,
      @NonNull ClearEditText etPhone, @NonNull CaptchaView imCode, @NonNull ImageView ivBgTop,
      @NonNull LinearLayout llCode, @NonNull RelativeLayout rlChangePassVerify,
      @NonNull NestedScrollView svView, @NonNull TabLayout tl, @NonNull SpecialTextView tvAgree,
      @NonNull TextView tvCompany, @NonNull TextView tvPhoneCode, @NonNull TextView tvRegister,
      @NonNull TextView tvRememberPassword, @NonNull TextView tvServer,
      @NonNull TextView tvServerTitle, @NonNull TextView tvVersion, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.areaEtPass = areaEtPass;
    this.areaEtPhone = areaEtPhone;
    this.areaServer = areaServer;
    this.btChange = btChange;
    this.btForget = btForget;
    this.btNext = btNext;
    this.btServerChange = btServerChange;
    this.btVerify = btVerify;
    this.changeCode = changeCode;
    this.emailRightArrowIv = emailRightArrowIv;
    this.etCode = etCode;
    this.etPass = etPass;
    this.etPhone = etPhone;
    this.imCode = imCode;
    this.ivBgTop = ivBgTop;
    this.llCode = llCode;
    this.rlChangePassVerify = rlChangePassVerify;
    this.svView = svView;
    this.tl = tl;
    this.tvAgree = tvAgree;
    this.tvCompany = tvCompany;
    this.tvPhoneCode = tvPhoneCode;
    this.tvRegister = tvRegister;
    this.tvRememberPassword = tvRememberPassword;
    this.tvServer = tvServer;
    this.tvServerTitle = tvServerTitle;
    this.tvVersion = tvVersion;
    this.tvWelcome = tvWelcome;
  }

  /**
   * Returns the same root view that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. When attachToParent is true the root is added
    // afterwards, which requires parent to be non-null. Either way the root then goes through
    // bind, so the lookups always run.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block is left early it still holds the id that was not
    // found.
    int id;
    // Labeled block: each failed lookup breaks to the error path after it, and the return at its
    // end runs only when all 28 lookups succeed.
    missingId: {
      // Lookups run in this order, so when several views are missing, the first one in this
      // sequence is the one reported.
      id = R.id.area_et_pass;
      LinearLayout areaEtPass = ViewBindings.findChildViewById(rootView, id);
      if (areaEtPass == null) {
        break missingId;
      }

      id = R.id.area_et_phone;
      LinearLayout areaEtPhone = ViewBindings.findChildViewById(rootView, id);
      if (areaEtPhone == null) {
        break missingId;
      }

      id = R.id.area_server;
      // findChildViewById returns null when no view under the root has this id, and its result is
      // assigned to the declared type.
      View areaServer = ViewBindings.findChildViewById(rootView, id);
      if (areaServer == null) {
        break missingId;
      }

      id = R.id.bt_change;
      TextView btChange = ViewBindings.findChildViewById(rootView, id);
      if (btChange == null) {
        break missingId;
      }

      id = R.id.bt_forget;
      TextView btForget = ViewBindings.findChildViewById(rootView, id);
      if (btForget == null) {
        break missingId;
      }

      id = R.id.bt_next;
      TextView btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_server_change;
      TextView btServerChange = ViewBindings.findChildViewById(rootView, id);
      if (btServerChange == null) {
        break missingId;
      }

      id = R.id.bt_verify;
      TextView btVerify = ViewBindings.findChildViewById(rootView, id);
      if (btVerify == null) {
        break missingId;
      }

      id = R.id.changeCode;
      TextView changeCode = ViewBindings.findChildViewById(rootView, id);
      if (changeCode == null) {
        break missingId;
      }

      id = R.id.email_right_arrow_iv;
      ImageView emailRightArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (emailRightArrowIv == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_pass;
      // If the view under et_pass is of another class, assigning it here throws ClassCastException
      // instead of reaching the missing-id error.
      EditTextShowAndHideBtn etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.et_phone;
      ClearEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.imCode;
      CaptchaView imCode = ViewBindings.findChildViewById(rootView, id);
      if (imCode == null) {
        break missingId;
      }

      id = R.id.iv_bg_top;
      ImageView ivBgTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBgTop == null) {
        break missingId;
      }

      id = R.id.ll_code;
      LinearLayout llCode = ViewBindings.findChildViewById(rootView, id);
      if (llCode == null) {
        break missingId;
      }

      id = R.id.rl_change_pass_verify;
      RelativeLayout rlChangePassVerify = ViewBindings.findChildViewById(rootView, id);
      if (rlChangePassVerify == null) {
        break missingId;
      }

      id = R.id.sv_view;
      NestedScrollView svView = ViewBindings.findChildViewById(rootView, id);
      if (svView == null) {
        break missingId;
      }

      id = R.id.tl;
      TabLayout tl = ViewBindings.findChildViewById(rootView, id);
      if (tl == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      SpecialTextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_phone_code;
      TextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCode == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_remember_password;
      TextView tvRememberPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvRememberPassword == null) {
        break missingId;
      }

      id = R.id.tv_server;
      TextView tvServer = ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }

      id = R.id.tv_server_title;
      TextView tvServerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServerTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Last lookup; getting past it means every id was present.
      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout. The
      // arguments follow the constructor's parameter order.
      return new ActivityLoginBinding((ConstraintLayout) rootView, areaEtPass, areaEtPhone, areaServer,
          btChange, btForget, btNext, btServerChange, btVerify, changeCode, emailRightArrowIv,
          etCode, etPass, etPhone, imCode, ivBgTop, llCode, rlChangePassVerify, svView, tl, tvAgree,
          tvCompany, tvPhoneCode, tvRegister, tvRememberPassword, tvServer, tvServerTitle,
          tvVersion, tvWelcome);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a scrambled prefix followed by the resource name, so a layout lacking any of
    // the 28 views fails when it is bound, not when the view is first used.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
