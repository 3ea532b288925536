/*
 * Wraps the inflated incoming-call popup layout, whose root is a LinearLayout, with typed
 * references to six child views plus area, which is the root itself. The inflate methods inflate
 * the layout and pass the root to bind, which can also be used on a view inflated elsewhere. bind
 * casts the root, then resolves each child id in a fixed order and returns a binding only when all
 * six lookups succeed; otherwise it throws with the resource name of the first missing id. Fields
 * are final and set once in the private constructor.
 */
package com.alneno.call.databinding;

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

import com.alneno.call.R;

public final class PopCallRequestReceiveBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, so getRoot returns that type rather than a FrameLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root view itself, assigned in bind without an id lookup, so area and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout area;

  @NonNull
  public final LinearLayout areaInfo;

  @NonNull
  public final ImageView btAnswer;

  @NonNull
  public final ImageView btHangup;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvNickname;

  /**
   * Private so instances come only from bind after its null checks.
   */
  private PopCallRequestReceiveBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout area,
      @NonNull LinearLayout areaInfo, @NonNull ImageView btAnswer, @NonNull ImageView btHangup,
      @NonNull ImageView ivHead, @NonNull TextView tvMode, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.area = area;
    this.areaInfo = areaInfo;
    this.btAnswer = btAnswer;
    this.btHangup = btHangup;
    this.ivHead = ivHead;
    this.tvMode = tvMode;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCallRequestReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCallRequestReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the popup root; parent only supplies layout
    // params and attaching happens below.
    View root = inflater.inflate(R.layout.pop_call_request_receive, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is used here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCallRequestReceiveBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // before any child id is checked.
      LinearLayout area = (LinearLayout) rootView;

      // Each following lookup sets id first, so a break leaves it on the missing view; if
      // bt_hangup is absent, two lookups succeed and id equals R.id.bt_hangup.
      id = R.id.area_info;
      LinearLayout areaInfo = ViewBindings.findChildViewById(rootView, id);
      if (areaInfo == null) {
        break missingId;
      }

      id = R.id.bt_answer;
      ImageView btAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btAnswer == null) {
        break missingId;
      }

      id = R.id.bt_hangup;
      ImageView btHangup = ViewBindings.findChildViewById(rootView, id);
      if (btHangup == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      // Reached only when all six lookups found their views.
      return new PopCallRequestReceiveBinding((LinearLayout) rootView, area, areaInfo, btAnswer,
          btHangup, ivHead, tvMode, tvNickname);
    }
    // Converts the missing view's id into its resource name so the exception message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
