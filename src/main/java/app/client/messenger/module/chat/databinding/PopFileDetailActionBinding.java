/*
 * Binds the pop_file_detail_action layout, a LinearLayout root with open, forward and cancel
 * TextViews and a divider view. Callers either inflate the layout, which hands its root to bind,
 * or call bind on an existing root. bind finds the four children by id in order and constructs the
 * binding only once every lookup has returned a view.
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

/** View binding for the layout {@code pop_file_detail_action}. */
public final class PopFileDetailActionBinding implements ViewBinding {
  /**
   * Root returned by getRoot; the cast in bind ties this binding to layouts whose root is a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /** Reference {@code id}: {@code bt_cancel} */
  @NonNull
  public final TextView btCancel;

  /** Reference {@code id}: {@code bt_forward} */
  @NonNull
  public final TextView btForward;

  /** Reference {@code id}: {@code bt_open} */
  @NonNull
  public final TextView btOpen;

  /** Reference {@code id}: {@code divider} */
  @NonNull
  public final View divider;

  /**
   * Private and reached only from bind, so all four view fields are non-null for any instance.
   */
  private PopFileDetailActionBinding(@NonNull LinearLayout rootView, @NonNull TextView btCancel,
      @NonNull TextView btForward, @NonNull TextView btOpen, @NonNull View divider) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btForward = btForward;
    this.btOpen = btOpen;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopFileDetailActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link PopFileDetailActionBinding}, adding it to {@code parent} when
   * {@code attachToParent} is set.
   */
  @NonNull
  public static PopFileDetailActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; attachToRoot false makes inflate return the
    // layout root, and addView then attaches it when attachToParent is set, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.pop_file_detail_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopFileDetailActionBinding bind(@NonNull View rootView) {
        String missingId;
        int id;
    // The order is bt_cancel, bt_forward, bt_open, divider; findChildViewById searches only views
    // below rootView, and the first id not found throws NullPointerException ending with its
    // resource name.
    id = R.id.bt_cancel;
    TextView btCancel = ViewBindings.findChildViewById(rootView, id);
    if (btCancel == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    id = R.id.bt_forward;
    TextView btForward = ViewBindings.findChildViewById(rootView, id);
    if (btForward == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    id = R.id.bt_open;
    TextView btOpen = ViewBindings.findChildViewById(rootView, id);
    if (btOpen == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    id = R.id.divider;
    View divider = ViewBindings.findChildViewById(rootView, id);
    if (divider == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    // Reached only when all four lookups have succeeded.
    return new PopFileDetailActionBinding((LinearLayout) rootView, btCancel, btForward, btOpen,
        divider);
  }
}
