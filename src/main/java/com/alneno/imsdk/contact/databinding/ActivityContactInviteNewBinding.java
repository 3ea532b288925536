// View binding for activity_contact_invite_new.xml (binding class of the first commit was missing; fields from its users).
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringScrambler;
import com.alneno.imsdk.contact.R;

/**
 * Gives typed fields for activity_contact_invite_new: the header, the search box, one plain view
 * and three lists, all found once in bind.
 */
public final class ActivityContactInviteNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a plain view: bind runs HeaderContactsSelectBinding.bind on the found header, so this
   * field exposes the header's children.
   */
  @NonNull
  public final HeaderContactsSelectBinding areaActionBar;

  @NonNull
  public final EditText contactSearchEdt;

  /**
   * Only a plain View reference; bind checks that this id is present, not what type it has.
   */
  @NonNull
  public final View areaSelectRv;

  @NonNull
  public final RecyclerView rvSelected;

  @NonNull
  public final RecyclerView recList;

  @NonNull
  public final RecyclerView recListSearch;

  private ActivityContactInviteNewBinding(@NonNull LinearLayout rootView, @NonNull HeaderContactsSelectBinding areaActionBar, @NonNull EditText contactSearchEdt, @NonNull View areaSelectRv, @NonNull RecyclerView rvSelected, @NonNull RecyclerView recList, @NonNull RecyclerView recListSearch) {
    this.rootView = rootView;
    this.areaActionBar = areaActionBar;
    this.contactSearchEdt = contactSearchEdt;
    this.areaSelectRv = areaSelectRv;
    this.rvSelected = rvSelected;
    this.recList = recList;
    this.recListSearch = recListSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactInviteNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactInviteNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own; the parent only provides layout params, and the view
    // is added in the next step when asked. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_contact_invite_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactInviteNewBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so when a lookup comes back null the break leaves id
    // on that view. For example, a missing rv_selected stops the search there, and rec_list and
    // rec_list_search are never looked up.
    missingId: {
      id = R.id.area_action_bar;
      View areaActionBar = ViewBindings.findChildViewById(rootView, id);
      if (areaActionBar == null) {
        break missingId;
      }
      // The header binding is made as soon as the header is found, before the other five lookups
      // run.
      HeaderContactsSelectBinding binding_areaActionBar = HeaderContactsSelectBinding.bind(areaActionBar);

      id = R.id.contact_search_edt;
      EditText contactSearchEdt = ViewBindings.findChildViewById(rootView, id);
      if (contactSearchEdt == null) {
        break missingId;
      }

      id = R.id.area_select_rv;
      View areaSelectRv = ViewBindings.findChildViewById(rootView, id);
      if (areaSelectRv == null) {
        break missingId;
      }

      id = R.id.rv_selected;
      RecyclerView rvSelected = ViewBindings.findChildViewById(rootView, id);
      if (rvSelected == null) {
        break missingId;
      }

      id = R.id.rec_list;
      RecyclerView recList = ViewBindings.findChildViewById(rootView, id);
      if (recList == null) {
        break missingId;
      }

      id = R.id.rec_list_search;
      RecyclerView recListSearch = ViewBindings.findChildViewById(rootView, id);
      if (recListSearch == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root is cast to LinearLayout, so a layout
      // with another root type throws ClassCastException.
      return new ActivityContactInviteNewBinding((LinearLayout) rootView, binding_areaActionBar, contactSearchEdt, areaSelectRv, rvSelected, recList, recListSearch);
    }
    // Converts the remembered id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
