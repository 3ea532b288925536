/*
 * Binds the pop_cache_error layout, a LinearLayout with close and copy TextViews, a content
 * TextView and a title TextView. bind finds those four children by id and takes the root itself as
 * flParent before constructing the binding, so flParent and getRoot return the same LinearLayout.
 * inflate builds the tree and passes it to bind.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;

@SuppressWarnings("all")
public final class PopCacheErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btClose;

  @NonNull
  public final TextView btCopy;

  @NonNull
  public final LinearLayout flParent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private PopCacheErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView btClose,
      @NonNull TextView btCopy, @NonNull LinearLayout flParent, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btCopy = btCopy;
    this.flParent = flParent;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCacheErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attaching happens through addView, so
   * a null parent with attachToParent true throws NullPointerException.
   */
  @NonNull
  public static PopCacheErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_cache_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Four lookups run, for bt_close, bt_copy, tv_content and tv_title; fl_parent is not searched,
   * so id never holds it and it can never be named in the exception.
   */
  @NonNull
  public static PopCacheErrorBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block and reports the id that was not found.
    int id;
    missingId: {
      id = R.id.bt_close;
      TextView btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_copy;
      TextView btCopy = ViewBindings.findChildViewById(rootView, id);
      if (btCopy == null) {
        break missingId;
      }

      // The root layout itself is the fl_parent view.
      LinearLayout flParent = (LinearLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // flParent and the first argument are both the root cast to LinearLayout; a root of another
      // type throws ClassCastException at the earlier flParent cast, before tv_content is
      // searched.
      return new PopCacheErrorBinding((LinearLayout) rootView, btClose, btCopy, flParent, tvContent,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
