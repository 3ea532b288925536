/*
 * Binds the two child views of the ps_item_grid_camera layout, an image and a text view under a
 * SquareRelativeLayout root. The inflate overloads inflate and delegate to bind, which checks both
 * views before constructing the binding.
 */
package com.alneno.mediapick.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.luck.picture.lib.widget.MediumBoldTextView;
import com.luck.picture.lib.widget.SquareRelativeLayout;
import com.alneno.mediapick.R;

public final class PsItemGridCameraBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final MediumBoldTextView tvCamera;

  private PsItemGridCameraBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull AppCompatImageView image, @NonNull MediumBoldTextView tvCamera) {
    this.rootView = rootView;
    this.image = image;
    this.tvCamera = tvCamera;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsItemGridCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller is responsible for placing getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsItemGridCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. When attachToParent is true, the explicit addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ps_item_grid_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsItemGridCameraBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // image is checked before tvCamera. If both are missing, the exception names only R.id.image.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tvCamera;
      MediumBoldTextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      // The cast requires the root to be a SquareRelativeLayout, or a ClassCastException is
      // thrown.
      return new PsItemGridCameraBinding((SquareRelativeLayout) rootView, image, tvCamera);
    }
    // The message is the scramble result concatenated with the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
          .intern().concat(missingId));
  }
}
