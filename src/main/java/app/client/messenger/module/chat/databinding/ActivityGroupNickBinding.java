/*
 * Holds typed references to the four children of the activity_group_nick layout: the action bar
 * include, the nickname input field and two text views. inflate and bind follow the same order as
 * the other bindings, with inflation first, optional attaching, then a lookup of each child by id.
 * A missing child ends binding with a NullPointerException carrying that child's resource name.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.databinding.ActionBarBinding;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import com.app.sdk.im.chat.view.ChatInputEditText;

public final class ActivityGroupNickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBinding flActionBar;

  /**
   * Text input view from the chat SDK; the lookup casts the view under nickname_input to this
   * class.
   */
  @NonNull
  public final ChatInputEditText nicknameInput;

  @NonNull
  public final TextView noticeCount;

  @NonNull
  public final TextView noticeTitle;

  private ActivityGroupNickBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding flActionBar, @NonNull ChatInputEditText nicknameInput,
      @NonNull TextView noticeCount, @NonNull TextView noticeTitle) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.nicknameInput = nicknameInput;
    this.noticeCount = noticeCount;
    this.noticeTitle = noticeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupNickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupNickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params only; the view is added to the parent by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.activity_group_nick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupNickBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // The label marks where a failed lookup leaves, with id naming the child that was absent.
    missingId: {
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // The action bar include gets its own binding object; its bind can throw if that include is
      // missing children.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.nickname_input;
      ChatInputEditText nicknameInput = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInput == null) {
        break missingId;
      }

      id = R.id.notice_count;
      TextView noticeCount = ViewBindings.findChildViewById(rootView, id);
      if (noticeCount == null) {
        break missingId;
      }

      id = R.id.notice_title;
      TextView noticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitle == null) {
        break missingId;
      }

      // Built only once all four lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new ActivityGroupNickBinding((ConstraintLayout) rootView, binding_flActionBar,
          nicknameInput, noticeCount, noticeTitle);
    }
    // The failing id's full resource name becomes the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
