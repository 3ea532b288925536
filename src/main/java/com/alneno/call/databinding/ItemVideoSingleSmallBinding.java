/*
 * Wraps the inflated small single-video item layout, keeping the FrameLayout root, the same root
 * again as area, and three child views found by id. Both inflate methods inflate the layout and
 * pass its root to bind, which can also be called on an existing view. bind casts the root first,
 * then resolves each child id in order, building the binding only when all three are present and
 * otherwise throwing with the missing view's resource name.
 */
package com.alneno.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.call.R;

public final class ItemVideoSingleSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not found by id: bind stores the root view here, so area and getRoot() return the same object.
   */
  @NonNull
  public final FrameLayout area;

  @NonNull
  public final LinearLayout areaUserInfo;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final FrameLayout renderer;

  /**
   * Private so only bind creates instances, after every lookup has succeeded.
   */
  private ItemVideoSingleSmallBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout area,
      @NonNull LinearLayout areaUserInfo, @NonNull ImageView ivHead,
      @NonNull FrameLayout renderer) {
    this.rootView = rootView;
    this.area = area;
    this.areaUserInfo = areaUserInfo;
    this.ivHead = ivHead;
    this.renderer = renderer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoSingleSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoSingleSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the item root, not the parent, is what bind receives; parent is
    // used only for layout params.
    View root = inflater.inflate(R.layout.item_video_single_small, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoSingleSmallBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below, reporting its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any id is checked, and id stays unassigned on that path.
      FrameLayout area = (FrameLayout) rootView;

      // From here id is set before each search, so a break leaves it on the failed view; if
      // renderer is missing, id equals R.id.renderer.
      id = R.id.area_user_info;
      LinearLayout areaUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (areaUserInfo == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.renderer;
      FrameLayout renderer = ViewBindings.findChildViewById(rootView, id);
      if (renderer == null) {
        break missingId;
      }

      return new ItemVideoSingleSmallBinding((FrameLayout) rootView, area, areaUserInfo, ivHead,
          renderer);
    }
    // Turns the missing view's id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
