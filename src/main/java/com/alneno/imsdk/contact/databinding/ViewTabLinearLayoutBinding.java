/*
 * Binds a tab layout and a right-to-left aware view pager that a layout inflates straight into a
 * caller's container. Unlike the sidebar binding, the container itself becomes the root, and bind
 * checks that both children exist under it.
 */
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.google.android.material.tabs.TabLayout;
import com.alneno.base.view.rtlviewpager.RtlViewPager;
import com.alneno.imsdk.contact.R;

public final class ViewTabLinearLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RtlViewPager vp;

  private ViewTabLinearLayoutBinding(@NonNull View rootView, @NonNull TabLayout tabLayout,
      @NonNull RtlViewPager vp) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.vp = vp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabLinearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is inflated into it; without one the method throws
    // before inflating.
    if (parent == null) {
      throw new NullPointerException(StringScrambler.scramble("").intern());
    }
    // The two-argument inflate attaches the new views to parent, which is why bind then searches
    // parent for the children.
    inflater.inflate(R.layout.view_tab_linear_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTabLinearLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp;
      RtlViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      return new ViewTabLinearLayoutBinding(rootView, tabLayout, vp);
    }
    // id holds whichever lookup failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
