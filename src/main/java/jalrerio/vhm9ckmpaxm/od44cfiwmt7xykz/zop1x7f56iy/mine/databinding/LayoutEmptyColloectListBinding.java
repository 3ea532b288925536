/*
 * Binds layout_empty_colloect_list, which exposes no child views, so the binding holds only its
 * ConstraintLayout root. inflate creates the tree and passes its root to bind, which wraps it.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringScrambler;

import com.app.client.module.mine.R;

public final class LayoutEmptyColloectListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutEmptyColloectListBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyColloectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyColloectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the call returns the inflated root rather than parent.
    // attachToParent true requires a non-null parent, since the root is then added with addView.
    View root = inflater.inflate(R.layout.layout_empty_colloect_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyColloectListBinding bind(@NonNull View rootView) {
    // Null input throws NullPointerException before any cast. A root of a class other than
    // ConstraintLayout reaches the next line and throws ClassCastException there.
    if (rootView == null) {
      throw new NullPointerException(StringScrambler.scramble("").intern());
    }
    return new LayoutEmptyColloectListBinding((ConstraintLayout) rootView);
  }
}
