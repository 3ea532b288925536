/*
 * Binds the pop_chat_link_modify layout: a LinearLayout root holding a title, two EditText fields,
 * cancel and save TextViews and a line view. inflate builds the view tree and passes its root to
 * bind, which resolves the six children by id in field order. The binding is constructed only when
 * every child is present, so each public field is non-null once an instance exists.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/** View binding for the layout {@code pop_chat_link_modify}. */
public final class PopChatLinkModifyBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Reference {@code id}: {@code bt_cancel} */
  @NonNull
  public final TextView btCancel;

  /** Reference {@code id}: {@code bt_save} */
  @NonNull
  public final TextView btSave;

  /** Reference {@code id}: {@code et_name} */
  @NonNull
  public final EditText etName;

  /** Reference {@code id}: {@code et_url} */
  @NonNull
  public final EditText etUrl;

  /** Reference {@code id}: {@code tv_title} */
  @NonNull
  public final TextView tvTitle;

  /** Reference {@code id}: {@code v_line} */
  @NonNull
  public final View vLine;

  /**
   * Only bind calls this, after all six lookups have succeeded.
   */
  private PopChatLinkModifyBinding(@NonNull LinearLayout rootView, @NonNull TextView btCancel,
      @NonNull TextView btSave, @NonNull EditText etName, @NonNull EditText etUrl,
      @NonNull TextView tvTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSave = btSave;
    this.etName = etName;
    this.etUrl = etUrl;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopChatLinkModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view is created without parent layout
    // params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link PopChatLinkModifyBinding}, adding it to {@code parent} when
   * {@code attachToParent} is set.
   */
  @NonNull
  public static PopChatLinkModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself; attaching,
    // when requested, is done afterwards by addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.pop_chat_link_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopChatLinkModifyBinding bind(@NonNull View rootView) {
        String missingId;
        int id;
    // Lookups run in the order bt_cancel, bt_save, et_name, et_url, tv_title, v_line;
    // findChildViewById searches below rootView, and the first id not found ends bind with a
    // NullPointerException that has that id's resource name appended.
    id = R.id.bt_cancel;
    TextView btCancel = ViewBindings.findChildViewById(rootView, id);
    if (btCancel == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    id = R.id.bt_save;
    TextView btSave = ViewBindings.findChildViewById(rootView, id);
    if (btSave == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    id = R.id.et_name;
    EditText etName = ViewBindings.findChildViewById(rootView, id);
    if (etName == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    id = R.id.et_url;
    EditText etUrl = ViewBindings.findChildViewById(rootView, id);
    if (etUrl == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    id = R.id.tv_title;
    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvTitle == null) {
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
    // The cast runs only after all lookups pass, so a root that is not a LinearLayout fails with
    // ClassCastException rather than the missing-id exception.
    return new PopChatLinkModifyBinding((LinearLayout) rootView, btCancel, btSave, etName, etUrl,
        tvTitle, vLine);
  }
}
