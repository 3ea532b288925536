// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served): binds the items of one view type
// (getItemViewType) of a BaseProviderMultiAdapter with its own layout (getLayoutId) and click handling.
package com.chad.library.adapter.base.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemProvider<T> {
    private BaseProviderMultiAdapter<T> adapter;
    /** Set when the first holder is created (the library's lateinit property, public as a field). */
    public Context context;
    private final ArrayList<Integer> clickViewIds = new ArrayList<>();

    public abstract int getItemViewType();

    public abstract int getLayoutId();

    public abstract void convert(@NonNull BaseViewHolder helper, T item);

    public void convert(@NonNull BaseViewHolder helper, T item, @NonNull List<?> payloads) {
    }

    public void setAdapter(BaseProviderMultiAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Nullable
    public BaseProviderMultiAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * When context has not been set yet, this stub falls back to the adapter's context, and it
     * throws if no adapter is set either; in the library, context is a lateinit property, so
     * reading it before the first holder is created throws instead.
     */
    public Context getContext() {
        return context != null ? context : adapter.getContext();
    }

    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    public void onViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
    }

    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
    }

    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, T data, int position) {
    }

    public boolean onLongClick(@NonNull BaseViewHolder helper, @NonNull View view, T data, int position) {
        return false;
    }

    public void onChildClick(@NonNull BaseViewHolder helper, @NonNull View view, T data, int position) {
    }

    public ArrayList<Integer> getChildClickViewIds() {
        return clickViewIds;
    }

    public void addChildClickViewIds(int... ids) {
        for (int id : ids) {
            clickViewIds.add(id);
        }
    }
}
