// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh, not served; the served v2 kernel 2.0.5 is built on
// the old android.support library, so it cannot run here): a layout hosting one content view.
// Pulling the content down past the header height (while it is at its top) starts a refresh; pulling it up at its
// bottom, or a RecyclerView content scrolling to its end, starts a load-more; the listeners are told, and
// finishRefresh / finishLoadMore put the content back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int headerHeight;
    private final DefaultHeader header;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean enableOverScrollDrag;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private boolean dragging;
    private int dragDirection;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new DefaultHeader(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private View findContent() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header.getView()) {
                    content = child;
                    break;
                }
            }
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
        return content;
    }

    // ---- gestures ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View view = findContent();
        if (view == null || refreshing || loading) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !view.canScrollVertically(-1)) {
                    dragging = true;
                    dragDirection = 1;
                } else if (dy < -touchSlop && (canLoadMore() || enableOverScrollDrag) && !view.canScrollVertically(1)) {
                    dragging = true;
                    dragDirection = -1;
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging || content == null) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = dragDirection > 0 ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2;
                moveSpinner(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float released = dy / 2;
                if (dragDirection > 0 && released >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (dragDirection < 0 && -released >= headerHeight && canLoadMore()
                        && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveSpinner(0);
                    startLoadMore();
                } else {
                    moveSpinner(0);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The translation changes at once, with no animation, and no footer is ever shown; the library
     * animates its spinner and shows a footer view while loading more.
     */
    private void moveSpinner(float offset) {
        if (content != null) {
            content.setTranslationY(offset);
        }
        View headerView = header.getView();
        if (offset > 0) {
            if (headerView.getParent() == null) {
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, headerHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                addView(headerView, lp);
            }
            headerView.setVisibility(VISIBLE);
            headerView.setTranslationY(Math.min(offset, headerHeight) - headerHeight);
        } else if (headerView.getParent() != null) {
            headerView.setVisibility(GONE);
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null;
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        moveSpinner(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (loading || refreshing || !canLoadMore()) {
            return;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        if (!manualLoadMore && listener != null) {
            enableLoadMore = true;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.multiPurposeListener = listener;
        return setOnRefreshLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.manualLoadMore = true;
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        this.enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * onHeaderFinish is the only multi-purpose callback this stub makes, and it comes at once; the
     * library also reports header and footer moves and state changes to that listener.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        boolean wasRefreshing = refreshing;
        refreshing = false;
        moveSpinner(0);
        if (wasRefreshing && multiPurposeListener != null) {
            multiPurposeListener.onHeaderFinish(header, success);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        moveSpinner(0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    /**
     * The refresh starts at once and the listener is called synchronously; the library's
     * autoRefresh first waits a short delay and animates the header open.
     */
    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        findContent();
        startRefresh();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /** The header: a spinner above the pulled content. */
    private static final class DefaultHeader implements RefreshHeader {
        private final ProgressBar view;

        DefaultHeader(Context context) {
            view = new ProgressBar(context);
        }

        @Override
        public View getView() {
            return view;
        }
    }
}
