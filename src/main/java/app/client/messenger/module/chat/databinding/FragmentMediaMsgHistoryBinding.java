// Data binding for fragment_media_msg_history.xml (binding class of the first commit was missing).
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
 * Abstract holder for the seven views of fragment_media_msg_history. Callers use the static
 * inflate and bind helpers, through which the data binding runtime supplies a
 * FragmentMediaMsgHistoryBindingImpl whose constructor passes each view into the final fields
 * below.
 */
public abstract class FragmentMediaMsgHistoryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView chatHistoryMediaRv;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llSelectUser;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTipsMore;

  /**
   * The view arguments arrive in the same order as the Impl's bindings slots 1 to 7 and are stored
   * once; _localFieldCount is forwarded to the base class, which the Impl sets to 0.
   */
  protected FragmentMediaMsgHistoryBinding(Object _bindingComponent,
      View _root,
      int _localFieldCount,
      RecyclerView chatHistoryMediaRv,
      ImageView ivArrow,
      LinearLayout llFilter,
      LinearLayout llSelectUser,
      SmartRefreshLayout srlRefresh,
      TextView tvReset,
      TextView tvTipsMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatHistoryMediaRv = chatHistoryMediaRv;
    this.ivArrow = ivArrow;
    this.llFilter = llFilter;
    this.llSelectUser = llSelectUser;
    this.srlRefresh = srlRefresh;
    this.tvReset = tvReset;
    this.tvTipsMore = tvTipsMore;
  }

  @NonNull
  public static FragmentMediaMsgHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attach, default component; the root gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMediaMsgHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root supplies layout params; attachToRoot true also adds the view to root, so
    // adding it again would fail.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMediaMsgHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The common end point for inflation: inflateInternal inflates
    // R.layout.fragment_media_msg_history and returns the binding made for it, typed as this
    // class.
    return ViewDataBinding.<FragmentMediaMsgHistoryBinding>inflateInternal(inflater, R.layout.fragment_media_msg_history, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentMediaMsgHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Equivalent to the four-argument form with a null parent and attach false.
    return ViewDataBinding.<FragmentMediaMsgHistoryBinding>inflateInternal(inflater, R.layout.fragment_media_msg_history, null, false, component);
  }

  public static FragmentMediaMsgHistoryBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMediaMsgHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_media_msg_history.
    return (FragmentMediaMsgHistoryBinding)bind(component, view, R.layout.fragment_media_msg_history);
  }
}
