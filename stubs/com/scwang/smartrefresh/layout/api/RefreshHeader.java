// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh, not served; the served v2 kernel 2.0.5 is built on
// the old android.support library, so it cannot run here): the header shown above the content while pulling / refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Only getView here; the library's header also takes animation and finish callbacks.
 */
public interface RefreshHeader {
    View getView();
}
