// View binding for layout_chat_group_notice.xml (binding class of the first commit was missing; fields from its users).
package app.client.messenger.module.chat.databinding;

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
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Holds the views of layout_chat_group_notice; instances come only from bind, through the private
 * constructor, so every field is set and non-null.
 */
public final class LayoutChatGroupNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of looking it up, so this field
   * and getRoot always return one view.
   */
  @NonNull
  public final LinearLayout chatGroupNoticeLayout;

  @NonNull
  public final TextView groupNotice;

  private LayoutChatGroupNoticeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chatGroupNoticeLayout, @NonNull TextView groupNotice) {
    this.rootView = rootView;
    this.chatGroupNoticeLayout = chatGroupNoticeLayout;
    this.groupNotice = groupNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatGroupNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatGroupNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflater returns the layout's own root rather than
    // the parent, which is what bind needs; the parent still supplies layout params, and attaching
    // is done by hand afterwards.
    View root = inflater.inflate(R.layout.layout_chat_group_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatGroupNoticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root must be a LinearLayout or this cast throws ClassCastException before any child
      // lookup.
      LinearLayout chatGroupNoticeLayout = (LinearLayout) rootView;

      id = R.id.group_notice;
      TextView groupNotice = ViewBindings.findChildViewById(rootView, id);
      if (groupNotice == null) {
        break missingId;
      }

      return new LayoutChatGroupNoticeBinding((LinearLayout) rootView, chatGroupNoticeLayout, groupNotice);
    }
    // After the break, id still holds the lookup that came back null, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
