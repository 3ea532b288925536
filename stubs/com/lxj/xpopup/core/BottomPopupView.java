// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): a popup along the bottom edge of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * The enableDrag option is not read here, unlike XPopup, where dragging this sheet down closes it.
 */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected LayoutParams createContentLayoutParams() {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        if (popupInfo != null) {
            lp.bottomMargin = -popupInfo.offsetY;
        }
        return lp;
    }
}
