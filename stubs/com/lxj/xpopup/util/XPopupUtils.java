// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): screen/size helpers the first commit calls.
package com.lxj.xpopup.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class XPopupUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLayoutRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Caps the popup content to maxWidth/maxHeight (when > 0) and gives it popupWidth/popupHeight (when > 0), then runs
     * afterApplySize.
     */
    public static void applyPopupSize(final ViewGroup content, final int maxWidth, final int maxHeight,
                                      final int popupWidth, final int popupHeight, final Runnable afterApplySize) {
        content.post(() -> {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            View implView = content.getChildCount() > 0 ? content.getChildAt(0) : null;
            ViewGroup.LayoutParams implParams = implView == null ? null : implView.getLayoutParams();
            int w = content.getMeasuredWidth();
            int h = content.getMeasuredHeight();
            if (params != null) {
                if (popupWidth > 0) {
                    params.width = maxWidth > 0 ? Math.min(popupWidth, maxWidth) : popupWidth;
                    if (implParams != null) {
                        implParams.width = Math.min(implParams.width, params.width);
                    }
                } else if (maxWidth > 0 && w > maxWidth) {
                    params.width = maxWidth;
                }
                if (popupHeight > 0) {
                    params.height = maxHeight > 0 ? Math.min(popupHeight, maxHeight) : popupHeight;
                } else if (maxHeight > 0 && h > maxHeight) {
                    params.height = maxHeight;
                }
                content.setLayoutParams(params);
            }
            if (implView != null && implParams != null) {
                implView.setLayoutParams(implParams);
            }
            if (afterApplySize != null) {
                content.post(afterApplySize);
            }
        });
    }
}
