/*
 * Binds the call-panel chat item: a LinearLayout root with one avatar image. inflate builds
 * R.layout.item_chat_call_panel, and bind resolves the avatar by id item_message_text_avatar. When
 * that view is absent, bind throws a NullPointerException that names the id.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public final class ItemChatCallPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemMessageTextAvatar;

  private ItemChatCallPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemMessageTextAvatar) {
    this.rootView = rootView;
    this.itemMessageTextAvatar = itemMessageTextAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatCallPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatCallPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_call_panel, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatCallPanelBinding bind(@NonNull View rootView) {
    // The labeled block lets a failed lookup skip the constructor and fall through to the throw,
    // with id still naming the view that was not found.
    int id;
    missingId: {
      id = R.id.item_message_text_avatar;
      ImageView itemMessageTextAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextAvatar == null) {
        break missingId;
      }

      return new ItemChatCallPanelBinding((LinearLayout) rootView, itemMessageTextAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
