// Data binding for fragment_stickers_mall.xml (binding class of the first commit was missing).
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Abstract holder for the three views of fragment_stickers_mall. The static helpers obtain the
 * binding through the data binding runtime, which supplies a FragmentStickersMallBindingImpl that
 * passes the found views into these final fields.
 */
public abstract class FragmentStickersMallBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SmartRefreshLayout srl;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views arrive in the order of the Impl's slots 1 to 3 and are assigned once; _localFieldCount
   * goes to the base class, and the Impl passes 0.
   */
  protected FragmentStickersMallBinding(Object _bindingComponent,
      View _root,
      int _localFieldCount,
      RecyclerView rv,
      SmartRefreshLayout srl,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.srl = srl;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentStickersMallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentStickersMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root provides layout params; attachToRoot true also adds the view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStickersMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The other inflate overloads lead here or to the two-argument form; inflateInternal inflates
    // R.layout.fragment_stickers_mall and returns its binding as this type.
    return ViewDataBinding.<FragmentStickersMallBinding>inflateInternal(inflater, R.layout.fragment_stickers_mall, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentStickersMallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The four-argument form with a null parent and attach false.
    return ViewDataBinding.<FragmentStickersMallBinding>inflateInternal(inflater, R.layout.fragment_stickers_mall, null, false, component);
  }

  public static FragmentStickersMallBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStickersMallBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from fragment_stickers_mall.
    return (FragmentStickersMallBinding)bind(component, view, R.layout.fragment_stickers_mall);
  }
}
