/*
 * Binds the activity_complain layout: a tab strip, a ViewPager2 pager, a title and an included
 * action bar, under a ConstraintLayout root. inflate adds the root to the parent only on request,
 * then bind looks up each id in order. The first missing id throws a NullPointerException naming
 * its resource.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import apkmanager.stringen.v1.StringScrambler;

import com.google.android.material.tabs.TabLayout;
import com.alneno.base.R;

public final class ActivityComplainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout complainTab;

  @NonNull
  public final ViewPager2 complainVp;

  /**
   * A nested binding, so the action bar's own children are reached through it.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final TextView tvComplainTitle;

  private ActivityComplainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout complainTab, @NonNull ViewPager2 complainVp,
      @NonNull ActionBarBinding flActionBar, @NonNull TextView tvComplainTitle) {
    this.rootView = rootView;
    this.complainTab = complainTab;
    this.complainVp = complainVp;
    this.flActionBar = flActionBar;
    this.tvComplainTitle = tvComplainTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.activity_complain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComplainBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the throw below can name whichever view was missing.
    missingId: {
      id = R.id.complain_tab;
      TabLayout complainTab = ViewBindings.findChildViewById(rootView, id);
      if (complainTab == null) {
        break missingId;
      }
      id = R.id.complain_vp;
      ViewPager2 complainVp = ViewBindings.findChildViewById(rootView, id);
      if (complainVp == null) {
        break missingId;
      }
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // The included bar is bound at once, so a child missing inside it throws from
      // ActionBarBinding.bind before tv_complain_title is checked.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);
      id = R.id.tv_complain_title;
      TextView tvComplainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvComplainTitle == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityComplainBinding((ConstraintLayout) rootView, complainTab, complainVp,
          binding_flActionBar, tvComplainTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
