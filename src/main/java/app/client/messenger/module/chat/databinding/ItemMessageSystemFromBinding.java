/*
 * Gives typed access to the system message row layout and its two text views. inflate creates the
 * hierarchy and passes its root to bind, which finds both views by id and builds the instance, or
 * throws a NullPointerException naming the first id it cannot find.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public final class ItemMessageSystemFromBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemMessageTextTimeTv;

  @NonNull
  public final TextView textView;

  private ItemMessageSystemFromBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemMessageTextTimeTv, @NonNull TextView textView) {
    this.rootView = rootView;
    this.itemMessageTextTimeTv = itemMessageTextTimeTv;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageSystemFromBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageSystemFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding makes the result the row root, not parent. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_message_system_from, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageSystemFromBinding bind(@NonNull View rootView) {
    // Looks up every child view in turn; the first id not found is reported in the exception.
    int id;
    // A failed lookup breaks out with id set to the absent view's id. For example, if only
    // textView is missing, id is R.id.textView when the block ends.
    missingId: {
      id = R.id.item_message_text_time_tv;
      TextView itemMessageTextTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextTimeTv == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so the layout's root element must be a
      // ConstraintLayout.
      return new ItemMessageSystemFromBinding((ConstraintLayout) rootView, itemMessageTextTimeTv,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
