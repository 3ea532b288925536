/*
 * Wraps the vs_right_tv_menu layout, whose root is one TextView exposed both through getRoot and
 * as tvRightSubtitle. inflate creates the layout and forwards its root to bind. bind throws on a
 * null root and then casts it, so there is no child search and no missing-id case.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;

public final class VsRightTvMenuBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvRightSubtitle;

  private VsRightTvMenuBinding(@NonNull TextView rootView, @NonNull TextView tvRightSubtitle) {
    this.rootView = rootView;
    this.tvRightSubtitle = tvRightSubtitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static VsRightTvMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VsRightTvMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching. The parent still shapes layout params,
    // and addView attaches only when asked.
    View root = inflater.inflate(R.layout.vs_right_tv_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VsRightTvMenuBinding bind(@NonNull View rootView) {
    // A null root fails here with a StringScrambler message rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException(StringScrambler.scramble(""
			).intern());
    }
    // The root must be a TextView, or this cast throws ClassCastException.
    TextView tvRightSubtitle = (TextView) rootView;

    return new VsRightTvMenuBinding((TextView) rootView, tvRightSubtitle);
  }
}
