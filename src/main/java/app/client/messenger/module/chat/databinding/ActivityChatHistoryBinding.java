/*
 * Builds a typed handle over the activity_chat_history layout: a tab bar, an RtlViewPager, a
 * divider and the action bar's nested binding. Both inflate overloads create the view tree and
 * pass it to bind. bind looks up each child by id and calls the private constructor only after all
 * four are found. So no instance ever holds a null field.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.google.android.material.tabs.TabLayout;
import com.alneno.base.databinding.ActionBarBinding;
import com.alneno.base.view.rtlviewpager.RtlViewPager;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public final class ActivityChatHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout chatHistoryTab;

  @NonNull
  public final RtlViewPager chatHistoryVp;

  @NonNull
  public final View divider;

  /**
   * Holds a binding, not a View; the action bar's own children are reached through it.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  private ActivityChatHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout chatHistoryTab, @NonNull RtlViewPager chatHistoryVp,
      @NonNull View divider, @NonNull ActionBarBinding flActionBar) {
    this.rootView = rootView;
    this.chatHistoryTab = chatHistoryTab;
    this.chatHistoryVp = chatHistoryVp;
    this.divider = divider;
    this.flActionBar = flActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so a non-null parent only lends layout params; the
   * tree is added to parent by hand when attachToParent is true, and bind runs in both cases.
   */
  @NonNull
  public static ActivityChatHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing child in
    // this order; e.g. if chat_history_tab is found but chat_history_vp is not, the thrown message
    // ends with chat_history_vp's resource name.
    missingId: {
      id = R.id.chat_history_tab;
      TabLayout chatHistoryTab = ViewBindings.findChildViewById(rootView, id);
      if (chatHistoryTab == null) {
        break missingId;
      }

      id = R.id.chat_history_vp;
      RtlViewPager chatHistoryVp = ViewBindings.findChildViewById(rootView, id);
      if (chatHistoryVp == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityChatHistoryBinding((ConstraintLayout) rootView, chatHistoryTab,
          chatHistoryVp, divider, binding_flActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
            .intern().concat(missingId));
  }
}
