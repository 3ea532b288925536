/*
 * Binds the ps_empty layout, which exposes no child views, so the binding holds only its
 * FrameLayout root. inflate creates the view, and bind wraps it after a null check.
 */
package com.alneno.mediapick.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.mediapick.R;

public final class PsEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PsEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached; addView attaches it when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ps_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsEmptyBinding bind(@NonNull View rootView) {
    // A null view fails here with the StringScrambler message; any other view is cast to
    // FrameLayout, which throws ClassCastException for a different root type.
    if (rootView == null) {
      throw new NullPointerException(StringScrambler.scramble("").intern());
    }
    return new PsEmptyBinding((FrameLayout) rootView);
  }
}
