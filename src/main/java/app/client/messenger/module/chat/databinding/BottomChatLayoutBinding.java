/*
 * Wraps the inflated chat input bar layout and gives typed access to its thirty-one child views,
 * three of which are ViewStub placeholders. The inflate methods create the layout from
 * R.layout.bottom_chat_layout and delegate to bind. The bind method looks up each child by id in a
 * fixed order and passes all of them to the private constructor. If a child is missing, bind
 * throws an exception whose message includes that view's resource name. A returned binding
 * therefore holds only non-null references, though the stub references can become detached once
 * those stubs are inflated.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import com.app.sdk.im.chat.view.ChatInputEditText;

public final class BottomChatLayoutBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to LinearLayout, and is returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout areaChat;

  /**
   * bottomAudioStub, bottomEmojiStub and moreViewStud are ViewStub references. Calling
   * ViewStub.inflate removes a stub from its parent and puts the inflated view in its place, so
   * after inflation these fields point at detached stubs, and the inflated view must be taken from
   * inflate's return value.
   */
  @NonNull
  public final ViewStub bottomAudioStub;

  /**
   * These two fields are typed as View, so any view class in the layout satisfies the lookup
   * without a narrower cast.
   */
  @NonNull
  public final View bottomChatPopAnchorView;

  @NonNull
  public final View bottomEditHolderView;

  @NonNull
  public final ImageView bottomEmojiIv;

  @NonNull
  public final ViewStub bottomEmojiStub;

  /**
   * The widget type comes from the IM SDK. Because findChildViewById is generic, a layout entry of
   * another class fails with ClassCastException at the assignment in bind rather than with the
   * missing-view exception.
   */
  @NonNull
  public final ChatInputEditText bottomInputEdt;

  @NonNull
  public final ImageView bottomLeftMenuIv;

  @NonNull
  public final ImageView bottomMenuCollectIv;

  @NonNull
  public final ImageView bottomMenuEditCancelIv;

  @NonNull
  public final ImageView bottomMenuEditConfirmIv;

  /**
   * bottomMenuEditLl and bottomMenuNormalLl are separate LinearLayout containers. Nothing in this
   * class sets their visibility, so switching between them is left to the callers.
   */
  @NonNull
  public final LinearLayout bottomMenuEditLl;

  @NonNull
  public final ImageView bottomMenuFileIv;

  @NonNull
  public final ImageView bottomMenuGeoIv;

  @NonNull
  public final ImageView bottomMenuImageIv;

  @NonNull
  public final LinearLayout bottomMenuNormalLl;

  @NonNull
  public final ImageView bottomMenuTranslateEditIv;

  @NonNull
  public final ImageView bottomMenuTranslateIv;

  @NonNull
  public final ImageView bottomMenuVideoIv;

  @NonNull
  public final ImageView bottomMenuVoiceIv;

  @NonNull
  public final TextView bottomQuoteContentTv;

  @NonNull
  public final ImageView bottomQuoteDeleteIv;

  @NonNull
  public final LinearLayout bottomQuoteLayout;

  @NonNull
  public final TextView bottomQuoteNameTv;

  @NonNull
  public final ImageView bottomSendAudio;

  @NonNull
  public final ImageView bottomSendIv;

  @NonNull
  public final RelativeLayout bottomSendRl;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final RecyclerView chatQuickEmojiRv;

  @NonNull
  public final ViewStub moreViewStud;

  @NonNull
  public final TextView tvPrivateChat;

  /**
   * The constructor is private and takes thirty-two views, including many ImageView parameters in
   * a row. Because those parameters share a type, reordering them here or in the call inside bind
   * would still compile but would silently assign views to the wrong fields.
   */
  private BottomChatLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout areaChat,
      @NonNull ViewStub bottomAudioStub, @NonNull View bottomChatPopAnchorView,
      @NonNull View bottomEditHolderView, @NonNull ImageView bottomEmojiIv,
      @NonNull ViewStub bottomEmojiStub, @NonNull ChatInputEditText bottomInputEdt,
      @NonNull ImageView bottomLeftMenuIv, @NonNull ImageView bottomMenuCollectIv,
      @NonNull ImageView bottomMenuEditCancelIv, @NonNull ImageView bottomMenuEditConfirmIv,
      @NonNull LinearLayout bottomMenuEditLl, @NonNull ImageView bottomMenuFileIv,
      @NonNull ImageView bottomMenuGeoIv, @NonNull ImageView bottomMenuImageIv,
      @NonNull LinearLayout bottomMenuNormalLl, @NonNull ImageView bottomMenuTranslateEditIv,
      @NonNull ImageView bottomMenuTranslateIv, @NonNull ImageView bottomMenuVideoIv,
      @NonNull ImageView bottomMenuVoiceIv, @NonNull TextView bottomQuoteContentTv,
      @NonNull ImageView bottomQuoteDeleteIv, @NonNull LinearLayout bottomQuoteLayout,
      @NonNull TextView bottomQuoteNameTv, @NonNull ImageView bottomSendAudio,
      @NonNull ImageView bottomSendIv, @NonNull RelativeLayout bottomSendRl,
      @NonNull LinearLayout chatLayout, @NonNull RecyclerView chatQuickEmojiRv,
      @NonNull ViewStub moreViewStud, @NonNull TextView tvPrivateChat) {
    this.rootView = rootView;
    this.areaChat = areaChat;
    this.bottomAudioStub = bottomAudioStub;
    this.bottomChatPopAnchorView = bottomChatPopAnchorView;
    this.bottomEditHolderView = bottomEditHolderView;
    this.bottomEmojiIv = bottomEmojiIv;
    this.bottomEmojiStub = bottomEmojiStub;
    this.bottomInputEdt = bottomInputEdt;
    this.bottomLeftMenuIv = bottomLeftMenuIv;
    this.bottomMenuCollectIv = bottomMenuCollectIv;
    this.bottomMenuEditCancelIv = bottomMenuEditCancelIv;
    this.bottomMenuEditConfirmIv = bottomMenuEditConfirmIv;
    this.bottomMenuEditLl = bottomMenuEditLl;
    this.bottomMenuFileIv = bottomMenuFileIv;
    this.bottomMenuGeoIv = bottomMenuGeoIv;
    this.bottomMenuImageIv = bottomMenuImageIv;
    this.bottomMenuNormalLl = bottomMenuNormalLl;
    this.bottomMenuTranslateEditIv = bottomMenuTranslateEditIv;
    this.bottomMenuTranslateIv = bottomMenuTranslateIv;
    this.bottomMenuVideoIv = bottomMenuVideoIv;
    this.bottomMenuVoiceIv = bottomMenuVoiceIv;
    this.bottomQuoteContentTv = bottomQuoteContentTv;
    this.bottomQuoteDeleteIv = bottomQuoteDeleteIv;
    this.bottomQuoteLayout = bottomQuoteLayout;
    this.bottomQuoteNameTv = bottomQuoteNameTv;
    this.bottomSendAudio = bottomSendAudio;
    this.bottomSendIv = bottomSendIv;
    this.bottomSendRl = bottomSendRl;
    this.chatLayout = chatLayout;
    this.chatQuickEmojiRv = chatQuickEmojiRv;
    this.moreViewStud = moreViewStud;
    this.tvPrivateChat = tvPrivateChat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root gets no LayoutParams generated from a parent and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent is used here only to build LayoutParams; the manual addView below needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_chat_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a lookup failure throws after the root has already been added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static BottomChatLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The id is assigned before each lookup so a break leaves it holding the failing id. Checks
    // run in the order written, and only the first absent view is reported; if bottom_emoji_iv and
    // tv_private_chat were both missing, the error would name bottom_emoji_iv.
    missingId: {
      id = R.id.area_chat;
      LinearLayout areaChat = ViewBindings.findChildViewById(rootView, id);
      if (areaChat == null) {
        break missingId;
      }

      id = R.id.bottom_audio_stub;
      // Stubs are looked up like ordinary children. If bind is called on a root whose
      // bottom_audio_stub was already inflated, the stub is no longer in the tree, so this step
      // breaks and the error names that id.
      ViewStub bottomAudioStub = ViewBindings.findChildViewById(rootView, id);
      if (bottomAudioStub == null) {
        break missingId;
      }

      id = R.id.bottom_chat_pop_anchor_view;
      View bottomChatPopAnchorView = ViewBindings.findChildViewById(rootView, id);
      if (bottomChatPopAnchorView == null) {
        break missingId;
      }

      id = R.id.bottom_edit_holder_view;
      View bottomEditHolderView = ViewBindings.findChildViewById(rootView, id);
      if (bottomEditHolderView == null) {
        break missingId;
      }

      id = R.id.bottom_emoji_iv;
      ImageView bottomEmojiIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomEmojiIv == null) {
        break missingId;
      }

      id = R.id.bottom_emoji_stub;
      ViewStub bottomEmojiStub = ViewBindings.findChildViewById(rootView, id);
      if (bottomEmojiStub == null) {
        break missingId;
      }

      id = R.id.bottom_input_edt;
      // The result type is inferred from the declared variable, and the cast is applied at this
      // assignment.
      ChatInputEditText bottomInputEdt = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputEdt == null) {
        break missingId;
      }

      id = R.id.bottom_left_menu_iv;
      ImageView bottomLeftMenuIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftMenuIv == null) {
        break missingId;
      }

      id = R.id.bottom_menu_collect_iv;
      ImageView bottomMenuCollectIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuCollectIv == null) {
        break missingId;
      }

      id = R.id.bottom_menu_edit_cancel_iv;
      ImageView bottomMenuEditCancelIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuEditCancelIv == null) {
        break missingId;
      }

      id = R.id.bottom_menu_edit_confirm_iv;
      ImageView bottomMenuEditConfirmIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuEditConfirmIv == null) {
        break missingId;
      }

      id = R.id.bottom_menu_edit_ll;
      LinearLayout bottomMenuEditLl = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuEditLl == null) {
        break missingId;
      }

      id = R.id.bottom_menu_file_iv;
      ImageView bottomMenuFileIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuFileIv == null) {
        break missingId;
      }

      id = R.id.bottom_menu_geo_iv;
      ImageView bottomMenuGeoIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuGeoIv == null) {
        break missingId;
      }

      id = R.id.bottom_menu_image_iv;
      ImageView bottomMenuImageIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuImageIv == null) {
        break missingId;
      }

      id = R.id.bottom_menu_normal_ll;
      LinearLayout bottomMenuNormalLl = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuNormalLl == null) {
        break missingId;
      }

      id = R.id.bottom_menu_translate_edit_iv;
      ImageView bottomMenuTranslateEditIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuTranslateEditIv == null) {
        break missingId;
      }

      id = R.id.bottom_menu_translate_iv;
      ImageView bottomMenuTranslateIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuTranslateIv == null) {
        break missingId;
      }

      id = R.id.bottom_menu_video_iv;
      ImageView bottomMenuVideoIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuVideoIv == null) {
        break missingId;
      }

      id = R.id.bottom_menu_voice_iv;
      ImageView bottomMenuVoiceIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuVoiceIv == null) {
        break missingId;
      }

      id = R.id.bottom_quote_content_tv;
      TextView bottomQuoteContentTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomQuoteContentTv == null) {
        break missingId;
      }

      id = R.id.bottom_quote_delete_iv;
      ImageView bottomQuoteDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomQuoteDeleteIv == null) {
        break missingId;
      }

      id = R.id.bottom_quote_layout;
      LinearLayout bottomQuoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomQuoteLayout == null) {
        break missingId;
      }

      id = R.id.bottom_quote_name_tv;
      TextView bottomQuoteNameTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomQuoteNameTv == null) {
        break missingId;
      }

      id = R.id.bottom_send_audio;
      ImageView bottomSendAudio = ViewBindings.findChildViewById(rootView, id);
      if (bottomSendAudio == null) {
        break missingId;
      }

      id = R.id.bottom_send_iv;
      ImageView bottomSendIv = ViewBindings.findChildViewById(rootView, id);
      if (bottomSendIv == null) {
        break missingId;
      }

      id = R.id.bottom_send_rl;
      RelativeLayout bottomSendRl = ViewBindings.findChildViewById(rootView, id);
      if (bottomSendRl == null) {
        break missingId;
      }

      id = R.id.chat_layout;
      LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.chat_quick_emoji_rv;
      RecyclerView chatQuickEmojiRv = ViewBindings.findChildViewById(rootView, id);
      if (chatQuickEmojiRv == null) {
        break missingId;
      }

      // The id more_viewStud is spelled with mixed case, and the field name follows it as written.
      id = R.id.more_viewStud;
      ViewStub moreViewStud = ViewBindings.findChildViewById(rootView, id);
      if (moreViewStud == null) {
        break missingId;
      }

      id = R.id.tv_private_chat;
      TextView tvPrivateChat = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateChat == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order exactly. The cast throws
      // ClassCastException if the root given to bind is not a LinearLayout.
      return new BottomChatLayoutBinding((LinearLayout) rootView, areaChat, bottomAudioStub,
          bottomChatPopAnchorView, bottomEditHolderView, bottomEmojiIv, bottomEmojiStub,
          bottomInputEdt, bottomLeftMenuIv, bottomMenuCollectIv, bottomMenuEditCancelIv,
          bottomMenuEditConfirmIv, bottomMenuEditLl, bottomMenuFileIv, bottomMenuGeoIv,
          bottomMenuImageIv, bottomMenuNormalLl, bottomMenuTranslateEditIv, bottomMenuTranslateIv,
          bottomMenuVideoIv, bottomMenuVoiceIv, bottomQuoteContentTv, bottomQuoteDeleteIv,
          bottomQuoteLayout, bottomQuoteNameTv, bottomSendAudio, bottomSendIv, bottomSendRl,
          chatLayout, chatQuickEmojiRv, moreViewStud, tvPrivateChat);
    }
    // getResourceName yields a full package:type/entry name, for example one ending in
    // id/bottom_send_rl when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text is the scramble call's result followed by the resource name, so the
    // missing view's id is always part of the message.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
