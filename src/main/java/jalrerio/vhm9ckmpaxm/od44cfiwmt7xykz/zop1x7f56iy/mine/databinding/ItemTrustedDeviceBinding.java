/*
 * Binds the item_trusted_device layout: inflate builds the tree, and bind resolves ten child views
 * by id. The private constructor keeps those views with the LinearLayout root in final public
 * fields. Every field is filled before an instance exists, so holders can use the fields without
 * null checks. divider is held as a plain View, while the other fields must be LinearLayout or
 * TextView when their lookup results are assigned.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.app.client.module.mine.R;

public final class ItemTrustedDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final TextView btnClearAnomaly;

  @NonNull
  public final TextView btnRemoveDevice;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvAnomaly;

  @NonNull
  public final TextView tvCurrentDevice;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvLastIp;

  @NonNull
  public final TextView tvLastSeen;

  @NonNull
  public final TextView tvPreviousIp;

  private ItemTrustedDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionContainer, @NonNull TextView btnClearAnomaly,
      @NonNull TextView btnRemoveDevice, @NonNull View divider, @NonNull TextView tvAnomaly,
      @NonNull TextView tvCurrentDevice, @NonNull TextView tvDeviceName,
      @NonNull TextView tvLastIp, @NonNull TextView tvLastSeen, @NonNull TextView tvPreviousIp) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.btnClearAnomaly = btnClearAnomaly;
    this.btnRemoveDevice = btnRemoveDevice;
    this.divider = divider;
    this.tvAnomaly = tvAnomaly;
    this.tvCurrentDevice = tvCurrentDevice;
    this.tvDeviceName = tvDeviceName;
    this.tvLastIp = tvLastIp;
    this.tvLastSeen = tvLastSeen;
    this.tvPreviousIp = tvPreviousIp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrustedDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrustedDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, not parent, while parent can
    // still supply layout params to that root.
    View root = inflater.inflate(R.layout.item_trusted_device, parent, false);
    // A true attachToParent needs a non-null parent. addView(View) then appends the root after
    // parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrustedDeviceBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Checks run in the order of the fields. If both tv_anomaly and tv_last_ip are missing, the
      // break leaves id at R.id.tv_anomaly, so only that name reaches the exception.
      id = R.id.action_container;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.btn_clear_anomaly;
      // Each typed assignment casts the found view. A view with this id but another class throws
      // ClassCastException instead of taking the break.
      TextView btnClearAnomaly = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAnomaly == null) {
        break missingId;
      }

      id = R.id.btn_remove_device;
      TextView btnRemoveDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveDevice == null) {
        break missingId;
      }

      id = R.id.divider;
      // Because divider is declared as View, any view class carrying this id is accepted, so this
      // lookup fails only when the id is absent.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_anomaly;
      TextView tvAnomaly = ViewBindings.findChildViewById(rootView, id);
      if (tvAnomaly == null) {
        break missingId;
      }

      id = R.id.tv_current_device;
      TextView tvCurrentDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_last_ip;
      TextView tvLastIp = ViewBindings.findChildViewById(rootView, id);
      if (tvLastIp == null) {
        break missingId;
      }

      id = R.id.tv_last_seen;
      TextView tvLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (tvLastSeen == null) {
        break missingId;
      }

      id = R.id.tv_previous_ip;
      TextView tvPreviousIp = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousIp == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned views. Casting rootView throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new ItemTrustedDeviceBinding((LinearLayout) rootView, actionContainer,
          btnClearAnomaly, btnRemoveDevice, divider, tvAnomaly, tvCurrentDevice, tvDeviceName,
          tvLastIp, tvLastSeen, tvPreviousIp);
    }
    // getResourceName gives the full "package:type/entry" form, for example one ending in
    // id/tv_last_seen. That name is appended to the scrambler result to form the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
        .intern().concat(missingId));
  }
}
