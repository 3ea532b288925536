// View binding for activity_subset_manager.xml (binding class of the first commit was missing; fields from its users).
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringScrambler;
import com.alneno.imsdk.contact.R;

/**
 * Exposes the views of activity_subset_manager, giving the included header as its own nested
 * binding rather than as a plain View.
 */
public final class ActivitySubsetManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the included header, built by HeaderSubsetManagerBinding.bind from the view whose
   * id is area_header.
   */
  @NonNull
  public final HeaderSubsetManagerBinding areaHeader;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvAddSubset;

  private ActivitySubsetManagerBinding(@NonNull LinearLayout rootView, @NonNull HeaderSubsetManagerBinding areaHeader, @NonNull RecyclerView rv, @NonNull TextView tvAddSubset) {
    this.rootView = rootView;
    this.areaHeader = areaHeader;
    this.rv = rv;
    this.tvAddSubset = tvAddSubset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubsetManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubsetManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_subset_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubsetManagerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so the throw after the block reports the first one
    // absent in the order area_header, rv, tv_add_subset.
    missingId: {
      id = R.id.area_header;
      View areaHeader = ViewBindings.findChildViewById(rootView, id);
      if (areaHeader == null) {
        break missingId;
      }
      // The header binding is built as soon as its root is found, before rv and tv_add_subset are
      // checked; if either of those is missing, this binding is dropped and the exception below is
      // thrown instead.
      HeaderSubsetManagerBinding binding_areaHeader = HeaderSubsetManagerBinding.bind(areaHeader);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_add_subset;
      TextView tvAddSubset = ViewBindings.findChildViewById(rootView, id);
      if (tvAddSubset == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast to succeed.
      return new ActivitySubsetManagerBinding((LinearLayout) rootView, binding_areaHeader, rv, tvAddSubset);
    }
    // The exception message ends with the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
