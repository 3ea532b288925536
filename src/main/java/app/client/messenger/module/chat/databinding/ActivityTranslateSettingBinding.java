/*
 * Wraps one inflated settings-screen layout and resolves its fourteen child views once, exposing
 * them as public final fields. The inflate methods create the layout from
 * R.layout.activity_translate_setting and pass the resulting root to bind. The bind method looks
 * each child up by id in a fixed order and hands them all to the private constructor. If any
 * lookup fails, bind throws instead of returning a partly filled binding. As a result, every
 * public field of a returned instance is non-null.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.databinding.ActionBarBinding;
import com.alneno.base.view.custom.button.SwitchButton;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public final class ActivityTranslateSettingBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to ConstraintLayout, and is reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view: bind finds the fl_action_bar view and wraps it with
   * ActionBarBinding.bind, so that layout's own children are reached through this object.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final LinearLayout llSwitch;

  @NonNull
  public final LinearLayout llSwitchRealtime;

  @NonNull
  public final LinearLayout llTranslateSettingChannel;

  @NonNull
  public final LinearLayout llTranslateSettingChannelSend;

  @NonNull
  public final LinearLayout llTranslateSettingLanguage;

  @NonNull
  public final LinearLayout llTranslateSettingLanguageSend;

  @NonNull
  public final NestedScrollView nsvContent;

  /**
   * Both SwitchButton fields use a custom widget type from the base module, and they are resolved
   * by id like the plain Android views.
   */
  @NonNull
  public final SwitchButton sbAutoTranslate;

  @NonNull
  public final SwitchButton sbAutoTranslateRealtime;

  @NonNull
  public final TextView tvTranslateSettingChannel;

  @NonNull
  public final TextView tvTranslateSettingChannelSend;

  @NonNull
  public final TextView tvTranslateSettingLanguage;

  @NonNull
  public final TextView tvTranslateSettingLanguageSend;

  /**
   * The constructor is private, so instances come only from bind, which passes a view here only
   * after it has been found non-null.
   */
  private ActivityTranslateSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding flActionBar, @NonNull LinearLayout llSwitch,
      @NonNull LinearLayout llSwitchRealtime, @NonNull LinearLayout llTranslateSettingChannel,
      @NonNull LinearLayout llTranslateSettingChannelSend,
      @NonNull LinearLayout llTranslateSettingLanguage,
      @NonNull LinearLayout llTranslateSettingLanguageSend, @NonNull NestedScrollView nsvContent,
      @NonNull SwitchButton sbAutoTranslate, @NonNull SwitchButton sbAutoTranslateRealtime,
      @NonNull TextView tvTranslateSettingChannel, @NonNull TextView tvTranslateSettingChannelSend,
      @NonNull TextView tvTranslateSettingLanguage,
      @NonNull TextView tvTranslateSettingLanguageSend) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.llSwitch = llSwitch;
    this.llSwitchRealtime = llSwitchRealtime;
    this.llTranslateSettingChannel = llTranslateSettingChannel;
    this.llTranslateSettingChannelSend = llTranslateSettingChannelSend;
    this.llTranslateSettingLanguage = llTranslateSettingLanguage;
    this.llTranslateSettingLanguageSend = llTranslateSettingLanguageSend;
    this.nsvContent = nsvContent;
    this.sbAutoTranslate = sbAutoTranslate;
    this.sbAutoTranslateRealtime = sbAutoTranslateRealtime;
    this.tvTranslateSettingChannel = tvTranslateSettingChannel;
    this.tvTranslateSettingChannelSend = tvTranslateSettingChannelSend;
    this.tvTranslateSettingLanguage = tvTranslateSettingLanguage;
    this.tvTranslateSettingLanguageSend = tvTranslateSettingLanguageSend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTranslateSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranslateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent is used only to build the root's LayoutParams.
    // Attaching is done by hand below, which means parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_translate_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws even though the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTranslateSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step stores the id before its lookup, so on a break the id names the view that failed.
    // Lookups run in the order below, and only the first missing view is reported; for example, if
    // ll_switch and nsv_content are both absent, the error names ll_switch.
    missingId: {
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root view is found, before the remaining views
      // are checked.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.ll_switch;
      LinearLayout llSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llSwitch == null) {
        break missingId;
      }

      id = R.id.ll_switch_realtime;
      LinearLayout llSwitchRealtime = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchRealtime == null) {
        break missingId;
      }

      id = R.id.ll_translate_setting_channel;
      LinearLayout llTranslateSettingChannel = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateSettingChannel == null) {
        break missingId;
      }

      id = R.id.ll_translate_setting_channel_send;
      LinearLayout llTranslateSettingChannelSend = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateSettingChannelSend == null) {
        break missingId;
      }

      id = R.id.ll_translate_setting_language;
      LinearLayout llTranslateSettingLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateSettingLanguage == null) {
        break missingId;
      }

      id = R.id.ll_translate_setting_language_send;
      LinearLayout llTranslateSettingLanguageSend = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateSettingLanguageSend == null) {
        break missingId;
      }

      id = R.id.nsv_content;
      NestedScrollView nsvContent = ViewBindings.findChildViewById(rootView, id);
      if (nsvContent == null) {
        break missingId;
      }

      id = R.id.sb_auto_translate;
      SwitchButton sbAutoTranslate = ViewBindings.findChildViewById(rootView, id);
      if (sbAutoTranslate == null) {
        break missingId;
      }

      id = R.id.sb_auto_translate_realtime;
      SwitchButton sbAutoTranslateRealtime = ViewBindings.findChildViewById(rootView, id);
      if (sbAutoTranslateRealtime == null) {
        break missingId;
      }

      id = R.id.tv_translate_setting_channel;
      TextView tvTranslateSettingChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateSettingChannel == null) {
        break missingId;
      }

      id = R.id.tv_translate_setting_channel_send;
      TextView tvTranslateSettingChannelSend = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateSettingChannelSend == null) {
        break missingId;
      }

      id = R.id.tv_translate_setting_language;
      TextView tvTranslateSettingLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateSettingLanguage == null) {
        break missingId;
      }

      id = R.id.tv_translate_setting_language_send;
      TextView tvTranslateSettingLanguageSend = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateSettingLanguageSend == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout,
      // even when every child was found.
      return new ActivityTranslateSettingBinding((ConstraintLayout) rootView, binding_flActionBar,
          llSwitch, llSwitchRealtime, llTranslateSettingChannel, llTranslateSettingChannelSend,
          llTranslateSettingLanguage, llTranslateSettingLanguageSend, nsvContent, sbAutoTranslate,
          sbAutoTranslateRealtime, tvTranslateSettingChannel, tvTranslateSettingChannelSend,
          tvTranslateSettingLanguage, tvTranslateSettingLanguageSend);
    }
    // getResourceName returns a full name of the form package:type/entry, so a failed ll_switch
    // lookup yields a name ending in id/ll_switch.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the string returned by the scramble call followed by the resource name, so
    // the failing id always appears in the exception text.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
