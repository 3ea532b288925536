/*
 * Wraps an inflated layout_group_notice_empty view tree, giving typed access to its root
 * ConstraintLayout, one ImageView and one TextView. Callers either inflate the layout, which hands
 * the new root to bind, or call bind on a root that is already inflated; bind finds each child by
 * id and builds the instance only when all are found.
 */
package app.client.messenger.module.chat.databinding;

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

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/** View binding for the layout {@code layout_group_notice_empty}. */
public final class LayoutGroupNoticeEmptyBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the view it receives to
   * ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /** Reference {@code id}: {@code no_data_iv} */
  @NonNull
  public final ImageView noDataIv;

  /** Reference {@code id}: {@code no_data_tv} */
  @NonNull
  public final TextView noDataTv;

  /**
   * Private, so bind is the only way to build an instance, and both child fields are therefore
   * non-null.
   */
  private LayoutGroupNoticeEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView noDataIv, @NonNull TextView noDataTv) {
    this.rootView = rootView;
    this.noDataIv = noDataIv;
    this.noDataTv = noDataTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupNoticeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link LayoutGroupNoticeEmptyBinding}, adding it to {@code parent} when
   * {@code attachToParent} is set.
   */
  @NonNull
  public static LayoutGroupNoticeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it, while false keeps the
    // returned view the layout's own root rather than parent; parent must be non-null when
    // attachToParent is true because addView is then called on it.
    View root = inflater.inflate(R.layout.layout_group_notice_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupNoticeEmptyBinding bind(@NonNull View rootView) {
        String missingId;
        int id;
    // Children are looked up in order, and the first missing id throws NullPointerException with
    // that id's resource name appended to its message, so later ids are not checked.
    id = R.id.no_data_iv;
    ImageView noDataIv = ViewBindings.findChildViewById(rootView, id);
    if (noDataIv == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    id = R.id.no_data_tv;
    TextView noDataTv = ViewBindings.findChildViewById(rootView, id);
    if (noDataTv == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    return new LayoutGroupNoticeEmptyBinding((ConstraintLayout) rootView, noDataIv, noDataTv);
  }
}
