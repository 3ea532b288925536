/*
 * Declares the data-binding type for the fragment_me layout: the user info row, the avatar, the
 * nickname and account texts, and a set of menu text entries, each held in a final field. Every
 * static inflate and bind overload ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.fragment_me. That runtime call builds the concrete subclass, which calls this
 * constructor with the views it found. Overloads without a component pass DataBindingUtil's
 * default component.
 */
package cn.alneno.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.alneno.im.R;

public abstract class FragmentMeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvTeam;

  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvBlackList;

  @NonNull
  public final TextView tvSecurity;

  @NonNull
  public final TextView tvSetting;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields to watch. The
   * views are stored in the same order the subclass passes them.
   */
  public FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llUserInfo,
      ImageView ivAvatar,
      TextView tvNickname,
      TextView tvAccount,
      TextView tvCollect,
      TextView tvTeam,
      TextView tvTranslate,
      TextView tvPrivacy,
      TextView tvBlackList,
      TextView tvSecurity,
      TextView tvSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llUserInfo = llUserInfo;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
    this.tvAccount = tvAccount;
    this.tvCollect = tvCollect;
    this.tvTeam = tvTeam;
    this.tvTranslate = tvTranslate;
    this.tvPrivacy = tvPrivacy;
    this.tvBlackList = tvBlackList;
    this.tvSecurity = tvSecurity;
    this.tvSetting = tvSetting;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the view gets root's layout params but stays
    // detached.
    return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's layout params from the XML are not applied until the
    // caller adds the view to a container.
    return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, null, false, component);
  }

  public static FragmentMeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind producing the binding registered for
    // R.layout.fragment_me.
    return (FragmentMeBinding)bind(component, view, R.layout.fragment_me);
  }
}
