// Data binding for fragment_group_aid_all.xml (binding class of the first commit was missing).
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Abstract holder for the eight views of fragment_group_aid_all. The static inflate and bind
 * helpers below go through the data binding runtime, which builds a FragmentGroupAidAllBindingImpl
 * and fills these public final fields from the view slots that class resolves.
 */
public abstract class FragmentGroupAidAllBinding extends ViewDataBinding {
  @NonNull
  public final TextView agreeBtn;

  @NonNull
  public final LinearLayout bottomLl;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final LinearLayout checkboxLl;

  @NonNull
  public final View divider;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView refuseBtn;

  @NonNull
  public final RecyclerView rv;

  /**
   * Each view argument is stored in the final field of the same name and never changes afterwards;
   * _localFieldCount tells the base class how many observable fields to track, and
   * FragmentGroupAidAllBindingImpl passes 0.
   */
  protected FragmentGroupAidAllBinding(Object _bindingComponent,
      View _root,
      int _localFieldCount,
      TextView agreeBtn,
      LinearLayout bottomLl,
      ImageView checkBox,
      LinearLayout checkboxLl,
      View divider,
      SmartRefreshLayout refreshLayout,
      TextView refuseBtn,
      RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeBtn = agreeBtn;
    this.bottomLl = bottomLl;
    this.checkBox = checkBox;
    this.checkboxLl = checkboxLl;
    this.divider = divider;
    this.refreshLayout = refreshLayout;
    this.refuseBtn = refuseBtn;
    this.rv = rv;
  }

  @NonNull
  public static FragmentGroupAidAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest entry point: no parent and no attach, using the default binding component, so the
    // returned root has no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGroupAidAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given, its layout params are applied to the inflated root; with attachToRoot
    // true the inflater also adds the view to root, so the caller must not add it again.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGroupAidAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the two-argument variant below; inflateInternal
    // inflates R.layout.fragment_group_aid_all and returns the binding created for that layout,
    // typed as this class.
    return ViewDataBinding.<FragmentGroupAidAllBinding>inflateInternal(inflater, R.layout.fragment_group_aid_all, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentGroupAidAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form with no parent and attach false.
    return ViewDataBinding.<FragmentGroupAidAllBinding>inflateInternal(inflater, R.layout.fragment_group_aid_all, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, for example one a Fragment inflated
   * itself, using the default component.
   */
  public static FragmentGroupAidAllBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGroupAidAllBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must come from fragment_group_aid_all for the
    // cast to hold.
    return (FragmentGroupAidAllBinding)bind(component, view, R.layout.fragment_group_aid_all);
  }
}
