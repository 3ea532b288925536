/*
 * Inflates the dialog_show layout and keeps typed references to its eight child views, along with
 * the root, so callers skip repeated lookups. Both inflate overloads end in the three-argument
 * form. That form inflates without attaching, optionally adds the root to the parent, and then
 * hands the root to bind. bind looks up each id in a fixed order and stops at the first one that
 * is absent, throwing a NullPointerException whose message ends with that view's resource name.
 * The root must be a ConstraintLayout, because bind casts it both for rootView and for clParent.
 */
package com.alneno.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;

public final class DialogShowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * This is the same object as the root: bind fills it by casting rootView, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView line1;

  @NonNull
  public final ImageView line2;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  private DialogShowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull ConstraintLayout clParent, @NonNull LinearLayout content, @NonNull TextView info,
      @NonNull ImageView line1, @NonNull ImageView line2, @NonNull TextView sure,
      @NonNull TextView tips, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clParent = clParent;
    this.content = content;
    this.info = info;
    this.line1 = line1;
    this.line2 = line2;
    this.sure = sure;
    this.tips = tips;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated on its own and added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns the layout's own root rather than the
    // parent; attaching, when asked for, is done by addView below.
    View root = inflater.inflate(R.layout.dialog_show, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id, so the
    // code after the block runs only on failure.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The root doubles as clParent, so no lookup is needed; a root of another type fails here
      // with ClassCastException before any later id is checked.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.line1;
      ImageView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      ImageView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogShowBinding((ConstraintLayout) rootView, cancel, clParent, content, info,
          line1, line2, sure, tips, title);
    }
    // Turns the numeric id into its full resource name for the message; for example, a missing
    // sure view yields a name of the form package:id/sure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("")
        .intern()
        .concat(missingId));
  }
}
