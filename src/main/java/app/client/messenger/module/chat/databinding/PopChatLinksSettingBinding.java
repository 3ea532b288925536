/*
 * Binds the pop_chat_links_setting layout, whose ConstraintLayout root holds a single
 * RecyclerView. inflate creates the tree and delegates to bind, which finds the RecyclerView by id
 * and wraps it together with the root.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/** View binding for the layout {@code pop_chat_links_setting}. */
public final class PopChatLinksSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /** Reference {@code id}: {@code rv} */
  @NonNull
  public final RecyclerView rv;

  /**
   * Private; bind creates instances only after the RecyclerView lookup succeeds, so rv is never
   * null.
   */
  private PopChatLinksSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopChatLinksSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link PopChatLinksSettingBinding}, adding it to {@code parent} when
   * {@code attachToParent} is set.
   */
  @NonNull
  public static PopChatLinksSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the layout root instead of parent; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.pop_chat_links_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopChatLinksSettingBinding bind(@NonNull View rootView) {
        String missingId;
        int id;
    id = R.id.rv;
    RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
    // When no child carries the rv id, bind throws a NullPointerException naming that resource,
    // and no binding is created.
    if (rv == null) {
      missingId = StringScrambler.scramble("")
      .intern().concat(rootView.getResources().getResourceName(id));
      throw new NullPointerException(missingId);
    }
    return new PopChatLinksSettingBinding((ConstraintLayout) rootView, rv);
  }
}
