/*
 * Wraps the inflated ps_activity_container layout, exposing its RelativeLayout root and its
 * FrameLayout child as typed fields. Both inflate overloads inflate the layout and pass it to
 * bind, which checks for the frame child and builds the instance. bind can also be called on a
 * view inflated elsewhere.
 */
package com.alneno.mediapick.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.mediapick.R;

public final class PsActivityContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by R.id.fragment_container; if that lookup fails, bind throws and no instance is
   * built.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Not a separate child: bind assigns the same object as rootView, so both fields refer to one
   * view.
   */
  @NonNull
  public final RelativeLayout supportContainer;

  private PsActivityContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull RelativeLayout supportContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.supportContainer = supportContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsActivityContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsActivityContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from the parent without
    // attaching it; addView below attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.ps_activity_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsActivityContainerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root view itself serves as the support container.
      RelativeLayout supportContainer = (RelativeLayout) rootView;

      return new PsActivityContainerBinding((RelativeLayout) rootView, fragmentContainer,
          supportContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
