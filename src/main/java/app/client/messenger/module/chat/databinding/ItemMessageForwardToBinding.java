/*
 * Binds the views of the item_message_forward_to layout so callers reach each child through a
 * typed field instead of looking up ids themselves. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up every required child by id in a fixed order, then either
 * builds the binding or throws with the resource name of the first id it could not find. The
 * check-box area is wrapped in its own ItemMessageCheckBoxBinding, so this binding holds a nested
 * binding next to its plain views. All fields are final and set once in the private constructor,
 * so a binding always refers to the view tree it was built from.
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

public final class ItemMessageForwardToBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot. bind casts the view
   * it is given to ConstraintLayout, so the layout's root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout areaContent;

  @NonNull
  public final LinearLayout areaLongClick;

  @NonNull
  public final View bgItem;

  /**
   * Holds a nested binding over the view with id checkBox rather than the raw view, so callers use
   * that binding's fields.
   */
  @NonNull
  public final ItemMessageCheckBoxBinding checkBox;

  @NonNull
  public final ImageView itemMessageTextAvatar;

  @NonNull
  public final TextView itemMessageTextNicknameTv;

  @NonNull
  public final TextView itemMessageTextRole;

  @NonNull
  public final ImageView itemMessageTextStatusIv;

  @NonNull
  public final TextView itemMessageTextTimeTv;

  /**
   * Typed as TextView despite its name. bind assigns the view found at iv_forward_line to a
   * TextView local, so a different widget class at that id fails with ClassCastException.
   */
  @NonNull
  public final TextView ivForwardLine;

  @NonNull
  public final LinearLayout llItemName;

  /**
   * The four forward-content text views are separate fields, not a collection, so code that fills
   * them must address each one by name.
   */
  @NonNull
  public final TextView tvForwardContent1;

  @NonNull
  public final TextView tvForwardContent2;

  @NonNull
  public final TextView tvForwardContent3;

  @NonNull
  public final TextView tvForwardContent4;

  @NonNull
  public final TextView tvForwardTitle;

  @NonNull
  public final TextView tvRoleName;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind, which calls this only after every lookup returned a
   * non-null view.
   */
  private ItemMessageForwardToBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout areaContent, @NonNull LinearLayout areaLongClick, @NonNull View bgItem,
      @NonNull ItemMessageCheckBoxBinding checkBox, @NonNull ImageView itemMessageTextAvatar,
      @NonNull TextView itemMessageTextNicknameTv, @NonNull TextView itemMessageTextRole,
      @NonNull ImageView itemMessageTextStatusIv, @NonNull TextView itemMessageTextTimeTv,
      @NonNull TextView ivForwardLine, @NonNull LinearLayout llItemName,
      @NonNull TextView tvForwardContent1, @NonNull TextView tvForwardContent2,
      @NonNull TextView tvForwardContent3, @NonNull TextView tvForwardContent4,
      @NonNull TextView tvForwardTitle, @NonNull TextView tvRoleName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.areaContent = areaContent;
    this.areaLongClick = areaLongClick;
    this.bgItem = bgItem;
    this.checkBox = checkBox;
    this.itemMessageTextAvatar = itemMessageTextAvatar;
    this.itemMessageTextNicknameTv = itemMessageTextNicknameTv;
    this.itemMessageTextRole = itemMessageTextRole;
    this.itemMessageTextStatusIv = itemMessageTextStatusIv;
    this.itemMessageTextTimeTv = itemMessageTextTimeTv;
    this.ivForwardLine = ivForwardLine;
    this.llItemName = llItemName;
    this.tvForwardContent1 = tvForwardContent1;
    this.tvForwardContent2 = tvForwardContent2;
    this.tvForwardContent3 = tvForwardContent3;
    this.tvForwardContent4 = tvForwardContent4;
    this.tvForwardTitle = tvForwardTitle;
    this.tvRoleName = tvRoleName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is built without a container's layout params and stays detached.
   */
  @NonNull
  public static ItemMessageForwardToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageForwardToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so inflate returns the layout root
    // rather than parent while still using parent for layout params. The root is added by hand
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_message_forward_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageForwardToBinding bind(@NonNull View rootView) {
    // Holds the resource id being looked up at each step. When the labeled block is left by break,
    // it still names the view that was missing.
    int id;
    // Checks run in this order and stop at the first missing view, so only one id is reported even
    // if several are absent. For example, if both tv_forward_title and tv_time are missing, the
    // message names tv_forward_title.
    missingId: {
      id = R.id.area_content;
      LinearLayout areaContent = ViewBindings.findChildViewById(rootView, id);
      if (areaContent == null) {
        break missingId;
      }

      id = R.id.area_long_click;
      LinearLayout areaLongClick = ViewBindings.findChildViewById(rootView, id);
      if (areaLongClick == null) {
        break missingId;
      }

      id = R.id.bg_item;
      View bgItem = ViewBindings.findChildViewById(rootView, id);
      if (bgItem == null) {
        break missingId;
      }

      id = R.id.checkBox;
      // Looked up as a plain View and wrapped only afterwards, because the field holds a nested
      // binding rather than a widget.
      View checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested binding is created even if a later check
      // then fails.
      ItemMessageCheckBoxBinding binding_checkBox = ItemMessageCheckBoxBinding.bind(checkBox);

      id = R.id.item_message_text_avatar;
      ImageView itemMessageTextAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextAvatar == null) {
        break missingId;
      }

      id = R.id.item_message_text_nickname_tv;
      TextView itemMessageTextNicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextNicknameTv == null) {
        break missingId;
      }

      id = R.id.item_message_text_role;
      TextView itemMessageTextRole = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextRole == null) {
        break missingId;
      }

      id = R.id.item_message_text_status_iv;
      ImageView itemMessageTextStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextStatusIv == null) {
        break missingId;
      }

      id = R.id.item_message_text_time_tv;
      TextView itemMessageTextTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTextTimeTv == null) {
        break missingId;
      }

      id = R.id.iv_forward_line;
      TextView ivForwardLine = ViewBindings.findChildViewById(rootView, id);
      if (ivForwardLine == null) {
        break missingId;
      }

      id = R.id.ll_item_name;
      LinearLayout llItemName = ViewBindings.findChildViewById(rootView, id);
      if (llItemName == null) {
        break missingId;
      }

      id = R.id.tv_forward_content_1;
      TextView tvForwardContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvForwardContent1 == null) {
        break missingId;
      }

      id = R.id.tv_forward_content_2;
      TextView tvForwardContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvForwardContent2 == null) {
        break missingId;
      }

      id = R.id.tv_forward_content_3;
      TextView tvForwardContent3 = ViewBindings.findChildViewById(rootView, id);
      if (tvForwardContent3 == null) {
        break missingId;
      }

      id = R.id.tv_forward_content_4;
      TextView tvForwardContent4 = ViewBindings.findChildViewById(rootView, id);
      if (tvForwardContent4 == null) {
        break missingId;
      }

      id = R.id.tv_forward_title;
      TextView tvForwardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvForwardTitle == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The ConstraintLayout cast comes last, so a wrong
      // root type shows up as ClassCastException only after all children were found.
      return new ItemMessageForwardToBinding((ConstraintLayout) rootView, areaContent,
          areaLongClick, bgItem, binding_checkBox, itemMessageTextAvatar,
          itemMessageTextNicknameTv, itemMessageTextRole, itemMessageTextStatusIv,
          itemMessageTextTimeTv, ivForwardLine, llItemName, tvForwardContent1, tvForwardContent2,
          tvForwardContent3, tvForwardContent4, tvForwardTitle, tvRoleName, tvTime);
    }
    // Converts the numeric id left in id into its resource name, so the exception tells which
    // layout child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException. The message is the string returned by
    // StringScrambler.scramble followed by that resource name.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
