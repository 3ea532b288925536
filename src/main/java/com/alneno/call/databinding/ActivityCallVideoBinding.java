/*
 * Declares the typed fields of the one-to-one video call screen and the static ways to obtain
 * them. Every inflate overload ends in inflateInternal with the activity_call_video layout, and
 * both bind overloads look up a binding for a view already inflated from that layout. Overloads
 * without a component argument fill in DataBindingUtil's default component. The two included
 * layouts appear as their own binding objects, areaLarge and areaSmall, while the buttons and the
 * hang-up and answer rows are plain views.
 */
package com.alneno.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.alneno.call.R;

public abstract class ActivityCallVideoBinding extends ViewDataBinding {
  @NonNull
  public final ItemVideoSingleBinding areaLarge;

  @NonNull
  public final ItemVideoSingleSmallBinding areaSmall;

  @NonNull
  public final ImageView btCamera;

  @NonNull
  public final ImageView btSwitch;

  @NonNull
  public final ImageView btHangup;

  @NonNull
  public final ImageView btMic;

  @NonNull
  public final LinearLayout areaRequestHangup;

  @NonNull
  public final LinearLayout llAnswer;

  @NonNull
  public final LinearLayout llHangupAnswer;

  @NonNull
  public final LinearLayout llHangupWhite;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the video screen's
   * subclass passes 0.
   */
  protected ActivityCallVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemVideoSingleBinding areaLarge,
      ItemVideoSingleSmallBinding areaSmall,
      ImageView btCamera,
      ImageView btSwitch,
      ImageView btHangup,
      ImageView btMic,
      LinearLayout areaRequestHangup,
      LinearLayout llAnswer,
      LinearLayout llHangupAnswer,
      LinearLayout llHangupWhite) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaLarge = areaLarge;
    this.areaSmall = areaSmall;
    this.btCamera = btCamera;
    this.btSwitch = btSwitch;
    this.btHangup = btHangup;
    this.btMic = btMic;
    this.areaRequestHangup = areaRequestHangup;
    this.llAnswer = llAnswer;
    this.llHangupAnswer = llHangupAnswer;
    this.llHangupWhite = llHangupWhite;
  }

  @NonNull
  public static ActivityCallVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the returned view is not
   * added to it.
   */
  @NonNull
  public static ActivityCallVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCallVideoBinding>inflateInternal(inflater, R.layout.activity_call_video, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCallVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attach, so the root view gets no layout parameters from a
    // parent.
    return ViewDataBinding.<ActivityCallVideoBinding>inflateInternal(inflater, R.layout.activity_call_video, null, false, component);
  }

  public static ActivityCallVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of activity_call_video, and the result is cast to this class.
    return (ActivityCallVideoBinding)bind(component, view, R.layout.activity_call_video);
  }
}
