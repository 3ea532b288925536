/*
 * Holds typed references to the views of the activity_network_detection layout so callers need no
 * repeated findViewById calls. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up each child id in a fixed order, wraps the included action bar in its own
 * ActionBarBinding, and returns an instance only when every view is found. A missing id stops the
 * lookup at that point and raises a NullPointerException naming it. The fields are final, so a
 * binding always reflects the tree it was built from.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;

public final class ActivityNetworkDetectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btNext;

  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final RecyclerView rvNetworkDetection;

  @NonNull
  public final TextView tvEnterprise;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvType;

  private ActivityNetworkDetectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btNext, @NonNull ActionBarBinding flActionBar, @NonNull ImageView ivImg,
      @NonNull RecyclerView rvNetworkDetection, @NonNull TextView tvEnterprise,
      @NonNull TextView tvResult, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.flActionBar = flActionBar;
    this.ivImg = ivImg;
    this.rvNetworkDetection = rvNetworkDetection;
    this.tvEnterprise = tvEnterprise;
    this.tvResult = tvResult;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetworkDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means no layout params from a parent are applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_network_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkDetectionBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first id in lookup
    // order that was not found.
    int id;
    missingId: {
      id = R.id.bt_next;
      TextView btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.rv_network_detection;
      RecyclerView rvNetworkDetection = ViewBindings.findChildViewById(rootView, id);
      if (rvNetworkDetection == null) {
        break missingId;
      }

      id = R.id.tv_enterprise;
      TextView tvEnterprise = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterprise == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new ActivityNetworkDetectionBinding((ConstraintLayout) rootView, btNext,
          binding_flActionBar, ivImg, rvNetworkDetection, tvEnterprise, tvResult, tvType);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // and the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
