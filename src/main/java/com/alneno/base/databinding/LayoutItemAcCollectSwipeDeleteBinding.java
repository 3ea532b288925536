/*
 * Binds the layout_item_ac_collect_swipe_delete layout, a LinearLayout root holding one
 * FrameLayout under bt_remove. Both inflate overloads lead into bind, which requires that child
 * and otherwise throws, so a constructed object never has a null btRemove.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;

@SuppressWarnings("all")
public final class LayoutItemAcCollectSwipeDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btRemove;

  private LayoutItemAcCollectSwipeDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btRemove) {
    this.rootView = rootView;
    this.btRemove = btRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This single-argument form passes no parent, so no layout params are taken from a container and
   * nothing is attached.
   */
  @NonNull
  public static LayoutItemAcCollectSwipeDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemAcCollectSwipeDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_ac_collect_swipe_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, id can only hold R.id.bt_remove when the break is taken, so the message
   * always names bt_remove.
   */
  @NonNull
  public static LayoutItemAcCollectSwipeDeleteBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the id that was not found.
    int id;
    missingId: {
      id = R.id.bt_remove;
      FrameLayout btRemove = ViewBindings.findChildViewById(rootView, id);
      if (btRemove == null) {
        break missingId;
      }

      return new LayoutItemAcCollectSwipeDeleteBinding((LinearLayout) rootView, btRemove);
    }
    // The full resource name of the missing id is appended to the StringScrambler prefix to build
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
