// View binding for activity_chat_his_select_user.xml (binding class of the first commit was missing).
package app.client.messenger.module.chat.databinding;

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
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Binds activity_chat_his_select_user. The root must be a LinearLayout and all five child ids must
 * be present, or bind throws.
 */
public final class ActivityChatHisSelectUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout areaSelectRv;

  @NonNull
  public final ImageView clearIv;

  @NonNull
  public final EditText contactSearchEdt;

  @NonNull
  public final RecyclerView recList;

  @NonNull
  public final RecyclerView rvSelected;

  /**
   * Private, so bind is the only caller. Arguments must follow the field order, and the two
   * RecyclerView parameters could be swapped without a compile error.
   */
  private ActivityChatHisSelectUserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout areaSelectRv,
      @NonNull ImageView clearIv,
      @NonNull EditText contactSearchEdt,
      @NonNull RecyclerView recList,
      @NonNull RecyclerView rvSelected) {
    this.rootView = rootView;
    this.areaSelectRv = areaSelectRv;
    this.clearIv = clearIv;
    this.contactSearchEdt = contactSearchEdt;
    this.recList = recList;
    this.rvSelected = rvSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatHisSelectUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   * Attaching happens after inflation, and bind runs only after that.
   */
  @NonNull
  public static ActivityChatHisSelectUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams for the root, while attach stays false.
    View root = inflater.inflate(R.layout.activity_chat_his_select_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatHisSelectUserBinding bind(@NonNull View rootView) {
    // Looks up every child view in turn; the first id not found is reported in the exception.
    int id;
    missingId: {
      id = R.id.area_select_rv;
      LinearLayout areaSelectRv = ViewBindings.findChildViewById(rootView, id);
      if (areaSelectRv == null) {
        break missingId;
      }

      // Example: if clear_iv is absent, area_select_rv has already been found. id is now
      // R.id.clear_iv, so the message names clear_iv.
      id = R.id.clear_iv;
      ImageView clearIv = ViewBindings.findChildViewById(rootView, id);
      if (clearIv == null) {
        break missingId;
      }

      id = R.id.contact_search_edt;
      // Must be an EditText, or a subclass of one. A plain TextView under contact_search_edt would
      // throw ClassCastException.
      EditText contactSearchEdt = ViewBindings.findChildViewById(rootView, id);
      if (contactSearchEdt == null) {
        break missingId;
      }

      id = R.id.rec_list;
      RecyclerView recList = ViewBindings.findChildViewById(rootView, id);
      if (recList == null) {
        break missingId;
      }

      id = R.id.rv_selected;
      RecyclerView rvSelected = ViewBindings.findChildViewById(rootView, id);
      if (rvSelected == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a non-LinearLayout root with every id
      // present fails here.
      return new ActivityChatHisSelectUserBinding((LinearLayout) rootView, areaSelectRv, clearIv, contactSearchEdt, recList, rvSelected);
    }
    // Turns the id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
