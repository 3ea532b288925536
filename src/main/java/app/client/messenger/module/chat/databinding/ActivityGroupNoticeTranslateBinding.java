// View binding for activity_group_notice_translate.xml (binding class of the first commit was missing; fields from its users).
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import apkmanager.stringen.v1.StringScrambler;
import com.alneno.base.databinding.ActionBarBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Binds the views of activity_group_notice_translate: the action bar binding, a text view, a
 * RecyclerView and a second text view, all looked up beneath a LinearLayout root.
 */
public final class ActivityGroupNoticeTranslateBinding implements ViewBinding {
  /**
   * The outermost LinearLayout, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final RecyclerView recList;

  @NonNull
  public final TextView noticePublish;

  /**
   * Private; bind is the only caller, so each field is non-null.
   */
  private ActivityGroupNoticeTranslateBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding flActionBar, @NonNull TextView tvOriginal, @NonNull RecyclerView recList, @NonNull TextView noticePublish) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.tvOriginal = tvOriginal;
    this.recList = recList;
    this.noticePublish = noticePublish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupNoticeTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any container, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupNoticeTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, and the parent only supplies layout params; with
    // attachToParent true the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.activity_group_notice_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupNoticeTranslateBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so after a break it still identifies the missing
    // view.
    int id;
    // Each of the four lookups breaks out on its first null. For example, with rec_list missing,
    // fl_action_bar and tv_original are found, notice_publish is never checked, and the exception
    // names rec_list.
    missingId: {
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // The action bar's own binding is built before the other lookups, so its failures appear
      // first.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.tv_original;
      TextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.rec_list;
      RecyclerView recList = ViewBindings.findChildViewById(rootView, id);
      if (recList == null) {
        break missingId;
      }

      id = R.id.notice_publish;
      TextView noticePublish = ViewBindings.findChildViewById(rootView, id);
      if (noticePublish == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; only its descendants were searched for the ids
      // above.
      return new ActivityGroupNoticeTranslateBinding((LinearLayout) rootView, binding_flActionBar, tvOriginal, recList, noticePublish);
    }
    // Builds the exception text from the full resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
