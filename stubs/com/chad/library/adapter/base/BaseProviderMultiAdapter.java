// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served): an adapter whose view types are each
// bound by a BaseItemProvider; getItemType(data, position) picks the type of an item.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseProviderMultiAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private final SparseArray<BaseItemProvider<T>> providers = new SparseArray<>();

    public BaseProviderMultiAdapter(@Nullable List<T> data) {
        super(0, data);
    }

    public BaseProviderMultiAdapter() {
        this(null);
    }

    protected abstract int getItemType(@NonNull List<? extends T> data, int position);

    public void addItemProvider(@NonNull BaseItemProvider<T> provider) {
        provider.setAdapter(this);
        providers.put(provider.getItemViewType(), provider);
    }

    @Nullable
    protected BaseItemProvider<T> getItemProvider(int viewType) {
        return providers.get(viewType);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseItemProvider<T> provider = getItemProvider(viewType);
        if (provider == null) {
            throw new IllegalStateException("ViewType: " + viewType + " no such provider found，please use addItemProvider() first!");
        }
        BaseViewHolder holder = provider.onCreateViewHolder(parent, viewType);
        provider.onViewHolderCreated(holder, viewType);
        return holder;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(getData(), position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item) {
        BaseItemProvider<T> provider = getItemProvider(holder.getItemViewType());
        // A view type with no provider is skipped silently here, whereas the library throws.
        if (provider != null) {
            provider.convert(holder, item);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(@NonNull BaseViewHolder holder, T item, @NonNull List<Object> payloads) {
        BaseItemProvider<T> provider = getItemProvider(holder.getItemViewType());
        if (provider != null) {
            provider.convert(holder, item, payloads);
        }
    }

    @Override
    protected void bindViewClickListener(BaseViewHolder viewHolder, int viewType) {
        super.bindViewClickListener(viewHolder, viewType);
        BaseItemProvider<T> provider = getItemProvider(viewType);
        if (provider == null) {
            return;
        }
        if (getOnItemClickListener() == null) {
            viewHolder.itemView.setOnClickListener(v -> {
                int position = viewHolder.getAdapterPosition();
                if (position == -1) {
                    return;
                }
                position -= getHeaderLayoutCount();
                provider.onClick(viewHolder, v, getData().get(position), position);
            });
        }
        if (getOnItemLongClickListener() == null) {
            viewHolder.itemView.setOnLongClickListener(v -> {
                int position = viewHolder.getAdapterPosition();
                if (position == -1) {
                    return false;
                }
                position -= getHeaderLayoutCount();
                return provider.onLongClick(viewHolder, v, getData().get(position), position);
            });
        }
        // Only child clicks are bound here; the library also binds child long clicks from the
        // provider's long-click view ids when no child long-click listener is set.
        if (getOnItemChildClickListener() == null) {
            for (int id : provider.getChildClickViewIds()) {
                android.view.View child = viewHolder.itemView.findViewById(id);
                if (child == null) {
                    continue;
                }
                if (!child.isClickable()) {
                    child.setClickable(true);
                }
                child.setOnClickListener(v -> {
                    int position = viewHolder.getAdapterPosition();
                    if (position == -1) {
                        return;
                    }
                    position -= getHeaderLayoutCount();
                    provider.onChildClick(viewHolder, v, getData().get(position), position);
                });
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        BaseItemProvider<T> provider = getItemProvider(holder.getItemViewType());
        if (provider != null) {
            provider.onViewAttachedToWindow(holder);
        }
    }
}
