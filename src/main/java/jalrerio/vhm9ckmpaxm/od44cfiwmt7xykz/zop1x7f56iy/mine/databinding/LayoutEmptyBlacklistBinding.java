/*
 * Binds layout_empty_blacklist, which exposes no child views, so the binding holds only its
 * ConstraintLayout root. inflate builds the tree, and bind only checks the root and wraps it.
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

public final class LayoutEmptyBlacklistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutEmptyBlacklistBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent. When
    // attachToParent is true, parent must be non-null for the addView call that follows.
    View root = inflater.inflate(R.layout.layout_empty_blacklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBlacklistBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException here. A non-null root that is not a ConstraintLayout
    // passes this check but fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException(StringScrambler.scramble("").intern());
    }
    return new LayoutEmptyBlacklistBinding((ConstraintLayout) rootView);
  }
}
