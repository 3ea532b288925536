/*
 * Builds a typed handle over the activity_modify_account layout. Both inflate variants parse the
 * layout and pass its root to bind. bind looks up the action bar include, an EditText, an
 * ImageView and a TextView by id, and packs them into one immutable object. Every lookup must
 * succeed; otherwise bind throws a NullPointerException naming the first missing id, so a returned
 * instance never holds a null view.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.databinding.ActionBarBinding;
import com.app.client.module.mine.R;

/**
 * Holds only final references, so a binding stays tied to the one view tree it was built from; a
 * new tree needs a fresh call to bind or inflate.
 */
public final class ActivityModifyAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding made from the view with id fl_action_bar, so the action bar's own children are
   * reached through this object.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final EditText accountEdt;

  @NonNull
  public final ImageView accountClearIv;

  @NonNull
  public final TextView accountLengthTv;

  private ActivityModifyAccountBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding flActionBar, @NonNull EditText accountEdt, @NonNull ImageView accountClearIv, @NonNull TextView accountLengthTv) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.accountEdt = accountEdt;
    this.accountClearIv = accountClearIv;
    this.accountLengthTv = accountLengthTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params while still
    // returning the layout root, which is what bind expects. Attaching is done by hand next, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_modify_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyAccountBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after any break the failure message names
    // exactly that id.
    int id;
    missingId: {
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.account_edt;
      EditText accountEdt = ViewBindings.findChildViewById(rootView, id);
      if (accountEdt == null) {
        break missingId;
      }

      id = R.id.account_clear_iv;
      ImageView accountClearIv = ViewBindings.findChildViewById(rootView, id);
      if (accountClearIv == null) {
        break missingId;
      }

      id = R.id.account_length_tv;
      TextView accountLengthTv = ViewBindings.findChildViewById(rootView, id);
      if (accountLengthTv == null) {
        break missingId;
      }

      return new ActivityModifyAccountBinding((LinearLayout) rootView, binding_flActionBar, accountEdt, accountClearIv, accountLengthTv);
    }
    // Reached only through a break. For example, if account_clear_iv is absent, id still holds
    // R.id.account_clear_iv and getResourceName returns a name of the form
    // package:id/account_clear_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
