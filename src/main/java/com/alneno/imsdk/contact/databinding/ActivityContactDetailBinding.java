/*
 * Holds typed references to the views of the contact-detail layout, so an activity can reach them
 * without repeated lookups. inflate builds the view tree from R.layout.activity_contact_detail and
 * hands the root to bind. bind finds each required child by id, wraps the action-bar child in its
 * own ActionBarBinding, and passes everything to the private constructor. It stops at the first id
 * it cannot find and throws, so a successful binding always has every field set. getRoot returns
 * the ConstraintLayout to give to setContentView or to a parent.
 */
package com.alneno.imsdk.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.databinding.ActionBarBinding;
import com.alneno.imsdk.contact.R;

/**
 * Instances can be created only through inflate or bind, because the constructor is private.
 */
public final class ActivityContactDetailBinding implements ViewBinding {
  /**
   * The root of the inflated tree, returned by getRoot. Every other field was found among its
   * descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout areaAvatar;

  @NonNull
  public final LinearLayout chatGroup;

  @NonNull
  public final TextView contactDetailAccountTv;

  @NonNull
  public final ImageView contactDetailAvatar;

  @NonNull
  public final TextView contactDetailBlackTv;

  @NonNull
  public final LinearLayout contactDetailDesLl;

  @NonNull
  public final TextView contactDetailGroupNick;

  @NonNull
  public final LinearLayout contactDetailGroupNicknameLl;

  @NonNull
  public final TextView contactDetailInfoPassTv;

  @NonNull
  public final TextView contactDetailNicknameTv;

  @NonNull
  public final TextView contactDetailRemarkTv;

  @NonNull
  public final LinearLayout contactDetailRemarksLl;

  @NonNull
  public final LinearLayout contactDetailSendMessageLl;

  @NonNull
  public final TextView contactDetailSetDesTv;

  @NonNull
  public final TextView contactDetailSetRemarkTv;

  @NonNull
  public final LinearLayout contactDetailVideoCallLl;

  @NonNull
  public final LinearLayout contactDetailVoiceCallLl;

  @NonNull
  public final View desDivider;

  /**
   * This is a ConstraintLayout Group, and setting its visibility applies to every view it
   * references. The description, group-nickname and remark rows can therefore each be shown or
   * hidden as a unit.
   */
  @NonNull
  public final Group desGroup;

  @NonNull
  public final View divider;

  /**
   * Not a View but the ActionBarBinding of the included action bar. The action bar's own child
   * views are reached through this field.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final View groupNickDivider;

  @NonNull
  public final Group groupNickGroup;

  /**
   * Typed as a plain View, so only View methods such as setVisibility are available without a
   * cast.
   */
  @NonNull
  public final View ivOnline;

  @NonNull
  public final Group remarkGroup;

  @NonNull
  public final TextView tvRoleName;

  /**
   * Only stores its arguments; bind has already checked that none of them is null.
   */
  private ActivityContactDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout areaAvatar, @NonNull LinearLayout chatGroup,
      @NonNull TextView contactDetailAccountTv, @NonNull ImageView contactDetailAvatar,
      @NonNull TextView contactDetailBlackTv, @NonNull LinearLayout contactDetailDesLl,
      @NonNull TextView contactDetailGroupNick,
      @NonNull LinearLayout contactDetailGroupNicknameLl,
      @NonNull TextView contactDetailInfoPassTv, @NonNull TextView contactDetailNicknameTv,
      @NonNull TextView contactDetailRemarkTv, @NonNull LinearLayout contactDetailRemarksLl,
      @NonNull LinearLayout contactDetailSendMessageLl, @NonNull TextView contactDetailSetDesTv,
      @NonNull TextView contactDetailSetRemarkTv,
      @NonNull LinearLayout contactDetailVideoCallLl,
      @NonNull LinearLayout contactDetailVoiceCallLl, @NonNull View desDivider,
      @NonNull Group desGroup, @NonNull View divider, @NonNull ActionBarBinding flActionBar,
      @NonNull View groupNickDivider, @NonNull Group groupNickGroup, @NonNull View ivOnline,
      @NonNull Group remarkGroup, @NonNull TextView tvRoleName) {
    this.rootView = rootView;
    this.areaAvatar = areaAvatar;
    this.chatGroup = chatGroup;
    this.contactDetailAccountTv = contactDetailAccountTv;
    this.contactDetailAvatar = contactDetailAvatar;
    this.contactDetailBlackTv = contactDetailBlackTv;
    this.contactDetailDesLl = contactDetailDesLl;
    this.contactDetailGroupNick = contactDetailGroupNick;
    this.contactDetailGroupNicknameLl = contactDetailGroupNicknameLl;
    this.contactDetailInfoPassTv = contactDetailInfoPassTv;
    this.contactDetailNicknameTv = contactDetailNicknameTv;
    this.contactDetailRemarkTv = contactDetailRemarkTv;
    this.contactDetailRemarksLl = contactDetailRemarksLl;
    this.contactDetailSendMessageLl = contactDetailSendMessageLl;
    this.contactDetailSetDesTv = contactDetailSetDesTv;
    this.contactDetailSetRemarkTv = contactDetailSetRemarkTv;
    this.contactDetailVideoCallLl = contactDetailVideoCallLl;
    this.contactDetailVoiceCallLl = contactDetailVoiceCallLl;
    this.desDivider = desDivider;
    this.desGroup = desGroup;
    this.divider = divider;
    this.flActionBar = flActionBar;
    this.groupNickDivider = groupNickDivider;
    this.groupNickGroup = groupNickGroup;
    this.ivOnline = ivOnline;
    this.remarkGroup = remarkGroup;
    this.tvRoleName = tvRoleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For the setContentView case, where there is no parent to attach to.
   */
  @NonNull
  public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the call returns the layout's own root rather
    // than the parent. Attaching is then done by hand below, and a given parent still supplies the
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_contact_detail, parent, false);
    // attachToParent true needs a non-null parent. With a null parent, addView is called on null
    // and fails.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the id lookups, so a layout that lacks any required view fails here too.
    return bind(root);
  }

  /**
   * Accepts any already-inflated tree. The root must be a ConstraintLayout, or the cast in the
   * final constructor call throws ClassCastException.
   */
  @NonNull
  public static ActivityContactDetailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // A labelled block: each failed lookup breaks out of it, skipping the return and falling
    // through to the throw. The order of lookups decides which id is reported when several are
    // missing, and only the first is named.
    missingId: {
      // findChildViewById searches the descendants of rootView for the id and returns null when
      // none matches. Its result is cast to the declared type of the local.
      id = R.id.area_avatar;
      FrameLayout areaAvatar = ViewBindings.findChildViewById(rootView, id);
      if (areaAvatar == null) {
        break missingId;
      }

      id = R.id.chat_group;
      LinearLayout chatGroup = ViewBindings.findChildViewById(rootView, id);
      if (chatGroup == null) {
        break missingId;
      }

      id = R.id.contact_detail_account_tv;
      TextView contactDetailAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailAccountTv == null) {
        break missingId;
      }

      id = R.id.contact_detail_avatar;
      ImageView contactDetailAvatar = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailAvatar == null) {
        break missingId;
      }

      id = R.id.contact_detail_black_tv;
      TextView contactDetailBlackTv = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailBlackTv == null) {
        break missingId;
      }

      id = R.id.contact_detail_des_ll;
      LinearLayout contactDetailDesLl = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailDesLl == null) {
        break missingId;
      }

      id = R.id.contact_detail_group_nick;
      TextView contactDetailGroupNick = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailGroupNick == null) {
        break missingId;
      }

      id = R.id.contact_detail_group_nickname_ll;
      LinearLayout contactDetailGroupNicknameLl = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailGroupNicknameLl == null) {
        break missingId;
      }

      id = R.id.contact_detail_info_pass_tv;
      TextView contactDetailInfoPassTv = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailInfoPassTv == null) {
        break missingId;
      }

      id = R.id.contact_detail_nickname_tv;
      TextView contactDetailNicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailNicknameTv == null) {
        break missingId;
      }

      id = R.id.contact_detail_remark_tv;
      TextView contactDetailRemarkTv = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailRemarkTv == null) {
        break missingId;
      }

      id = R.id.contact_detail_remarks_ll;
      LinearLayout contactDetailRemarksLl = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailRemarksLl == null) {
        break missingId;
      }

      id = R.id.contact_detail_send_message_ll;
      LinearLayout contactDetailSendMessageLl = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailSendMessageLl == null) {
        break missingId;
      }

      id = R.id.contact_detail_set_des_tv;
      TextView contactDetailSetDesTv = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailSetDesTv == null) {
        break missingId;
      }

      id = R.id.contact_detail_set_remark_tv;
      TextView contactDetailSetRemarkTv = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailSetRemarkTv == null) {
        break missingId;
      }

      id = R.id.contact_detail_video_call_ll;
      LinearLayout contactDetailVideoCallLl = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailVideoCallLl == null) {
        break missingId;
      }

      id = R.id.contact_detail_voice_call_ll;
      LinearLayout contactDetailVoiceCallLl = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailVoiceCallLl == null) {
        break missingId;
      }

      id = R.id.des_divider;
      View desDivider = ViewBindings.findChildViewById(rootView, id);
      if (desDivider == null) {
        break missingId;
      }

      id = R.id.des_group;
      // Group widgets are found like any other view. This check only needs the group's own id to
      // exist, not the views it references.
      Group desGroup = ViewBindings.findChildViewById(rootView, id);
      if (desGroup == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fl_action_bar;
      // Found as a plain View, then handed to ActionBarBinding.bind, which looks up the action
      // bar's own children. Only the presence of this container is checked here.
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.group_nick_divider;
      View groupNickDivider = ViewBindings.findChildViewById(rootView, id);
      if (groupNickDivider == null) {
        break missingId;
      }

      id = R.id.group_nick_group;
      Group groupNickGroup = ViewBindings.findChildViewById(rootView, id);
      if (groupNickGroup == null) {
        break missingId;
      }

      id = R.id.iv_online;
      // Declared as View, so a widget of any type with this id satisfies the lookup.
      View ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      id = R.id.remark_group;
      Group remarkGroup = ViewBindings.findChildViewById(rootView, id);
      if (remarkGroup == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleName == null) {
        break missingId;
      }

      // Reached only when all 26 child lookups succeeded. rootView is cast to ConstraintLayout
      // here.
      return new ActivityContactDetailBinding((ConstraintLayout) rootView, areaAvatar, chatGroup,
          contactDetailAccountTv, contactDetailAvatar, contactDetailBlackTv, contactDetailDesLl,
          contactDetailGroupNick, contactDetailGroupNicknameLl, contactDetailInfoPassTv,
          contactDetailNicknameTv, contactDetailRemarkTv, contactDetailRemarksLl,
          contactDetailSendMessageLl, contactDetailSetDesTv, contactDetailSetRemarkTv,
          contactDetailVideoCallLl, contactDetailVoiceCallLl, desDivider, desGroup, divider,
          binding_flActionBar, groupNickDivider, groupNickGroup, ivOnline, remarkGroup, tvRoleName);
    }
    // getResourceName turns the failing id into its full resource name, so the exception text
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a prefix from StringScrambler joined with the resource name. It is thrown as
    // a NullPointerException, so callers see a missing view as an NPE from bind or inflate.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
