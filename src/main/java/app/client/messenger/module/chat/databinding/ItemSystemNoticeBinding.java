/*
 * Gives typed access to the views of the item_system_notice layout: a ConstraintLayout root
 * holding one ImageView and four TextViews. Both inflate overloads build the layout and pass its
 * root to bind. bind resolves every child by id in a fixed order before the private constructor
 * stores them, and it also works on a root inflated elsewhere. The references are final, so a
 * binding stays tied to the views it was built from.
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

public final class ItemSystemNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a TextView, so the view found under R.id.checkBox must be a TextView or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final TextView checkBox;

  @NonNull
  public final ImageView itemSystemNoticeContentIv;

  @NonNull
  public final TextView itemSystemNoticeContentTv;

  @NonNull
  public final TextView itemSystemNoticeTimeTv;

  @NonNull
  public final TextView itemSystemNoticeTitleTv;

  private ItemSystemNoticeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView checkBox,
      @NonNull ImageView itemSystemNoticeContentIv, @NonNull TextView itemSystemNoticeContentTv,
      @NonNull TextView itemSystemNoticeTimeTv, @NonNull TextView itemSystemNoticeTitleTv) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.itemSystemNoticeContentIv = itemSystemNoticeContentIv;
    this.itemSystemNoticeContentTv = itemSystemNoticeContentTv;
    this.itemSystemNoticeTimeTv = itemSystemNoticeTimeTv;
    this.itemSystemNoticeTitleTv = itemSystemNoticeTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is deferred to addView so that the
    // inflater returns the layout root, not the parent, for bind.
    View root = inflater.inflate(R.layout.item_system_notice, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemNoticeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by resource name.
    int id;
    // The first null lookup breaks out with id still naming it. If checkBox resolves but
    // item_system_notice_content_iv does not, the last three lookups are skipped and the message
    // names item_system_notice_content_iv.
    missingId: {
      id = R.id.checkBox;
      TextView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.item_system_notice_content_iv;
      ImageView itemSystemNoticeContentIv = ViewBindings.findChildViewById(rootView, id);
      if (itemSystemNoticeContentIv == null) {
        break missingId;
      }

      id = R.id.item_system_notice_content_tv;
      TextView itemSystemNoticeContentTv = ViewBindings.findChildViewById(rootView, id);
      if (itemSystemNoticeContentTv == null) {
        break missingId;
      }

      id = R.id.item_system_notice_time_tv;
      TextView itemSystemNoticeTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemSystemNoticeTimeTv == null) {
        break missingId;
      }

      id = R.id.item_system_notice_title_tv;
      TextView itemSystemNoticeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemSystemNoticeTitleTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemSystemNoticeBinding((ConstraintLayout) rootView, checkBox,
          itemSystemNoticeContentIv, itemSystemNoticeContentTv, itemSystemNoticeTimeTv,
          itemSystemNoticeTitleTv);
    }
    // The failed id becomes its full resource name, which is appended to the
    // StringScrambler.scramble prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
