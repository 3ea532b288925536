/*
 * Binds the views of the activity_qr_code layout: an included action bar, the group avatar and its
 * background view, the QR image inside its own ConstraintLayout background, a rectangle view,
 * download and share images, the group name, and two tip texts. bind looks up all eleven children
 * in field order and wraps the action bar view in an ActionBarBinding. It builds the instance only
 * once every lookup has returned a view. The first id not found stops the search and is named in
 * the NullPointerException message. Callers reach the tree through getRoot and the children
 * through the public final fields.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;

public final class ActivityQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final ImageView groupAvatar;

  /**
   * Typed only as View, so nothing beyond View methods is available on it without a cast.
   */
  @NonNull
  public final View qrAvatarBg;

  @NonNull
  public final AppCompatImageView qrCode;

  /**
   * A ConstraintLayout nested under the root, and a different object from rootView even though
   * both have the same type.
   */
  @NonNull
  public final ConstraintLayout qrCodeBg;

  @NonNull
  public final View qrCodeRectangle;

  @NonNull
  public final AppCompatImageView qrDownload;

  @NonNull
  public final AppCompatTextView qrGroupName;

  @NonNull
  public final TextView qrScanTipTv;

  @NonNull
  public final AppCompatImageView qrShare;

  @NonNull
  public final AppCompatTextView qrTips;

  private ActivityQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding flActionBar, @NonNull ImageView groupAvatar,
      @NonNull View qrAvatarBg, @NonNull AppCompatImageView qrCode,
      @NonNull ConstraintLayout qrCodeBg, @NonNull View qrCodeRectangle,
      @NonNull AppCompatImageView qrDownload, @NonNull AppCompatTextView qrGroupName,
      @NonNull TextView qrScanTipTv, @NonNull AppCompatImageView qrShare,
      @NonNull AppCompatTextView qrTips) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.groupAvatar = groupAvatar;
    this.qrAvatarBg = qrAvatarBg;
    this.qrCode = qrCode;
    this.qrCodeBg = qrCodeBg;
    this.qrCodeRectangle = qrCodeRectangle;
    this.qrDownload = qrDownload;
    this.qrGroupName = qrGroupName;
    this.qrScanTipTv = qrScanTipTv;
    this.qrShare = qrShare;
    this.qrTips = qrTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView gives the same tree as letting the
    // inflater attach. It also keeps the returned view as the root rather than the parent. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path,
    // with id still set to the lookup that failed.
    missingId: {
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // Runs only after the view was found, so ActionBarBinding.bind never receives null here.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.group_avatar;
      ImageView groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      id = R.id.qr_avatar_bg;
      View qrAvatarBg = ViewBindings.findChildViewById(rootView, id);
      if (qrAvatarBg == null) {
        break missingId;
      }

      id = R.id.qr_code;
      AppCompatImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qr_code_bg;
      // Lookup by id also searches inside nested layouts such as this one, because
      // findChildViewById descends through the whole tree below the root.
      ConstraintLayout qrCodeBg = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeBg == null) {
        break missingId;
      }

      id = R.id.qr_code_rectangle;
      View qrCodeRectangle = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeRectangle == null) {
        break missingId;
      }

      id = R.id.qr_download;
      AppCompatImageView qrDownload = ViewBindings.findChildViewById(rootView, id);
      if (qrDownload == null) {
        break missingId;
      }

      id = R.id.qr_group_name;
      AppCompatTextView qrGroupName = ViewBindings.findChildViewById(rootView, id);
      if (qrGroupName == null) {
        break missingId;
      }

      id = R.id.qr_scan_tip_tv;
      TextView qrScanTipTv = ViewBindings.findChildViewById(rootView, id);
      if (qrScanTipTv == null) {
        break missingId;
      }

      id = R.id.qr_share;
      AppCompatImageView qrShare = ViewBindings.findChildViewById(rootView, id);
      if (qrShare == null) {
        break missingId;
      }

      id = R.id.qr_tips;
      AppCompatTextView qrTips = ViewBindings.findChildViewById(rootView, id);
      if (qrTips == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two of the same type, such as
      // qrDownload and qrShare, would still compile and bind the wrong views.
      return new ActivityQrCodeBinding((ConstraintLayout) rootView, binding_flActionBar, groupAvatar,
          qrAvatarBg, qrCode, qrCodeBg, qrCodeRectangle, qrDownload, qrGroupName, qrScanTipTv,
          qrShare, qrTips);
    }
    // Example: if qr_share is missing, every earlier lookup passed, id equals R.id.qr_share, and
    // the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
