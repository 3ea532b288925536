/*
 * Binds a chat-history file entry whose root is a SwipeMenuLayout from the swipemenulib library.
 * inflate builds R.layout.item_chat_history_for_file, and bind resolves the content area, an icon
 * and three text views by id. The contactNewFriendSwipe field is the root cast to SwipeMenuLayout,
 * not a looked-up child, so it and getRoot() are the same view. The binding is created only once
 * every looked-up child is found.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public final class ItemChatHistoryForFileBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final ConstraintLayout areaContent;

  /**
   * Same instance as rootView; both give access to the swipe container itself.
   */
  @NonNull
  public final SwipeMenuLayout contactNewFriendSwipe;

  @NonNull
  public final TextView fileContentTv;

  @NonNull
  public final ImageView itemFileHistoryTypeIcon;

  @NonNull
  public final TextView itemFileNameTv;

  @NonNull
  public final TextView itemFileTypeText;

  private ItemChatHistoryForFileBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull ConstraintLayout areaContent, @NonNull SwipeMenuLayout contactNewFriendSwipe,
      @NonNull TextView fileContentTv, @NonNull ImageView itemFileHistoryTypeIcon,
      @NonNull TextView itemFileNameTv, @NonNull TextView itemFileTypeText) {
    this.rootView = rootView;
    this.areaContent = areaContent;
    this.contactNewFriendSwipe = contactNewFriendSwipe;
    this.fileContentTv = fileContentTv;
    this.itemFileHistoryTypeIcon = itemFileHistoryTypeIcon;
    this.itemFileNameTv = itemFileNameTv;
    this.itemFileTypeText = itemFileTypeText;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatHistoryForFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatHistoryForFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done by hand after inflation, so
    // bind always gets the root view rather than the parent.
    View root = inflater.inflate(R.layout.item_chat_history_for_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatHistoryForFileBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.area_content;
      // Checked before the root cast below, so a layout lacking area_content reports that id even
      // if the root is also not a SwipeMenuLayout.
      ConstraintLayout areaContent = ViewBindings.findChildViewById(rootView, id);
      if (areaContent == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here, after area_content has been
      // found.
      SwipeMenuLayout contactNewFriendSwipe = (SwipeMenuLayout) rootView;

      id = R.id.file_content_tv;
      TextView fileContentTv = ViewBindings.findChildViewById(rootView, id);
      if (fileContentTv == null) {
        break missingId;
      }

      id = R.id.item_file_history_type_icon;
      ImageView itemFileHistoryTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemFileHistoryTypeIcon == null) {
        break missingId;
      }

      id = R.id.item_file_name_tv;
      TextView itemFileNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemFileNameTv == null) {
        break missingId;
      }

      id = R.id.item_file_type_text;
      TextView itemFileTypeText = ViewBindings.findChildViewById(rootView, id);
      if (itemFileTypeText == null) {
        break missingId;
      }

      return new ItemChatHistoryForFileBinding((SwipeMenuLayout) rootView, areaContent,
          contactNewFriendSwipe, fileContentTv, itemFileHistoryTypeIcon, itemFileNameTv,
          itemFileTypeText);
    }
    // With file_content_tv missing, for example, id holds R.id.file_content_tv and the exception
    // message ends with its full resource name, of the form package:id/file_content_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
