// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): the options a Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = Boolean.TRUE;
    public Boolean isDismissOnTouchOutside = Boolean.TRUE;
    public Boolean hasShadowBg = Boolean.TRUE;
    public boolean isDestroyOnDismiss;
    public boolean isDarkTheme;
    public boolean isLightStatusBar;
    public boolean isLightNavigationBar;
    public boolean autoOpenSoftInput;
    public boolean autoFocusEditText = true;
    public boolean moveUpToKeyboard = true;
    public boolean enableDrag = true;
    public boolean isViewMode;
    public boolean isCenterHorizontal;
    public boolean isRequestFocus = true;
    public View atView;
    public int borderRadius;
    public boolean isTouchThrough;
    public int offsetX;
    public int offsetY;
    public PopupAnimation popupAnimation;
    public PopupPosition popupPosition;
    public XPopupCallback xPopupCallback;
    public int maxWidth;
    public int maxHeight;
    public int popupWidth;
    public int popupHeight;
}
