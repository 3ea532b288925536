/*
 * Binds the edit_show_hide layout, whose views are inflated straight into a parent the caller
 * supplies rather than kept under a root of their own. inflate requires that parent, attaches the
 * layout to it, and then binds against the parent itself, so rootView is the caller's container.
 * bind finds the three child views by id in order and throws NullPointerException naming the first
 * missing one.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;

public final class EditShowHideBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView show;

  private EditShowHideBinding(@NonNull View rootView, @NonNull EditText etPassword,
      @NonNull ImageView ivClear, @NonNull ImageView show) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.ivClear = ivClear;
    this.show = show;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditShowHideBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout is inflated into it and bound through it; a null
    // parent fails at once, before any inflation.
    if (parent == null) {
      throw new NullPointerException(StringScrambler.scramble("").intern());
    }
    // The two-argument inflate attaches the new views to parent when parent is non-null, so the
    // lookups in bind search parent's subtree.
    inflater.inflate(R.layout.edit_show_hide, parent);
    // Binds the parent rather than the view returned by inflate, since the three ids now live
    // among parent's children.
    return bind(parent);
  }

  @NonNull
  public static EditShowHideBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.show;
      ImageView show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      // rootView stays a plain View because the container passed in can be any ViewGroup type.
      return new EditShowHideBinding(rootView, etPassword, ivClear, show);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
        .intern()
        .concat(missingId));
  }
}
