/*
 * Binds the pop_file_selector_change_dir layout, a LinearLayout root holding two TextViews,
 * bt_in_app and bt_in_file. inflate produces the tree and delegates to bind, which looks both
 * children up by id and constructs the binding only if both are found.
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

/** View binding for the layout {@code pop_file_selector_change_dir}. */
public final class PopFileSelectorChangeDirBinding implements ViewBinding {
  /**
   * View passed to bind, cast to LinearLayout and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Reference {@code id}: {@code bt_in_app} */
  @NonNull
  public final TextView btInApp;

  /** Reference {@code id}: {@code bt_in_file} */
  @NonNull
  public final TextView btInFile;

  /**
   * Private; bind is the only caller and runs it after both lookups succeed, so neither TextView
   * field is null.
   */
  private PopFileSelectorChangeDirBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btInApp, @NonNull TextView btInFile) {
    this.rootView = rootView;
    this.btInApp = btInApp;
    this.btInFile = btInFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopFileSelectorChangeDirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link PopFileSelectorChangeDirBinding}, adding it to {@code parent} when
   * {@code attachToParent} is set.
   */
  @NonNull
  public static PopFileSelectorChangeDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the layout root rather than parent; attaching, if
    // asked for, is a separate addView that needs parent to be non-null.
    View root = inflater.inflate(R.layout.pop_file_selector_change_dir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopFileSelectorChangeDirBinding bind(@NonNull View rootView) {
        String missingId;
        int id;
    // bt_in_app is resolved first; if it is absent, bind throws NullPointerException with its
    // resource name at the end of the message and never looks for bt_in_file.
    id = R.id.bt_in_app;
    TextView btInApp = ViewBindings.findChildViewById(rootView, id);
    if (btInApp == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    id = R.id.bt_in_file;
    TextView btInFile = ViewBindings.findChildViewById(rootView, id);
    if (btInFile == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    return new PopFileSelectorChangeDirBinding((LinearLayout) rootView, btInApp, btInFile);
  }
}
