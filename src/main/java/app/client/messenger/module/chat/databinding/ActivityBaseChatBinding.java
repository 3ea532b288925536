// View binding for activity_base_chat.xml (binding class of the first commit was missing).
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.app.sdk.im.chat.view.CallPanelLayout;
import com.app.sdk.im.chat.view.ChatBottomBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds a reference to each view of activity_base_chat, so callers do not repeat findViewById
 * calls. An instance only comes from bind, either called directly or reached through inflate. bind
 * succeeds only when all 36 ids below are present and each view has its declared type.
 */
public final class ActivityBaseChatBinding implements ViewBinding {
  /**
   * Private and read only through getRoot. It is the same object passed to bind, cast to
   * LinearLayout once every lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and assigned once in the constructor. Each one is the live view
   * found in the root's tree, so changes made through it show on screen. The field's declared type
   * decides the cast in bind: here the view under area_call_panel must be a CallPanelLayout.
   */
  @NonNull
  public final CallPanelLayout areaCallPanel;

  @NonNull
  public final LinearLayout areaGroupNotice;

  @NonNull
  public final LinearLayout areaLink;

  @NonNull
  public final LinearLayout bottomMultiLl;

  @NonNull
  public final ImageView btGroupNoticeClose;

  @NonNull
  public final ImageView btLinkAdd;

  @NonNull
  public final ImageView btLinkSetting;

  /**
   * Declared as TextView, so bind fails with ClassCastException if the layout puts a view that is
   * not a TextView under bt_network_detection.
   */
  @NonNull
  public final TextView btNetworkDetection;

  /**
   * ChatBottomBar is an SDK view type. If the layout declares any other class under
   * chat_bottom_bar, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ChatBottomBar chatBottomBar;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final FrameLayout flMultiple;

  @NonNull
  public final ImageView headerLeftBackIv;

  @NonNull
  public final ImageView ivBaseChatMsgTop;

  @NonNull
  public final ImageView ivChatSchedule;

  @NonNull
  public final ImageView ivChatSetting;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final LinearLayout llChatMsgTop;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TextView mergeForwardTv;

  @NonNull
  public final RelativeLayout rlChatContentListRoot;

  @NonNull
  public final RecyclerView rvChatMsgTop;

  @NonNull
  public final RecyclerView rvChatMsgTopIndicator;

  @NonNull
  public final RecyclerView rvLink;

  @NonNull
  public final RecyclerView rvMsgData;

  @NonNull
  public final ImageView scrollBottomIv;

  @NonNull
  public final TextView singleForwardTv;

  /**
   * SmartRefreshLayout comes from the smartrefresh library, so the layout must declare that exact
   * class, or a subclass, under srl_msg.
   */
  @NonNull
  public final SmartRefreshLayout srlMsg;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvChatMsgTopUp;

  @NonNull
  public final TextView tvGroupNotice;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvMultiple;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvTips;

  /**
   * vLine2 and viewLinkHolder are typed as plain View, so whatever class the layout uses for them
   * can never fail the cast.
   */
  @NonNull
  public final View vLine2;

  @NonNull
  public final View viewLinkHolder;

  /**
   * Private, so bind is the only caller. All arguments are positional and many share a type, such
   * as several ImageViews and TextViews. Swapping two of them in bind's call would still compile
   * but would wire the wrong views to these fields.
   */
  private ActivityBaseChatBinding(@NonNull LinearLayout rootView,
      @NonNull CallPanelLayout areaCallPanel,
      @NonNull LinearLayout areaGroupNotice,
      @NonNull LinearLayout areaLink,
      @NonNull LinearLayout bottomMultiLl,
      @NonNull ImageView btGroupNoticeClose,
      @NonNull ImageView btLinkAdd,
      @NonNull ImageView btLinkSetting,
      @NonNull TextView btNetworkDetection,
      @NonNull ChatBottomBar chatBottomBar,
      @NonNull TextView deleteTv,
      @NonNull FrameLayout flMultiple,
      @NonNull ImageView headerLeftBackIv,
      @NonNull ImageView ivBaseChatMsgTop,
      @NonNull ImageView ivChatSchedule,
      @NonNull ImageView ivChatSetting,
      @NonNull ImageView ivOnline,
      @NonNull LinearLayout llChatMsgTop,
      @NonNull ProgressBar loadingView,
      @NonNull TextView mergeForwardTv,
      @NonNull RelativeLayout rlChatContentListRoot,
      @NonNull RecyclerView rvChatMsgTop,
      @NonNull RecyclerView rvChatMsgTopIndicator,
      @NonNull RecyclerView rvLink,
      @NonNull RecyclerView rvMsgData,
      @NonNull ImageView scrollBottomIv,
      @NonNull TextView singleForwardTv,
      @NonNull SmartRefreshLayout srlMsg,
      @NonNull TextView tvCancel,
      @NonNull TextView tvChatMsgTopUp,
      @NonNull TextView tvGroupNotice,
      @NonNull TextView tvIp,
      @NonNull TextView tvMultiple,
      @NonNull TextView tvNickname,
      @NonNull TextView tvTips,
      @NonNull View vLine2,
      @NonNull View viewLinkHolder) {
    this.rootView = rootView;
    this.areaCallPanel = areaCallPanel;
    this.areaGroupNotice = areaGroupNotice;
    this.areaLink = areaLink;
    this.bottomMultiLl = bottomMultiLl;
    this.btGroupNoticeClose = btGroupNoticeClose;
    this.btLinkAdd = btLinkAdd;
    this.btLinkSetting = btLinkSetting;
    this.btNetworkDetection = btNetworkDetection;
    this.chatBottomBar = chatBottomBar;
    this.deleteTv = deleteTv;
    this.flMultiple = flMultiple;
    this.headerLeftBackIv = headerLeftBackIv;
    this.ivBaseChatMsgTop = ivBaseChatMsgTop;
    this.ivChatSchedule = ivChatSchedule;
    this.ivChatSetting = ivChatSetting;
    this.ivOnline = ivOnline;
    this.llChatMsgTop = llChatMsgTop;
    this.loadingView = loadingView;
    this.mergeForwardTv = mergeForwardTv;
    this.rlChatContentListRoot = rlChatContentListRoot;
    this.rvChatMsgTop = rvChatMsgTop;
    this.rvChatMsgTopIndicator = rvChatMsgTopIndicator;
    this.rvLink = rvLink;
    this.rvMsgData = rvMsgData;
    this.scrollBottomIv = scrollBottomIv;
    this.singleForwardTv = singleForwardTv;
    this.srlMsg = srlMsg;
    this.tvCancel = tvCancel;
    this.tvChatMsgTopUp = tvChatMsgTopUp;
    this.tvGroupNotice = tvGroupNotice;
    this.tvIp = tvIp;
    this.tvMultiple = tvMultiple;
    this.tvNickname = tvNickname;
    this.tvTips = tvTips;
    this.vLine2 = vLine2;
    this.viewLinkHolder = viewLinkHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root with the narrower LinearLayout type, which callers can hand straight to
    // setContentView or add to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityBaseChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root then gets no LayoutParams from a parent, so its layout_
    // attributes take effect only once someone attaches it with params.
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true, because addView is then called on
   * it.
   */
  @NonNull
  public static ActivityBaseChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build matching LayoutParams for the root, but always with
    // attach set to false. Attaching happens only in the addView step below.
    View root = inflater.inflate(R.layout.activity_base_chat, parent, false);
    if (attachToParent) {
      // Appends root as the parent's last child, using the LayoutParams created during inflation.
      parent.addView(root);
    }
    // bind runs after attaching. A missing id therefore throws while root is already inside the
    // parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, for example one from setContentView or from an include.
   * Lookups run in a fixed order. A missing id throws NullPointerException and a wrong view class
   * throws ClassCastException, so no caller ever receives a partly filled binding.
   */
  @NonNull
  public static ActivityBaseChatBinding bind(@NonNull View rootView) {
    // Looks up every child view in turn; the first id not found is reported in the exception.
    int id;
    // A break leaves this labeled block with id still holding the id that failed. The block itself
    // ends in a return, so falling through to the code after it happens only by a break.
    missingId: {
      id = R.id.area_call_panel;
      // findChildViewById searches the views below rootView, not rootView itself. The generic
      // result is cast to the type of the local variable it is assigned to.
      CallPanelLayout areaCallPanel = ViewBindings.findChildViewById(rootView, id);
      if (areaCallPanel == null) {
        break missingId;
      }

      id = R.id.area_group_notice;
      LinearLayout areaGroupNotice = ViewBindings.findChildViewById(rootView, id);
      if (areaGroupNotice == null) {
        break missingId;
      }

      // Example: if area_link is absent, the first two lookups succeed. Then id becomes
      // R.id.area_link, the null check breaks out, and the exception message ends with area_link's
      // full name in package:id/area_link form.
      id = R.id.area_link;
      LinearLayout areaLink = ViewBindings.findChildViewById(rootView, id);
      if (areaLink == null) {
        break missingId;
      }

      id = R.id.bottom_multi_ll;
      LinearLayout bottomMultiLl = ViewBindings.findChildViewById(rootView, id);
      if (bottomMultiLl == null) {
        break missingId;
      }

      id = R.id.bt_group_notice_close;
      ImageView btGroupNoticeClose = ViewBindings.findChildViewById(rootView, id);
      if (btGroupNoticeClose == null) {
        break missingId;
      }

      id = R.id.bt_link_add;
      ImageView btLinkAdd = ViewBindings.findChildViewById(rootView, id);
      if (btLinkAdd == null) {
        break missingId;
      }

      id = R.id.bt_link_setting;
      ImageView btLinkSetting = ViewBindings.findChildViewById(rootView, id);
      if (btLinkSetting == null) {
        break missingId;
      }

      id = R.id.bt_network_detection;
      TextView btNetworkDetection = ViewBindings.findChildViewById(rootView, id);
      if (btNetworkDetection == null) {
        break missingId;
      }

      id = R.id.chat_bottom_bar;
      ChatBottomBar chatBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (chatBottomBar == null) {
        break missingId;
      }

      id = R.id.delete_tv;
      TextView deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.fl_multiple;
      FrameLayout flMultiple = ViewBindings.findChildViewById(rootView, id);
      if (flMultiple == null) {
        break missingId;
      }

      id = R.id.header_left_back_iv;
      ImageView headerLeftBackIv = ViewBindings.findChildViewById(rootView, id);
      if (headerLeftBackIv == null) {
        break missingId;
      }

      id = R.id.iv_base_chat_msg_top;
      ImageView ivBaseChatMsgTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBaseChatMsgTop == null) {
        break missingId;
      }

      id = R.id.iv_chat_schedule;
      ImageView ivChatSchedule = ViewBindings.findChildViewById(rootView, id);
      if (ivChatSchedule == null) {
        break missingId;
      }

      id = R.id.iv_chat_setting;
      ImageView ivChatSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivChatSetting == null) {
        break missingId;
      }

      id = R.id.iv_online;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      id = R.id.ll_chat_msg_top;
      LinearLayout llChatMsgTop = ViewBindings.findChildViewById(rootView, id);
      if (llChatMsgTop == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.merge_forward_tv;
      TextView mergeForwardTv = ViewBindings.findChildViewById(rootView, id);
      if (mergeForwardTv == null) {
        break missingId;
      }

      id = R.id.rl_chat_content_list_root;
      RelativeLayout rlChatContentListRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlChatContentListRoot == null) {
        break missingId;
      }

      id = R.id.rv_chat_msg_top;
      RecyclerView rvChatMsgTop = ViewBindings.findChildViewById(rootView, id);
      if (rvChatMsgTop == null) {
        break missingId;
      }

      id = R.id.rv_chat_msg_top_indicator;
      RecyclerView rvChatMsgTopIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rvChatMsgTopIndicator == null) {
        break missingId;
      }

      id = R.id.rv_link;
      RecyclerView rvLink = ViewBindings.findChildViewById(rootView, id);
      if (rvLink == null) {
        break missingId;
      }

      id = R.id.rv_msg_data;
      RecyclerView rvMsgData = ViewBindings.findChildViewById(rootView, id);
      if (rvMsgData == null) {
        break missingId;
      }

      id = R.id.scroll_bottom_iv;
      ImageView scrollBottomIv = ViewBindings.findChildViewById(rootView, id);
      if (scrollBottomIv == null) {
        break missingId;
      }

      id = R.id.single_forward_tv;
      TextView singleForwardTv = ViewBindings.findChildViewById(rootView, id);
      if (singleForwardTv == null) {
        break missingId;
      }

      id = R.id.srl_msg;
      SmartRefreshLayout srlMsg = ViewBindings.findChildViewById(rootView, id);
      if (srlMsg == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_chat_msg_top_up;
      TextView tvChatMsgTopUp = ViewBindings.findChildViewById(rootView, id);
      if (tvChatMsgTopUp == null) {
        break missingId;
      }

      id = R.id.tv_group_notice;
      TextView tvGroupNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupNotice == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_multiple;
      TextView tvMultiple = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiple == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.v_line2;
      // A plain View lookup can fail only when the id is absent, never on type.
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.view_link_holder;
      View viewLinkHolder = ViewBindings.findChildViewById(rootView, id);
      if (viewLinkHolder == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all 36 lookups succeed. A root of another
      // class with every id present therefore throws ClassCastException here rather than
      // NullPointerException.
      return new ActivityBaseChatBinding((LinearLayout) rootView, areaCallPanel, areaGroupNotice, areaLink, bottomMultiLl, btGroupNoticeClose, btLinkAdd, btLinkSetting, btNetworkDetection, chatBottomBar, deleteTv, flMultiple, headerLeftBackIv, ivBaseChatMsgTop, ivChatSchedule, ivChatSetting, ivOnline, llChatMsgTop, loadingView, mergeForwardTv, rlChatContentListRoot, rvChatMsgTop, rvChatMsgTopIndicator, rvLink, rvMsgData, scrollBottomIv, singleForwardTv, srlMsg, tvCancel, tvChatMsgTopUp, tvGroupNotice, tvIp, tvMultiple, tvNickname, tvTips, vLine2, viewLinkHolder);
    }
    // Reached only after a break. It turns the numeric id of the failed lookup into its resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps bind's @NonNull promise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
