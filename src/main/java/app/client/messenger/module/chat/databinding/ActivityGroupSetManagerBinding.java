// View binding for activity_group_set_manager.xml (binding class of the first commit was missing; fields from its users).
package app.client.messenger.module.chat.databinding;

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
import com.alneno.base.databinding.ActionBarBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Holds the views of the activity_group_set_manager layout: the action bar binding, three
 * TextViews and a RecyclerView, all found by bind before the private constructor runs.
 */
public final class ActivityGroupSetManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final TextView groupChangeMasterLayout;

  @NonNull
  public final TextView groupChangeAdminLayout;

  @NonNull
  public final TextView groupAdminList;

  @NonNull
  public final RecyclerView adminRv;

  private ActivityGroupSetManagerBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding flActionBar, @NonNull TextView groupChangeMasterLayout, @NonNull TextView groupChangeAdminLayout, @NonNull TextView groupAdminList, @NonNull RecyclerView adminRv) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.groupChangeMasterLayout = groupChangeMasterLayout;
    this.groupChangeAdminLayout = groupChangeAdminLayout;
    this.groupAdminList = groupAdminList;
    this.adminRv = adminRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and returns an unattached root.
   */
  @NonNull
  public static ActivityGroupSetManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupSetManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the root afterwards keeps layout params taken
    // from the parent while making attaching optional; a null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_group_set_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupSetManagerBinding bind(@NonNull View rootView) {
    // Every lookup first stores its id here, so when one returns null the break leaves the failing
    // id behind; for example, if group_admin_list is missing, the message names it and admin_rv is
    // never looked up.
    int id;
    missingId: {
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.group_change_master_layout;
      // findChildViewById is generic, so a view found under this id that is not a TextView throws
      // ClassCastException at this assignment rather than breaking out.
      TextView groupChangeMasterLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupChangeMasterLayout == null) {
        break missingId;
      }

      id = R.id.group_change_admin_layout;
      TextView groupChangeAdminLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupChangeAdminLayout == null) {
        break missingId;
      }

      id = R.id.group_admin_list;
      TextView groupAdminList = ViewBindings.findChildViewById(rootView, id);
      if (groupAdminList == null) {
        break missingId;
      }

      id = R.id.admin_rv;
      RecyclerView adminRv = ViewBindings.findChildViewById(rootView, id);
      if (adminRv == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order; three arguments share the
      // TextView type, so the compiler would not catch a swap.
      return new ActivityGroupSetManagerBinding((LinearLayout) rootView, binding_flActionBar, groupChangeMasterLayout, groupChangeAdminLayout, groupAdminList, adminRv);
    }
    // The exception message ends with the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
