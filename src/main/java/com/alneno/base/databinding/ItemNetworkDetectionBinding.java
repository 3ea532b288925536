/*
 * Inflates item_network_detection and gathers seven typed child views, among them a progress bar
 * and a RecyclerView, under a LinearLayout root. Both inflate overloads finish in the
 * three-argument form. That form inflates unattached, optionally adds the root to parent, and
 * hands the root to bind. bind looks up the ids in a fixed order, from iv_arrow through tv_wait,
 * and stops at the first absent one. It then throws NullPointerException whose message ends with
 * that view's resource name. A finished binding lets callers reach every view without further
 * lookups.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;

public final class ItemNetworkDetectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Only the RecyclerView view is referenced here; its adapter and layout manager are not set by
   * this class.
   */
  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWait;

  private ItemNetworkDetectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivStatus, @NonNull LinearLayout llTitle, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvContent, @NonNull TextView tvTitle, @NonNull TextView tvWait) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivStatus = ivStatus;
    this.llTitle = llTitle;
    this.pbLoading = pbLoading;
    this.rvContent = rvContent;
    this.tvTitle = tvTitle;
    this.tvWait = tvWait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNetworkDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching gives a standalone root that the caller places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNetworkDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the item root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_network_detection, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNetworkDetectionBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Seven lookups share this block; any null one breaks out with id holding its id, and the
    // error path after the block runs only then.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      // Declared as ProgressBar, so a view of another class under pb_loading fails with
      // ClassCastException on assignment.
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_content;
      // The generic lookup is assigned to RecyclerView, so a view of another class under this id
      // fails with ClassCastException.
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_wait;
      TextView tvWait = ViewBindings.findChildViewById(rootView, id);
      if (tvWait == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven children have been found.
      return new ItemNetworkDetectionBinding((LinearLayout) rootView, ivArrow, ivStatus, llTitle,
          pbLoading, rvContent, tvTitle, tvWait);
    }
    // For example, a layout lacking tv_wait yields a message ending in a name of the form
    // package:id/tv_wait.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
        .intern()
        .concat(missingId));
  }
}
