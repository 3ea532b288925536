// Data binding for fragment_emoji.xml (binding class of the first commit was missing).
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Abstract data binding for the fragment_emoji layout that exposes its RecyclerView; a concrete
 * subclass builds it, and the static inflate and bind methods reach that subclass through
 * ViewDataBinding and DataBindingUtil.
 */
public abstract class FragmentEmojiBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvEmoji;

  protected FragmentEmojiBinding(Object _bindingComponent,
      View _root,
      int _localFieldCount,
      RecyclerView rvEmoji) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvEmoji = rvEmoji;
  }

  @NonNull
  public static FragmentEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent set on DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_emoji into root, attaches it only if attachToRoot is true,
    // and returns the binding created for that layout.
    return ViewDataBinding.<FragmentEmojiBinding>inflateInternal(inflater, R.layout.fragment_emoji, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentEmojiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentEmojiBinding>inflateInternal(inflater, R.layout.fragment_emoji, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout using the default component.
   */
  public static FragmentEmojiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEmojiBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the binding class for the given layout id; the cast holds only
    // when the view was inflated from fragment_emoji.
    return (FragmentEmojiBinding)bind(component, view, R.layout.fragment_emoji);
  }
}
