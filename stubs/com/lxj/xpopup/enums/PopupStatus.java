// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): popup state.
package com.lxj.xpopup.enums;

public enum PopupStatus {
    Show, Showing, Dismiss, Dismissing
}
