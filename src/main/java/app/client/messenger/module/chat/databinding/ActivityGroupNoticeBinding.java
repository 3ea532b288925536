// View binding for activity_group_notice.xml (binding class of the first commit was missing; fields from its users).
package app.client.messenger.module.chat.databinding;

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
import com.alneno.base.databinding.ActionBarBinding;
import com.app.sdk.im.chat.view.ChatInputEditText;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Holds direct references to the views of the activity_group_notice layout; instances come only
 * from bind, so every public field is non-null once an object exists.
 */
public final class ActivityGroupNoticeBinding implements ViewBinding {
  /**
   * The outermost LinearLayout of the layout, kept private and handed out through getRoot, which
   * is the view a caller passes to setContentView or adds to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the view found under fl_action_bar in its own binding, so callers reach the action bar's
   * children through this object rather than through a raw View.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  /**
   * Typed as ChatInputEditText, so the view carrying notice_input must be of that class or bind
   * fails with a ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final ChatInputEditText noticeInput;

  @NonNull
  public final TextView noticeCount;

  @NonNull
  public final LinearLayout llTranslate;

  @NonNull
  public final LinearLayout llTranslateChannel;

  @NonNull
  public final TextView tvChannel;

  @NonNull
  public final LinearLayout llTranslateLanguage;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvPublishOriginal;

  @NonNull
  public final TextView tvSubmitTranslate;

  /**
   * Private so the null checks in bind always run before an instance exists; it only stores
   * references and inflates nothing.
   */
  private ActivityGroupNoticeBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding flActionBar, @NonNull ChatInputEditText noticeInput, @NonNull TextView noticeCount, @NonNull LinearLayout llTranslate, @NonNull LinearLayout llTranslateChannel, @NonNull TextView tvChannel, @NonNull LinearLayout llTranslateLanguage, @NonNull TextView tvLanguage, @NonNull TextView tvPublishOriginal, @NonNull TextView tvSubmitTranslate) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.noticeInput = noticeInput;
    this.noticeCount = noticeCount;
    this.llTranslate = llTranslate;
    this.llTranslateChannel = llTranslateChannel;
    this.tvChannel = tvChannel;
    this.llTranslateLanguage = llTranslateLanguage;
    this.tvLanguage = tvLanguage;
    this.tvPublishOriginal = tvPublishOriginal;
    this.tvSubmitTranslate = tvSubmitTranslate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the parent only supplies layout params for the root; attaching
    // is done by the branch below instead.
    View root = inflater.inflate(R.layout.activity_group_notice, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupNoticeBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it names exactly the first
    // child view that was not found.
    int id;
    // Each lookup leaves this labelled block on its first miss, and reaching the return means all
    // ten child views exist. For example, if tv_channel is absent, the five earlier lookups
    // succeed, id stays at R.id.tv_channel, and the code after the block reports that name.
    missingId: {
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.notice_input;
      ChatInputEditText noticeInput = ViewBindings.findChildViewById(rootView, id);
      if (noticeInput == null) {
        break missingId;
      }

      id = R.id.notice_count;
      TextView noticeCount = ViewBindings.findChildViewById(rootView, id);
      if (noticeCount == null) {
        break missingId;
      }

      id = R.id.ll_translate;
      LinearLayout llTranslate = ViewBindings.findChildViewById(rootView, id);
      if (llTranslate == null) {
        break missingId;
      }

      id = R.id.ll_translate_channel;
      LinearLayout llTranslateChannel = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateChannel == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      TextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.ll_translate_language;
      LinearLayout llTranslateLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llTranslateLanguage == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_publish_original;
      TextView tvPublishOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishOriginal == null) {
        break missingId;
      }

      id = R.id.tv_submit_translate;
      TextView tvSubmitTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitTranslate == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a LinearLayout itself; findChildViewById
      // searches only the root's descendants, never the root.
      return new ActivityGroupNoticeBinding((LinearLayout) rootView, binding_flActionBar, noticeInput, noticeCount, llTranslate, llTranslateChannel, tvChannel, llTranslateLanguage, tvLanguage, tvPublishOriginal, tvSubmitTranslate);
    }
    // Turns the integer id left by the failed lookup into its full resource name, which is
    // appended to the exception text so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
