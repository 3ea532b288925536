/*
 * Binds the pop_boot_error layout, a ConstraintLayout holding one ImageView and three TextViews
 * under pop_boot_error_iv, pop_boot_error_reenter_tv, pop_boot_error_retry_tv and
 * pop_boot_error_tip_tv. inflate produces the tree, and bind resolves all four children before the
 * private constructor runs, so a returned binding has every field set and getRoot gives the
 * ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;

@SuppressWarnings("all")
public final class PopBootErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView popBootErrorIv;

  @NonNull
  public final TextView popBootErrorReenterTv;

  @NonNull
  public final TextView popBootErrorRetryTv;

  @NonNull
  public final TextView popBootErrorTipTv;

  private PopBootErrorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView popBootErrorIv,
      @NonNull TextView popBootErrorReenterTv, @NonNull TextView popBootErrorRetryTv,
      @NonNull TextView popBootErrorTipTv) {
    this.rootView = rootView;
    this.popBootErrorIv = popBootErrorIv;
    this.popBootErrorReenterTv = popBootErrorReenterTv;
    this.popBootErrorRetryTv = popBootErrorRetryTv;
    this.popBootErrorTipTv = popBootErrorTipTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is not attached and gets no layout params from a container.
   */
  @NonNull
  public static PopBootErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout params during inflation; when attachToParent is
   * true the root is then added by addView, which requires a non-null parent.
   */
  @NonNull
  public static PopBootErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_boot_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The four lookups follow field order; if retry_tv is the first missing child, id is
   * R.id.pop_boot_error_retry_tv at the break, and tip_tv is not searched.
   */
  @NonNull
  public static PopBootErrorBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the id that was not found.
    int id;
    missingId: {
      id = R.id.pop_boot_error_iv;
      ImageView popBootErrorIv = ViewBindings.findChildViewById(rootView, id);
      if (popBootErrorIv == null) {
        break missingId;
      }

      id = R.id.pop_boot_error_reenter_tv;
      TextView popBootErrorReenterTv = ViewBindings.findChildViewById(rootView, id);
      if (popBootErrorReenterTv == null) {
        break missingId;
      }

      id = R.id.pop_boot_error_retry_tv;
      TextView popBootErrorRetryTv = ViewBindings.findChildViewById(rootView, id);
      if (popBootErrorRetryTv == null) {
        break missingId;
      }

      id = R.id.pop_boot_error_tip_tv;
      TextView popBootErrorTipTv = ViewBindings.findChildViewById(rootView, id);
      if (popBootErrorTipTv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new PopBootErrorBinding((ConstraintLayout) rootView, popBootErrorIv,
          popBootErrorReenterTv, popBootErrorRetryTv, popBootErrorTipTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
