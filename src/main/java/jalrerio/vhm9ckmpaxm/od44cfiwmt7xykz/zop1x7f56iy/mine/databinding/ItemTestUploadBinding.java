/*
 * Binds the item_test_upload layout: inflate builds the view tree and hands its root to bind,
 * which looks up the name_tv, pb and size_tv children by id. The private constructor stores them
 * with the LinearLayout root in final fields. A missing child, or a root of another type, makes
 * bind throw, so a returned binding never holds a null view.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.app.client.module.mine.R;

public final class ItemTestUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView sizeTv;

  private ItemTestUploadBinding(@NonNull LinearLayout rootView, @NonNull TextView nameTv,
      @NonNull ProgressBar pb, @NonNull TextView sizeTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.pb = pb;
    this.sizeTv = sizeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTestUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTestUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, while a
    // non-null parent still supplies layout params. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_test_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestUploadBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Lookups run in field order and the first null stops the block. If both pb and size_tv are
      // absent, id is left at R.id.pb and only pb is named in the exception.
      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.size_tv;
      TextView sizeTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeTv == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ItemTestUploadBinding((LinearLayout) rootView, nameTv, pb, sizeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
        .intern().concat(missingId));
  }
}
