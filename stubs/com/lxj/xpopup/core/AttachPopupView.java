// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): a popup placed next to the view given by Builder.atView
// (below it, or above it when isShowUpToTarget() or popupPosition Top says so, or when there is no room below).
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {
    protected int defaultOffsetY = 0;
    protected int defaultOffsetX = 0;
    public boolean isShowUp;

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    protected boolean isShowUpToTarget() {
        return popupInfo != null && popupInfo.popupPosition == PopupPosition.Top;
    }

    @Override
    protected LayoutParams createContentLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void doMeasure() {
        super.doMeasure();
        doAttach();
    }

    protected void doAttach() {
        if (popupInfo == null || popupInfo.atView == null || contentContainer == null) {
            return;
        }
        int[] here = new int[2];
        getLocationOnScreen(here);
        Rect anchor = new Rect();
        popupInfo.atView.getGlobalVisibleRect(anchor);
        anchor.offset(-here[0], -here[1]);
        int w = contentContainer.getMeasuredWidth();
        int h = contentContainer.getMeasuredHeight();
        // XPopup keeps the popup under the anchor when popupPosition is Bottom, even if it does
        // not fit there. This stub, whatever the position, moves it above whenever there is no
        // room below and there is room above.
        isShowUp = isShowUpToTarget() || anchor.bottom + h > getHeight() && anchor.top - h >= 0;
        float x = popupInfo.isCenterHorizontal ? anchor.centerX() - w / 2f : anchor.left;
        x = Math.max(0, Math.min(x + popupInfo.offsetX + defaultOffsetX, Math.max(0, getWidth() - w)));
        float y = isShowUp ? anchor.top - h - popupInfo.offsetY - defaultOffsetY
                : anchor.bottom + popupInfo.offsetY + defaultOffsetY;
        contentContainer.setTranslationX(x);
        contentContainer.setTranslationY(Math.max(0, y));
    }
}
