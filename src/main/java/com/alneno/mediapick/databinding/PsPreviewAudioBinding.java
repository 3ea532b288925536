/*
 * Binds the nine child views of the ps_preview_audio layout under a RelativeLayout root to final
 * fields. These are three image buttons, a LinearLayout menu, a SeekBar, a GifLargeImageView and
 * three text views. inflate builds the layout and calls bind. bind resolves all nine in a fixed
 * order and either constructs the binding or throws naming the first missing one.
 */
package com.alneno.mediapick.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.luck.picture.lib.widget.GifLargeImageView;
import com.alneno.mediapick.R;

public final class PsPreviewAudioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPlayBack;

  @NonNull
  public final ImageView ivPlayFast;

  @NonNull
  public final ImageView ivPlayVideo;

  @NonNull
  public final LinearLayout llPlayMenu;

  /**
   * The only SeekBar in the layout. Like every field, it is guaranteed non-null once bind returns.
   */
  @NonNull
  public final SeekBar musicSeekBar;

  /**
   * Typed as the library's GifLargeImageView, so the lookup's unchecked cast fails if the layout
   * uses another class under this id.
   */
  @NonNull
  public final GifLargeImageView previewImage;

  @NonNull
  public final TextView tvAudioName;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalDuration;

  private PsPreviewAudioBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivPlayBack,
      @NonNull ImageView ivPlayFast, @NonNull ImageView ivPlayVideo,
      @NonNull LinearLayout llPlayMenu, @NonNull SeekBar musicSeekBar,
      @NonNull GifLargeImageView previewImage, @NonNull TextView tvAudioName,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalDuration) {
    this.rootView = rootView;
    this.ivPlayBack = ivPlayBack;
    this.ivPlayFast = ivPlayFast;
    this.ivPlayVideo = ivPlayVideo;
    this.llPlayMenu = llPlayMenu;
    this.musicSeekBar = musicSeekBar;
    this.previewImage = previewImage;
    this.tvAudioName = tvAudioName;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalDuration = tvTotalDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PsPreviewAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the returned root has no container layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PsPreviewAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so bind receives the layout root. Attaching happens only
    // through addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ps_preview_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PsPreviewAudioBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Lookup order is iv_play_back, iv_play_fast, iv_play_video, ll_play_menu, music_seek_bar,
    // preview_image, tv_audio_name, tv_current_time, tv_total_duration. If music_seek_bar is
    // absent, id holds R.id.music_seek_bar and the last four are skipped.
    missingId: {
      id = R.id.iv_play_back;
      ImageView ivPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBack == null) {
        break missingId;
      }

      id = R.id.iv_play_fast;
      ImageView ivPlayFast = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayFast == null) {
        break missingId;
      }

      id = R.id.iv_play_video;
      ImageView ivPlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayVideo == null) {
        break missingId;
      }

      id = R.id.ll_play_menu;
      LinearLayout llPlayMenu = ViewBindings.findChildViewById(rootView, id);
      if (llPlayMenu == null) {
        break missingId;
      }

      id = R.id.music_seek_bar;
      SeekBar musicSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (musicSeekBar == null) {
        break missingId;
      }

      id = R.id.preview_image;
      GifLargeImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.tv_audio_name;
      TextView tvAudioName = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioName == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_total_duration;
      TextView tvTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDuration == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null.
      return new PsPreviewAudioBinding((RelativeLayout) rootView, ivPlayBack, ivPlayFast, ivPlayVideo,
          llPlayMenu, musicSeekBar, previewImage, tvAudioName, tvCurrentTime, tvTotalDuration);
    }
    // Reached only through a break. The message is the scramble result concatenated with the full
    // resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
          .intern().concat(missingId));
  }
}
