/*
 * View binding for one row of item_conversation, whose root is a SwipeMenuLayout. inflate creates
 * the row without attaching it, adds it to the parent only if asked, and calls bind. bind finds
 * the ten child views by id in a fixed order and stops at the first one that is absent. The root
 * is exposed twice, through getRoot and the sml field. A missing child ends in a
 * NullPointerException whose message ends with that child's resource name.
 */
package cn.alneno.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import cn.alneno.im.R;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public final class ItemConversationBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final FrameLayout areaAvatar;

  @NonNull
  public final ConstraintLayout areaContent;

  @NonNull
  public final ImageView imgTopping;

  @NonNull
  public final ImageView itemConversationAvatar;

  @NonNull
  public final TextView itemConversationContentTv;

  @NonNull
  public final TextView itemConversationNameTv;

  @NonNull
  public final TextView itemConversationTimeTv;

  @NonNull
  public final TextView itemConversationUnreadTipTv;

  /**
   * Typed as plain View, so any widget with id iv_online passes the lookup.
   */
  @NonNull
  public final View ivOnline;

  /**
   * Same object as rootView; bind takes it from the root instead of looking it up by id.
   */
  @NonNull
  public final SwipeMenuLayout sml;

  @NonNull
  public final TextView tvRoleName;

  private ItemConversationBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull FrameLayout areaAvatar, @NonNull ConstraintLayout areaContent,
      @NonNull ImageView imgTopping, @NonNull ImageView itemConversationAvatar,
      @NonNull TextView itemConversationContentTv, @NonNull TextView itemConversationNameTv,
      @NonNull TextView itemConversationTimeTv, @NonNull TextView itemConversationUnreadTipTv,
      @NonNull View ivOnline, @NonNull SwipeMenuLayout sml, @NonNull TextView tvRoleName) {
    this.rootView = rootView;
    this.areaAvatar = areaAvatar;
    this.areaContent = areaContent;
    this.imgTopping = imgTopping;
    this.itemConversationAvatar = itemConversationAvatar;
    this.itemConversationContentTv = itemConversationContentTv;
    this.itemConversationNameTv = itemConversationNameTv;
    this.itemConversationTimeTv = itemConversationTimeTv;
    this.itemConversationUnreadTipTv = itemConversationUnreadTipTv;
    this.ivOnline = ivOnline;
    this.sml = sml;
    this.tvRoleName = tvRoleName;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the row gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here: it only supplies layout params unless attachToParent is true, and
    // then it must be non-null for addView.
    View root = inflater.inflate(R.layout.item_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned just before its lookup, so after a break id names the view that failed.
    // For example, a row without img_topping leaves id equal to R.id.img_topping after area_avatar
    // and area_content were found.
    missingId: {
      id = R.id.area_avatar;
      FrameLayout areaAvatar = ViewBindings.findChildViewById(rootView, id);
      if (areaAvatar == null) {
        break missingId;
      }

      id = R.id.area_content;
      ConstraintLayout areaContent = ViewBindings.findChildViewById(rootView, id);
      if (areaContent == null) {
        break missingId;
      }

      id = R.id.img_topping;
      ImageView imgTopping = ViewBindings.findChildViewById(rootView, id);
      if (imgTopping == null) {
        break missingId;
      }

      id = R.id.item_conversation_avatar;
      ImageView itemConversationAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemConversationAvatar == null) {
        break missingId;
      }

      id = R.id.item_conversation_content_tv;
      TextView itemConversationContentTv = ViewBindings.findChildViewById(rootView, id);
      if (itemConversationContentTv == null) {
        break missingId;
      }

      id = R.id.item_conversation_name_tv;
      TextView itemConversationNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemConversationNameTv == null) {
        break missingId;
      }

      id = R.id.item_conversation_time_tv;
      TextView itemConversationTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemConversationTimeTv == null) {
        break missingId;
      }

      id = R.id.item_conversation_unread_tip_tv;
      TextView itemConversationUnreadTipTv = ViewBindings.findChildViewById(rootView, id);
      if (itemConversationUnreadTipTv == null) {
        break missingId;
      }

      id = R.id.iv_online;
      View ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      // sml needs no lookup because the root itself is the SwipeMenuLayout. This cast runs before
      // the tv_role_name lookup, so a root of another type throws ClassCastException even if
      // tv_role_name is also missing.
      SwipeMenuLayout sml = (SwipeMenuLayout) rootView;

      id = R.id.tv_role_name;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; rootView and sml are passed as the same
      // object.
      return new ItemConversationBinding((SwipeMenuLayout) rootView, areaAvatar, areaContent,
          imgTopping, itemConversationAvatar, itemConversationContentTv, itemConversationNameTv,
          itemConversationTimeTv, itemConversationUnreadTipTv, ivOnline, sml, tvRoleName);
    }
    // Turns the id left by the failed lookup into its full resource name and appends it to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
