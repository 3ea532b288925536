// View binding for activity_contact_invite.xml (binding class of the first commit was missing; fields from its users).
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringScrambler;
import com.alneno.imsdk.contact.R;

/**
 * Holds typed references to the views of activity_contact_invite, resolved once in bind so callers
 * reach them as fields instead of searching by id.
 */
public final class ActivityContactInviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding: bind wraps the found header view with HeaderContactsSelectBinding.bind, so
   * the header's own children are reached through this field.
   */
  @NonNull
  public final HeaderContactsSelectBinding areaActionBar;

  @NonNull
  public final EditText contactSearchEdt;

  @NonNull
  public final ImageView clearIv;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Declared as a plain View, so bind checks only that the view exists, not its concrete class.
   */
  @NonNull
  public final View sidebarView;

  private ActivityContactInviteBinding(@NonNull LinearLayout rootView, @NonNull HeaderContactsSelectBinding areaActionBar, @NonNull EditText contactSearchEdt, @NonNull ImageView clearIv, @NonNull RecyclerView recyclerView, @NonNull View sidebarView) {
    this.rootView = rootView;
    this.areaActionBar = areaActionBar;
    this.contactSearchEdt = contactSearchEdt;
    this.clearIv = clearIv;
    this.recyclerView = recyclerView;
    this.sidebarView = sidebarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without any container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added by hand afterwards, so the parent still
    // shapes its layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_contact_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactInviteBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the null check, so breaking out of the labelled block leaves
    // id naming the first missing view and skips every later lookup.
    missingId: {
      id = R.id.area_action_bar;
      View areaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (areaActionBar == null) {
        break missingId;
      }
      HeaderContactsSelectBinding binding_areaActionBar = HeaderContactsSelectBinding.bind(areaActionBar);

      id = R.id.contact_search_edt;
      EditText contactSearchEdt = ViewBindings.findChildViewById(rootView, id);
      if (contactSearchEdt == null) {
        break missingId;
      }

      id = R.id.clear_iv;
      ImageView clearIv = ViewBindings.findChildViewById(rootView, id);
      if (clearIv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sidebar_view;
      View sidebarView = ViewBindings.findChildViewById(rootView, id);
      if (sidebarView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityContactInviteBinding((LinearLayout) rootView, binding_areaActionBar, contactSearchEdt, clearIv, recyclerView, sidebarView);
    }
    // getResourceName turns the stored id into its full resource name, which ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
