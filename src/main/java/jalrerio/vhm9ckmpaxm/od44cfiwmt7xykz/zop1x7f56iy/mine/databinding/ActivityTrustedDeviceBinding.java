/*
 * Holds typed references into the activity_trusted_device layout: a ConstraintLayout root, a
 * SwipeRefreshLayout, a RecyclerView, a LinearLayout, two TextViews and a nested action bar
 * binding. Both inflate overloads end in bind, which resolves each child by id. It builds the
 * object only when all six are present, and otherwise throws a NullPointerException that names the
 * first missing id.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.databinding.ActionBarBinding;

import com.app.client.module.mine.R;

/**
 * Field names mirror the layout ids, and the only way to get an instance is through bind.
 */
public final class ActivityTrustedDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnReload;

  @NonNull
  public final RecyclerView deviceListRv;

  @NonNull
  public final LinearLayout errorContainer;

  /**
   * Stored as the action bar's own binding, so its contents are typed as well.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvErrorMessage;

  private ActivityTrustedDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnReload, @NonNull RecyclerView deviceListRv,
      @NonNull LinearLayout errorContainer, @NonNull ActionBarBinding flActionBar,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvErrorMessage) {
    this.rootView = rootView;
    this.btnReload = btnReload;
    this.deviceListRv = deviceListRv;
    this.errorContainer = errorContainer;
    this.flActionBar = flActionBar;
    this.swipeRefresh = swipeRefresh;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrustedDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrustedDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given. The parent only supplies layout parameters,
    // and attaching on the next line needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_trusted_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrustedDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run alphabetically by field. With both device_list_rv and swipe_refresh absent,
    // device_list_rv is reported, since it is checked second and swipe_refresh fifth.
    missingId: {
      id = R.id.btn_reload;
      TextView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.device_list_rv;
      RecyclerView deviceListRv = ViewBindings.findChildViewById(rootView, id);
      if (deviceListRv == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // Runs only after the view is confirmed non-null, so ActionBarBinding.bind never receives
      // null from here.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. A different root type throws ClassCastException
      // after all lookups have succeeded.
      return new ActivityTrustedDeviceBinding((ConstraintLayout) rootView, btnReload, deviceListRv,
          errorContainer, binding_flActionBar, swipeRefresh, tvErrorMessage);
    }
    // id still holds the value from the failed lookup when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
			       .intern().concat(missingId));
  }
}
