// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): no-op XPopupCallback to override selectively.
// The first commit overrides the minified names h (= onDismiss) and e (= onClickOutside): both are kept and called.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onCreated(BasePopupView popupView) {
    }

    @Override
    public void beforeShow(BasePopupView popupView) {
    }

    @Override
    public void onShow(BasePopupView popupView) {
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
        h(popupView);
    }

    /** Minified name of onDismiss. */
    public void h(BasePopupView popupView) {
    }

    @Override
    public void beforeDismiss(BasePopupView popupView) {
    }

    @Override
    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }

    @Override
    public void onClickOutside(BasePopupView popupView) {
        e(popupView);
    }

    /** Minified name of onClickOutside. */
    public void e(BasePopupView popupView) {
    }
}
