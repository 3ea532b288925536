/*
 * Typed view holder for the activity_call_audio layout, built on androidx data binding. Each
 * public field is one view from that layout that has an id, and each is fixed at construction.
 * Every inflate overload reaches ViewDataBinding.inflateInternal with this layout, while bind
 * wraps a view that is already inflated. The call screens read these fields for their hang-up,
 * mic, answer and speaker controls.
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

public abstract class ActivityCallAudioBinding extends ViewDataBinding {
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

  @NonNull
  public final ImageView btSpeaker;

  /**
   * Arguments arrive in field order; the concrete subclass supplies each view from its own id
   * lookup.
   */
  protected ActivityCallAudioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btHangup,
      ImageView btMic,
      LinearLayout areaRequestHangup,
      LinearLayout llAnswer,
      LinearLayout llHangupAnswer,
      LinearLayout llHangupWhite,
      ImageView btSpeaker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btHangup = btHangup;
    this.btMic = btMic;
    this.areaRequestHangup = areaRequestHangup;
    this.llAnswer = llAnswer;
    this.llHangupAnswer = llHangupAnswer;
    this.llHangupWhite = llHangupWhite;
    this.btSpeaker = btSpeaker;
  }

  @NonNull
  public static ActivityCallAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // The short forms use the default binding component. With no parent, the root is inflated
    // detached (root null, attachToRoot false), so its layout_ attributes are not resolved against
    // a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCallAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCallAudioBinding>inflateInternal(inflater, R.layout.activity_call_audio, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCallAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCallAudioBinding>inflateInternal(inflater, R.layout.activity_call_audio, null, false, component);
  }

  public static ActivityCallAudioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallAudioBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up against activity_call_audio and casts the result to this type.
    return (ActivityCallAudioBinding)bind(component, view, R.layout.activity_call_audio);
  }
}
