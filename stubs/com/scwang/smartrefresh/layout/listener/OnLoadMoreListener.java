// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh, not served; the served v2 kernel 2.0.5 is built on
// the old android.support library, so it cannot run here): load-more request.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
