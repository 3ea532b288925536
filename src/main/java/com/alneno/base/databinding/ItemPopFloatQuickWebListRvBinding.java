/*
 * Inflates item_pop_float_quick_web_list_rv and exposes a close control, an image and a text view
 * over a LinearLayout root. The parent-less inflate delegates to the three-argument form. That
 * form inflates without attaching, optionally adds the root to parent, and passes the root to
 * bind. bind looks up the three ids in order and throws NullPointerException ending with the
 * resource name of the first one missing. On success it casts the root to LinearLayout.
 */
package com.alneno.base.databinding;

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

import com.alneno.base.R;

public final class ItemPopFloatQuickWebListRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as LinearLayout, not a button type, so the view under bt_close must be a LinearLayout
   * or the assignment in bind fails.
   */
  @NonNull
  public final LinearLayout btClose;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  private ItemPopFloatQuickWebListRvBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btClose, @NonNull ImageView iv, @NonNull TextView tv) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.iv = iv;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopFloatQuickWebListRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopFloatQuickWebListRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item root, so bind searches the item and not the
    // parent.
    View root = inflater.inflate(R.layout.item_pop_float_quick_web_list_rv, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopFloatQuickWebListRvBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // The first null lookup breaks out with id still set; the code after this block is reached
    // only on that failure.
    missingId: {
      id = R.id.bt_close;
      LinearLayout btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all three lookups succeed.
      return new ItemPopFloatQuickWebListRvBinding((LinearLayout) rootView, btClose, iv, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
        .intern()
        .concat(missingId));
  }
}
