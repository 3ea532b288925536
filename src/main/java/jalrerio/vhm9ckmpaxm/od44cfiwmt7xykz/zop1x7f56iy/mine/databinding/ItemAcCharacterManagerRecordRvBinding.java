/*
 * Binds the item_ac_character_manager_record_rv layout: a LinearLayout root holding three
 * TextViews for a count, a date and a user. Either inflate overload ends in bind. bind finds the
 * three views by id and returns the object, or throws a NullPointerException naming the first
 * missing id.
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

/**
 * Each instance is tied to one inflated row. Its fields are final and set only in the private
 * constructor.
 */
public final class ItemAcCharacterManagerRecordRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRecordCount;

  @NonNull
  public final TextView tvRecordDate;

  @NonNull
  public final TextView tvRecordUser;

  private ItemAcCharacterManagerRecordRvBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRecordCount, @NonNull TextView tvRecordDate,
      @NonNull TextView tvRecordUser) {
    this.rootView = rootView;
    this.tvRecordCount = tvRecordCount;
    this.tvRecordDate = tvRecordDate;
    this.tvRecordUser = tvRecordUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAcCharacterManagerRecordRvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAcCharacterManagerRecordRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the root layout parameters from that parent
    // while leaving it for the caller to add.
    View root = inflater.inflate(R.layout.item_ac_character_manager_record_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAcCharacterManagerRecordRvBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Checked in the order count, date, user. With date and user both missing, tv_record_date is
    // named.
    missingId: {
      id = R.id.tv_record_count;
      TextView tvRecordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordCount == null) {
        break missingId;
      }

      id = R.id.tv_record_date;
      TextView tvRecordDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordDate == null) {
        break missingId;
      }

      id = R.id.tv_record_user;
      TextView tvRecordUser = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordUser == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemAcCharacterManagerRecordRvBinding((LinearLayout) rootView, tvRecordCount,
          tvRecordDate, tvRecordUser);
    }
    // The message is the scramble result with the full resource name appended, and id is the last
    // value set before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
			       .intern().concat(missingId));
  }
}
