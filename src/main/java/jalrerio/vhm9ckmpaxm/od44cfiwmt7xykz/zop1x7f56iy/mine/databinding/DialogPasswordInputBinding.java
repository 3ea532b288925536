/*
 * Binds the dialog_password_input layout into direct references: a ConstraintLayout root, an
 * EditText, two LinearLayouts, four TextViews and a plain View. An instance is obtained from
 * inflate or bind. bind resolves all eight children by id before calling the private constructor,
 * and otherwise throws a NullPointerException with the missing resource name appended. The fields
 * are final and fixed to the tree passed to bind.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.app.client.module.mine.R;

/**
 * Works like the other bindings in this package but carries no action bar, so every field is a
 * direct view.
 */
public final class DialogPasswordInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final TextView popCancelTv;

  @NonNull
  public final TextView popContentTv;

  @NonNull
  public final TextView popSureTv;

  @NonNull
  public final TextView popTitle;

  /**
   * Typed only as View, so any widget with id v_line satisfies the lookup.
   */
  @NonNull
  public final View vLine;

  private DialogPasswordInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etPassword, @NonNull LinearLayout llButtons,
      @NonNull LinearLayout llPassword, @NonNull TextView popCancelTv,
      @NonNull TextView popContentTv, @NonNull TextView popSureTv, @NonNull TextView popTitle,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.llButtons = llButtons;
    this.llPassword = llPassword;
    this.popCancelTv = popCancelTv;
    this.popContentTv = popContentTv;
    this.popSureTv = popSureTv;
    this.popTitle = popTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent leaves the root unattached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, because the view is added with addView
    // only after inflation.
    View root = inflater.inflate(R.layout.dialog_password_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Eight lookups run in field order. For example, if only pop_title and v_line were missing,
    // pop_title, checked seventh, would be named.
    missingId: {
      id = R.id.et_password;
      // The EditText type is taken from the local variable. A view of another class under
      // et_password would throw a ClassCastException here rather than fall through to the break.
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.pop_cancel_tv;
      TextView popCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (popCancelTv == null) {
        break missingId;
      }

      id = R.id.pop_content_tv;
      TextView popContentTv = ViewBindings.findChildViewById(rootView, id);
      if (popContentTv == null) {
        break missingId;
      }

      id = R.id.pop_sure_tv;
      TextView popSureTv = ViewBindings.findChildViewById(rootView, id);
      if (popSureTv == null) {
        break missingId;
      }

      id = R.id.pop_title;
      TextView popTitle = ViewBindings.findChildViewById(rootView, id);
      if (popTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last check and runs only once all eight children exist.
      return new DialogPasswordInputBinding((ConstraintLayout) rootView, etPassword, llButtons,
          llPassword, popCancelTv, popContentTv, popSureTv, popTitle, vLine);
    }
    // id holds the lookup that returned null, and its resource name is appended to the
    // StringScrambler.scramble result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
			       .intern().concat(missingId));
  }
}
