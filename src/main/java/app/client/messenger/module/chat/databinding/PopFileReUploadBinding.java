/*
 * Binds the pop_file_re_upload layout, a LinearLayout root with a re-upload TextView and a cancel
 * TextView. inflate creates the tree and passes the root to bind, which resolves both children by
 * id and returns a binding only when both exist.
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

/** View binding for the layout {@code pop_file_re_upload}. */
public final class PopFileReUploadBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Reference {@code id}: {@code bt_cancel} */
  @NonNull
  public final TextView btCancel;

  /** Reference {@code id}: {@code bt_re_upload} */
  @NonNull
  public final TextView btReUpload;

  private PopFileReUploadBinding(@NonNull LinearLayout rootView, @NonNull TextView btCancel,
      @NonNull TextView btReUpload) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btReUpload = btReUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopFileReUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false), giving a detached view with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link PopFileReUploadBinding}, adding it to {@code parent} when
   * {@code attachToParent} is set.
   */
  @NonNull
  public static PopFileReUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the layout root for bind; with attachToParent
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.pop_file_re_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopFileReUploadBinding bind(@NonNull View rootView) {
        String missingId;
        int id;
    // bt_cancel is checked before bt_re_upload, and whichever is missing first throws
    // NullPointerException carrying its resource name, so a root lacking both reports bt_cancel.
    id = R.id.bt_cancel;
    TextView btCancel = ViewBindings.findChildViewById(rootView, id);
    if (btCancel == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    id = R.id.bt_re_upload;
    TextView btReUpload = ViewBindings.findChildViewById(rootView, id);
    if (btReUpload == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    return new PopFileReUploadBinding((LinearLayout) rootView, btCancel, btReUpload);
  }
}
