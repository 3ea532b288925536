// View binding for activity_group_aid.xml (binding class of the first commit was missing; fields from its users).
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import apkmanager.stringen.v1.StringScrambler;
import com.alneno.base.databinding.ActionBarBinding;
import com.google.android.material.tabs.TabLayout;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Binds activity_group_aid: a nested ActionBarBinding for fl_action_bar, a TabLayout and a
 * ViewPager2. All three are required.
 */
public final class ActivityGroupAidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding flActionBar;

  @NonNull
  public final TabLayout groupAidTab;

  @NonNull
  public final ViewPager2 groupAidVp;

  /**
   * Private, so bind is the only caller. Every parameter has a distinct type, so the compiler
   * catches a wrong argument order.
   */
  private ActivityGroupAidBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding flActionBar, @NonNull TabLayout groupAidTab, @NonNull ViewPager2 groupAidVp) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.groupAidTab = groupAidTab;
    this.groupAidVp = groupAidVp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupAidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupAidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams. It must be non-null when attachToParent is true, because
    // addView follows.
    View root = inflater.inflate(R.layout.activity_group_aid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupAidBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_action_bar;
      // A plain View lookup, so only an absent id fails here.
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // Builds the nested binding before the tab and pager are looked up, so anything it throws
      // comes first.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      id = R.id.group_aid_tab;
      TabLayout groupAidTab = ViewBindings.findChildViewById(rootView, id);
      if (groupAidTab == null) {
        break missingId;
      }

      // Example: with the action bar and tab found but group_aid_vp absent, id is
      // R.id.group_aid_vp when the break happens.
      id = R.id.group_aid_vp;
      ViewPager2 groupAidVp = ViewBindings.findChildViewById(rootView, id);
      if (groupAidVp == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed.
      return new ActivityGroupAidBinding((LinearLayout) rootView, binding_flActionBar, groupAidTab, groupAidVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the interned scramble result with the missing view's resource name appended.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
