// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh, not served; the served v2 kernel 2.0.5 is built on
// the old android.support library, so it cannot run here): refresh/load-more requests and the end of the header's finish animation.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Only onHeaderFinish here; the library's listener also has header, footer and state callbacks.
 */
public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener {
    void onHeaderFinish(RefreshHeader header, boolean success);
}
