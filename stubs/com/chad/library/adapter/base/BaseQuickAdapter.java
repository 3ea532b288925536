// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served): a RecyclerView.Adapter over a list
// of items, each bound through convert(holder, item), with header/footer views, an empty view, item and child
// click listeners and an optional draggable module.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOAD_MORE_VIEW = 0x10000222;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    /**
     * Nothing in this stub assigns footerLayout, because it has no addFooterView as the library
     * does. So hasFooterLayout is always false and no FOOTER_VIEW row ever appears.
     */
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private boolean useEmpty = true;
    private boolean headerWithEmptyEnable;
    private boolean footerWithEmptyEnable;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> childLongClickViewIds = new LinkedHashSet<>();
    private BaseDraggableModule draggableModule;
    private RecyclerView recyclerView;
    private Context context;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
        if (this instanceof DraggableModule) {
            draggableModule = ((DraggableModule) this).addDraggableModule(this);
        }
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter() {
        this(0, null);
    }

    protected abstract void convert(@NonNull VH holder, T item);

    protected void convert(@NonNull VH holder, T item, @NonNull List<Object> payloads) {
    }

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return data;
    }

    public void setData(int index, T item) {
        if (index >= data.size()) {
            return;
        }
        data.set(index, item);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /** Replaces the data with a copy of the given list. */
    public void setList(@Nullable Collection<? extends T> list) {
        // Unlike the library's 3.x setList, which clears and refills the list it already holds,
        // this stub puts in a new ArrayList. A list taken earlier from getData() or passed to
        // setNewInstance is left unchanged and no longer backs the adapter.
        if (list != data) {
            List<T> copy = new ArrayList<>();
            if (list != null) {
                copy.addAll(list);
            }
            data = copy;
        }
        notifyDataSetChanged();
    }

    /** Uses the given list itself as the data. */
    public void setNewInstance(@Nullable List<T> list) {
        if (list == data) {
            return;
        }
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addData(@NonNull T item) {
        data.add(item);
        notifyItemInserted(data.size() + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, @NonNull T item) {
        data.add(position, item);
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        int start = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void addData(int position, @NonNull Collection<? extends T> newData) {
        data.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void removeAt(int position) {
        // A negative position returns silently here. The library checks only position >= size, so
        // in the library a negative position reaches the list's remove and throws
        // IndexOutOfBoundsException.
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        int internal = position + getHeaderLayoutCount();
        notifyItemRemoved(internal);
        compatibilityDataSizeChanged(0);
        notifyItemRangeChanged(internal, data.size() - internal);
    }

    public void remove(T item) {
        int index = data.indexOf(item);
        if (index == -1) {
            return;
        }
        removeAt(index);
    }

    private void compatibilityDataSizeChanged(int size) {
        if (data.size() == size) {
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Nullable
    public T getItemOrNull(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getItemPosition(@Nullable T item) {
        return item != null && !data.isEmpty() ? data.indexOf(item) : -1;
    }

    protected int getDefItemCount() {
        return data.size();
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    // ---- adapter ----

    @Override
    public int getItemCount() {
        if (hasEmptyView()) {
            int count = 1;
            if (headerWithEmptyEnable && hasHeaderLayout()) {
                count++;
            }
            if (footerWithEmptyEnable && hasFooterLayout()) {
                count++;
            }
            return count;
        }
        // No load-more row is counted here, whereas the library adds one when a load-more module
        // with a load-more view is present. With this count, getItemViewType never returns
        // LOAD_MORE_VIEW for a valid position.
        return getHeaderLayoutCount() + getDefItemCount() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasEmptyView()) {
            boolean header = headerWithEmptyEnable && hasHeaderLayout();
            if (position == 0) {
                return header ? HEADER_VIEW : EMPTY_VIEW;
            }
            if (position == 1) {
                return header ? EMPTY_VIEW : FOOTER_VIEW;
            }
            return FOOTER_VIEW;
        }
        boolean hasHeader = hasHeaderLayout();
        if (hasHeader && position == 0) {
            return HEADER_VIEW;
        }
        int adjPosition = hasHeader ? position - 1 : position;
        int dataSize = data.size();
        if (adjPosition < dataSize) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition -= dataSize;
        return adjPosition < (hasFooterLayout() ? 1 : 0) ? FOOTER_VIEW : LOAD_MORE_VIEW;
    }

    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOAD_MORE_VIEW;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(detach(headerLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(footerLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(emptyLayout));
            default:
                VH holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder, viewType);
                if (draggableModule != null) {
                    draggableModule.initView(holder);
                }
                onItemViewHolderCreated(holder, viewType);
                return holder;
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected void onItemViewHolderCreated(@NonNull VH viewHolder, int viewType) {
    }

    protected VH onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    protected VH createBaseViewHolder(@NonNull ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    /** Makes the holder of the class the subclass names as VH (BaseViewHolder when it names none). */
    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(@NonNull View view) {
        // If the reflective construction below fails, this stub throws IllegalStateException,
        // while the library prints the stack trace and falls back to a plain BaseViewHolder.
        Class<?> vhClass = findViewHolderClass();
        if (vhClass != null && vhClass != BaseViewHolder.class) {
            try {
                Constructor<?> constructor;
                if (vhClass.isMemberClass() && !java.lang.reflect.Modifier.isStatic(vhClass.getModifiers())) {
                    constructor = vhClass.getDeclaredConstructor(getClass(), View.class);
                    constructor.setAccessible(true);
                    return (VH) constructor.newInstance(this, view);
                }
                constructor = vhClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (VH) constructor.newInstance(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + vhClass.getName(), e);
            }
        }
        return (VH) new BaseViewHolder(view);
    }

    private Class<?> findViewHolderClass() {
        Class<?> c = getClass();
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                    if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                        return (Class<?>) raw;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int type = holder.getItemViewType();
        if (!isFixedViewType(type)) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        int type = holder.getItemViewType();
        if (!isFixedViewType(type)) {
            convert(holder, getItem(position - getHeaderLayoutCount()), payloads);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        if (isFixedViewType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        if (draggableModule != null) {
            draggableModule.attachToRecyclerView(recyclerView);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup defLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (isFixedViewType(type) || isFullSpanType(type)) {
                        return grid.getSpanCount();
                    }
                    return defLookup.getSpanSize(position);
                }
            });
        }
    }

    protected boolean isFullSpanType(int type) {
        return false;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            throw new IllegalStateException("Please get it after onAttachedToRecyclerView()");
        }
        return recyclerView;
    }

    @NonNull
    public Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Please get it after onAttachedToRecyclerView()");
        }
        return context;
    }

    // ---- clicks ----

    protected void bindViewClickListener(final VH viewHolder, int viewType) {
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                setOnItemClick(v, position - getHeaderLayoutCount());
            });
        }
        if (onItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(v -> {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                return setOnItemLongClick(v, position - getHeaderLayoutCount());
            });
        }
        if (onItemChildClickListener != null) {
            for (int id : childClickViewIds) {
                View child = viewHolder.itemView.findViewById(id);
                if (child == null) {
                    continue;
                }
                if (!child.isClickable()) {
                    child.setClickable(true);
                }
                child.setOnClickListener(v -> {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    setOnItemChildClick(v, position - getHeaderLayoutCount());
                });
            }
        }
        if (onItemChildLongClickListener != null) {
            for (int id : childLongClickViewIds) {
                View child = viewHolder.itemView.findViewById(id);
                if (child == null) {
                    continue;
                }
                if (!child.isLongClickable()) {
                    child.setLongClickable(true);
                }
                child.setOnLongClickListener(v -> {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    return setOnItemChildLongClick(v, position - getHeaderLayoutCount());
                });
            }
        }
    }

    protected void setOnItemClick(@NonNull View v, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, v, position);
        }
    }

    protected boolean setOnItemLongClick(@NonNull View v, int position) {
        return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(this, v, position);
    }

    protected void setOnItemChildClick(@NonNull View v, int position) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, v, position);
        }
    }

    protected boolean setOnItemChildLongClick(@NonNull View v, int position) {
        return onItemChildLongClickListener != null
                && onItemChildLongClickListener.onItemChildLongClick(this, v, position);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    @Nullable
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Nullable
    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    @Nullable
    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    // ---- header / footer ----

    public int addHeaderView(View view) {
        return addHeaderView(view, -1, LinearLayout.VERTICAL);
    }

    public int addHeaderView(View view, int index) {
        return addHeaderView(view, index, LinearLayout.VERTICAL);
    }

    public int addHeaderView(View view, int index, int orientation) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(view.getContext());
            headerLayout.setOrientation(orientation);
            headerLayout.setLayoutParams(orientation == LinearLayout.VERTICAL
                    ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int childCount = headerLayout.getChildCount();
        int mIndex = index < 0 || index > childCount ? childCount : index;
        detach(view);
        headerLayout.addView(view, mIndex);
        if (headerLayout.getChildCount() == 1) {
            notifyItemInserted(getHeaderViewPosition());
        }
        return mIndex;
    }

    public boolean hasHeaderLayout() {
        return headerLayout != null && headerLayout.getChildCount() > 0;
    }

    public int getHeaderLayoutCount() {
        return hasHeaderLayout() ? 1 : 0;
    }

    public int getHeaderViewPosition() {
        // Always 0 in this stub. The library returns -1 while the empty view shows without
        // headerWithEmptyEnable, so its addHeaderView then skips notifyItemInserted, while this
        // stub notifies position 0 in that case too.
        return 0;
    }

    public boolean hasFooterLayout() {
        return footerLayout != null && footerLayout.getChildCount() > 0;
    }

    public int getFooterLayoutCount() {
        return hasFooterLayout() ? 1 : 0;
    }

    // ---- empty view ----

    public void setEmptyView(@NonNull View emptyView) {
        int oldCount = getItemCount();
        boolean insert = false;
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            emptyLayout.setLayoutParams(lp != null
                    ? new RecyclerView.LayoutParams(lp.width, lp.height)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            insert = true;
        } else {
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                ViewGroup.LayoutParams own = emptyLayout.getLayoutParams();
                own.width = lp.width;
                own.height = lp.height;
                emptyLayout.setLayoutParams(own);
            }
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        useEmpty = true;
        if (insert && hasEmptyView()) {
            if (getItemCount() > oldCount) {
                notifyItemInserted(headerWithEmptyEnable && hasHeaderLayout() ? 1 : 0);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public void setEmptyView(int layoutResId) {
        if (recyclerView != null) {
            setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
        }
    }

    public boolean hasEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && useEmpty && data.isEmpty();
    }

    @Nullable
    public FrameLayout getEmptyLayout() {
        return emptyLayout;
    }

    public void setHeaderWithEmptyEnable(boolean enable) {
        this.headerWithEmptyEnable = enable;
    }

    // ---- animation (items appear without animation here) ----

    // ---- modules ----

    public BaseDraggableModule getDraggableModule() {
        if (draggableModule == null) {
            throw new IllegalStateException("Please first implements DraggableModule");
        }
        return draggableModule;
    }
}
