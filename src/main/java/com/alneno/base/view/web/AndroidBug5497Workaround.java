/*
 * Shrinks the first child of an activity's content frame to the visible window height while the
 * soft keyboard covers a large part of the screen, then sets it back to match_parent.
 * assistActivity first checks that the frame exists, has a child, and that the child uses
 * FrameLayout params. The instance then caches that child and its params and listens for global
 * layout passes. Each pass compares the visible bottom edge with the last one seen, and resizes
 * only when that edge has moved.
 */
package com.alneno.base.view.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏/沉浸式页面中 adjustResize 不生效时，按可见区域高度调整内容高度，使输入框不被软键盘遮挡
 */
public final class AndroidBug5497Workaround {

    private final View childOfContent;
    private final FrameLayout.LayoutParams layoutParams;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0
                || !(content.getChildAt(0).getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        new AndroidBug5497Workaround(activity);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // With a root height of 2000 and a visible bottom of 1200, the difference is 800 >
            // 500, so the child becomes 1200 tall. A bottom of 1900 gives a difference of 100 and
            // keeps match_parent.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                layoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
