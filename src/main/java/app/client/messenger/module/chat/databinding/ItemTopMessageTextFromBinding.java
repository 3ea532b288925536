/*
 * Gives typed access to the item_top_message_text_from layout: a ConstraintLayout root with ten
 * named children, made up of three LinearLayouts, two ImageViews, four TextViews and one plain
 * View. An inflate overload creates the layout and passes its root to bind. bind resolves all ten
 * children by id in declaration order, and only a complete set reaches the private constructor.
 * The fields are final and public, so callers read the views directly and a binding never switches
 * to other views.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public final class ItemTopMessageTextFromBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout areaTopMessageLongClick;

  /**
   * Typed as a plain View, so the view under R.id.bg_top_message_item may be of any view class
   * without failing the cast in bind.
   */
  @NonNull
  public final View bgTopMessageItem;

  @NonNull
  public final ImageView itemTopMessagePositioningIv;

  @NonNull
  public final ImageView itemTopMessageTextAvatar;

  @NonNull
  public final TextView itemTopMessageTextContentTv;

  @NonNull
  public final TextView itemTopMessageTextNicknameTv;

  @NonNull
  public final LinearLayout leftLl;

  @NonNull
  public final LinearLayout llTopMessageContentTranslation;

  @NonNull
  public final TextView tvTopMessageTime;

  @NonNull
  public final TextView tvTopMessageTranslate;

  private ItemTopMessageTextFromBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout areaTopMessageLongClick, @NonNull View bgTopMessageItem,
      @NonNull ImageView itemTopMessagePositioningIv, @NonNull ImageView itemTopMessageTextAvatar,
      @NonNull TextView itemTopMessageTextContentTv, @NonNull TextView itemTopMessageTextNicknameTv,
      @NonNull LinearLayout leftLl, @NonNull LinearLayout llTopMessageContentTranslation,
      @NonNull TextView tvTopMessageTime, @NonNull TextView tvTopMessageTranslate) {
    this.rootView = rootView;
    this.areaTopMessageLongClick = areaTopMessageLongClick;
    this.bgTopMessageItem = bgTopMessageItem;
    this.itemTopMessagePositioningIv = itemTopMessagePositioningIv;
    this.itemTopMessageTextAvatar = itemTopMessageTextAvatar;
    this.itemTopMessageTextContentTv = itemTopMessageTextContentTv;
    this.itemTopMessageTextNicknameTv = itemTopMessageTextNicknameTv;
    this.leftLl = leftLl;
    this.llTopMessageContentTranslation = llTopMessageContentTranslation;
    this.tvTopMessageTime = tvTopMessageTime;
    this.tvTopMessageTranslate = tvTopMessageTranslate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that was passed to bind and cast there.
    return rootView;
  }

  @NonNull
  public static ItemTopMessageTextFromBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and with no layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopMessageTextFromBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent together with false lets the inflater fit layout params to the parent
    // while still returning the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.item_top_message_text_from, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopMessageTextFromBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by resource name.
    int id;
    // Lookups run in field order and stop at the first null, leaving id on that view. For example,
    // if the first six are found and left_ll is absent, the last three are never looked up and the
    // message names left_ll.
    missingId: {
      id = R.id.area_top_message_long_click;
      LinearLayout areaTopMessageLongClick = ViewBindings.findChildViewById(rootView, id);
      if (areaTopMessageLongClick == null) {
        break missingId;
      }

      id = R.id.bg_top_message_item;
      View bgTopMessageItem = ViewBindings.findChildViewById(rootView, id);
      if (bgTopMessageItem == null) {
        break missingId;
      }

      id = R.id.item_top_message_positioning_iv;
      ImageView itemTopMessagePositioningIv = ViewBindings.findChildViewById(rootView, id);
      if (itemTopMessagePositioningIv == null) {
        break missingId;
      }

      id = R.id.item_top_message_text_avatar;
      ImageView itemTopMessageTextAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemTopMessageTextAvatar == null) {
        break missingId;
      }

      id = R.id.item_top_message_text_content_tv;
      TextView itemTopMessageTextContentTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTopMessageTextContentTv == null) {
        break missingId;
      }

      id = R.id.item_top_message_text_nickname_tv;
      TextView itemTopMessageTextNicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTopMessageTextNicknameTv == null) {
        break missingId;
      }

      id = R.id.left_ll;
      LinearLayout leftLl = ViewBindings.findChildViewById(rootView, id);
      if (leftLl == null) {
        break missingId;
      }

      id = R.id.ll_top_message_content_translation;
      LinearLayout llTopMessageContentTranslation = ViewBindings.findChildViewById(rootView, id);
      if (llTopMessageContentTranslation == null) {
        break missingId;
      }

      id = R.id.tv_top_message_time;
      TextView tvTopMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTopMessageTime == null) {
        break missingId;
      }

      id = R.id.tv_top_message_translate;
      TextView tvTopMessageTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTopMessageTranslate == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException unless the
      // root is a ConstraintLayout.
      return new ItemTopMessageTextFromBinding((ConstraintLayout) rootView, areaTopMessageLongClick,
          bgTopMessageItem, itemTopMessagePositioningIv, itemTopMessageTextAvatar,
          itemTopMessageTextContentTv, itemTopMessageTextNicknameTv, leftLl,
          llTopMessageContentTranslation, tvTopMessageTime, tvTopMessageTranslate);
    }
    // getResourceName converts the leftover id into a readable name, which is appended to the
    // prefix from StringScrambler.scramble to form the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
