/*
 * View binding for the includeview_primary layout, whose single TextView is the root itself. The
 * same view is stored both as the root and as itemConversationCountTv. inflate builds the layout,
 * adds it to the parent only on request, and then calls bind.
 */
package cn.alneno.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringScrambler;

import cn.alneno.im.R;

public final class IncludeviewPrimaryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView itemConversationCountTv;

  private IncludeviewPrimaryBinding(@NonNull TextView rootView,
      @NonNull TextView itemConversationCountTv) {
    this.rootView = rootView;
    this.itemConversationCountTv = itemConversationCountTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeviewPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent; the caller decides where the TextView goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeviewPrimaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the root TextView is returned. It is then added to
    // parent only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.includeview_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeviewPrimaryBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException(StringScrambler.scramble("").intern());
    }
    // The root is the only view, so it is cast directly; a root that is not a TextView throws
    // ClassCastException.
    TextView view = (TextView) rootView;

    return new IncludeviewPrimaryBinding((TextView) rootView, view);
  }
}
