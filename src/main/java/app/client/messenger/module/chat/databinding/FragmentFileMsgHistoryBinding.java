// Data binding for fragment_file_msg_history.xml (binding class of the first commit was missing).
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Abstract data binding for fragment_file_msg_history that exposes ten of its views as final
 * fields; a generated subclass supplies them, and the static inflate and bind methods create or
 * look up that subclass.
 */
public abstract class FragmentFileMsgHistoryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView chatHistoryFileRv;

  @NonNull
  public final EditText chatHistorySearchEdt;

  @NonNull
  public final ImageView clearIv;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llSelectUser;

  @NonNull
  public final ImageView searchIv;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTipsMore;

  /**
   * Ten view parameters follow the binding component, root and local field count, in the order of
   * the fields; three ImageViews, two LinearLayouts and two TextViews share types, so a swap would
   * compile.
   */
  protected FragmentFileMsgHistoryBinding(Object _bindingComponent,
      View _root,
      int _localFieldCount,
      RecyclerView chatHistoryFileRv,
      EditText chatHistorySearchEdt,
      ImageView clearIv,
      ImageView ivArrow,
      LinearLayout llFilter,
      LinearLayout llSelectUser,
      ImageView searchIv,
      SmartRefreshLayout srlRefresh,
      TextView tvReset,
      TextView tvTipsMore) {
    // The superclass keeps the component and root, and _localFieldCount sets how many observable
    // fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.chatHistoryFileRv = chatHistoryFileRv;
    this.chatHistorySearchEdt = chatHistorySearchEdt;
    this.clearIv = clearIv;
    this.ivArrow = ivArrow;
    this.llFilter = llFilter;
    this.llSelectUser = llSelectUser;
    this.searchIv = searchIv;
    this.srlRefresh = srlRefresh;
    this.tvReset = tvReset;
    this.tvTipsMore = tvTipsMore;
  }

  @NonNull
  public static FragmentFileMsgHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the DataBindingComponent registered as default on DataBindingUtil, which is
    // null unless one was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFileMsgHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFileMsgHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_file_msg_history against root, attaches it only when
    // attachToRoot is true, and returns the binding for that layout.
    return ViewDataBinding.<FragmentFileMsgHistoryBinding>inflateInternal(inflater, R.layout.fragment_file_msg_history, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFileMsgHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attaching.
    return ViewDataBinding.<FragmentFileMsgHistoryBinding>inflateInternal(inflater, R.layout.fragment_file_msg_history, null, false, component);
  }

  public static FragmentFileMsgHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFileMsgHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_file_msg_history, because the result of
    // ViewDataBinding.bind for that layout id is cast to this type.
    return (FragmentFileMsgHistoryBinding)bind(component, view, R.layout.fragment_file_msg_history);
  }
}
