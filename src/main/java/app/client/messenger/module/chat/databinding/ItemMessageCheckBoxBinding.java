/*
 * Wraps the item_message_check_box layout, whose root is itself a CheckBox, so the root and the
 * checkBox field refer to the same widget. ItemMessageCardToBinding.bind calls bind here to wrap
 * the check box it finds inside a message card.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringScrambler;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public final class ItemMessageCheckBoxBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox checkBox;

  private ItemMessageCheckBoxBinding(@NonNull CheckBox rootView, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageCheckBoxBinding bind(@NonNull View rootView) {
    // The check runs despite the NonNull annotation, so a null root fails here with an explicit
    // exception instead of later.
    if (rootView == null) {
      throw new NullPointerException(StringScrambler.scramble("").intern());
    }
    // No child lookup is needed because the layout root is the widget; a root that is not a
    // CheckBox throws ClassCastException on this cast.
    CheckBox checkBox = (CheckBox) rootView;

    return new ItemMessageCheckBoxBinding((CheckBox) rootView, checkBox);
  }
}
