/*
 * Binds the pop_contact_select_max_tips layout: a LinearLayout root with a content TextView, an OK
 * TextView and a line view. inflate produces the tree and passes it to bind, which resolves the
 * three children by id and builds the binding only when all three exist.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/** View binding for the layout {@code pop_contact_select_max_tips}. */
public final class PopContactSelectMaxTipsBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Reference {@code id}: {@code bt_ok} */
  @NonNull
  public final TextView btOk;

  /** Reference {@code id}: {@code tv_content} */
  @NonNull
  public final TextView tvContent;

  /** Reference {@code id}: {@code v_line} */
  @NonNull
  public final View vLine;

  private PopContactSelectMaxTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView btOk,
      @NonNull TextView tvContent, @NonNull View vLine) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.tvContent = tvContent;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopContactSelectMaxTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent for layout params and no
    // attachment.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link PopContactSelectMaxTipsBinding}, adding it to {@code parent} when
   * {@code attachToParent} is set.
   */
  @NonNull
  public static PopContactSelectMaxTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root that bind expects;
    // attaching is a separate addView on parent when requested.
    View root = inflater.inflate(R.layout.pop_contact_select_max_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopContactSelectMaxTipsBinding bind(@NonNull View rootView) {
        String missingId;
        int id;
    // Checks run bt_ok, tv_content, v_line; the first one missing throws NullPointerException with
    // that id's resource name appended to its message, and the rest are left unchecked.
    id = R.id.bt_ok;
    TextView btOk = ViewBindings.findChildViewById(rootView, id);
    if (btOk == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    id = R.id.tv_content;
    TextView tvContent = ViewBindings.findChildViewById(rootView, id);
    if (tvContent == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    id = R.id.v_line;
    View vLine = ViewBindings.findChildViewById(rootView, id);
    if (vLine == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    // The cast occurs after the lookups, so a root that is not a LinearLayout but has all children
    // present fails here with ClassCastException.
    return new PopContactSelectMaxTipsBinding((LinearLayout) rootView, btOk, tvContent, vLine);
  }
}
