/*
 * Gives typed access to the main screen's three FrameLayout containers inside a ConstraintLayout
 * root. inflate creates the layout and passes the root to bind, which finds the children in order
 * and builds the binding. The first missing child stops bind with a NullPointerException naming
 * its resource.
 */
package cn.alneno.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import cn.alneno.im.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mainBottomPadding;

  @NonNull
  public final FrameLayout mainBottomTab;

  @NonNull
  public final FrameLayout mainTabContent;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mainBottomPadding, @NonNull FrameLayout mainBottomTab,
      @NonNull FrameLayout mainTabContent) {
    this.rootView = rootView;
    this.mainBottomPadding = mainBottomPadding;
    this.mainBottomTab = mainBottomTab;
    this.mainTabContent = mainTabContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so a true attachToParent with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out to the error code with id still set to that view's id.
    missingId: {
      id = R.id.main_bottom_padding;
      FrameLayout mainBottomPadding = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomPadding == null) {
        break missingId;
      }

      id = R.id.main_bottom_tab;
      FrameLayout mainBottomTab = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomTab == null) {
        break missingId;
      }

      id = R.id.main_tab_content;
      FrameLayout mainTabContent = ViewBindings.findChildViewById(rootView, id);
      if (mainTabContent == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type would throw
      // ClassCastException here.
      return new ActivityMainBinding((ConstraintLayout) rootView, mainBottomPadding, mainBottomTab,
          mainTabContent);
    }
    // For example, if main_tab_content is absent, the message ends with its resource name from
    // getResourceName.
    String missingId = StringScrambler.scramble("").intern().concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
