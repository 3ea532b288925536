// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): the Builder that gives a popup its options.
// The first commit calls most Builder methods by their minified one-letter names; they are kept here, each
// noted with the option it sets (worked out from the call sites).
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** setPopupCallback */
        public Builder A(XPopupCallback callback) {
            return setPopupCallback(callback);
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        /** atView */
        public Builder f(View view) {
            popupInfo.atView = view;
            return this;
        }

        /** autoFocusEditText */
        public Builder g(boolean value) {
            popupInfo.autoFocusEditText = value;
            return this;
        }

        /** autoOpenSoftInput */
        public Builder h(boolean value) {
            popupInfo.autoOpenSoftInput = value;
            return this;
        }

        /** borderRadius */
        public Builder i(int radius) {
            popupInfo.borderRadius = radius;
            return this;
        }

        /** dismissOnBackPressed */
        public Builder j(Boolean value) {
            popupInfo.a = value;
            return this;
        }

        /** dismissOnTouchOutside */
        public Builder k(Boolean value) {
            popupInfo.b = value;
            return this;
        }

        /** isRequestFocus */
        public Builder l(boolean value) {
            popupInfo.isRequestFocus = value;
            return this;
        }

        /** moveUpToKeyboard */
        public Builder m(boolean value) {
            popupInfo.moveUpToKeyboard = value;
            return this;
        }

        /** hasShadowBg */
        public Builder n(Boolean value) {
            popupInfo.hasShadowBg = value;
            return this;
        }

        /** isCenterHorizontal */
        public Builder o(boolean value) {
            popupInfo.isCenterHorizontal = value;
            return this;
        }

        /** isViewMode */
        public Builder p(Boolean value) {
            popupInfo.isViewMode = value;
            return this;
        }

        /** isDarkTheme */
        public Builder q(boolean value) {
            popupInfo.isDarkTheme = value;
            return this;
        }

        /** isDestroyOnDismiss */
        public Builder r(boolean value) {
            popupInfo.isDestroyOnDismiss = value;
            return this;
        }

        /** isLightNavigationBar */
        public Builder s(boolean value) {
            popupInfo.isLightNavigationBar = value;
            return this;
        }

        /** isLightStatusBar */
        public Builder t(boolean value) {
            popupInfo.isLightStatusBar = value;
            return this;
        }

        /** enableDrag */
        public Builder v(Boolean value) {
            popupInfo.enableDrag = value;
            return this;
        }

        /** isTouchThrough */
        public Builder u(boolean value) {
            popupInfo.isTouchThrough = value;
            return this;
        }

        /** offsetX */
        public Builder w(int offsetX) {
            popupInfo.offsetX = offsetX;
            return this;
        }

        /** offsetY */
        public Builder x(int offsetY) {
            popupInfo.offsetY = offsetY;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            popupInfo.popupAnimation = animation;
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            popupInfo.popupPosition = position;
            return this;
        }

        /** asCustom */
        public BasePopupView e(BasePopupView popupView) {
            return asCustom(popupView);
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        /** asBottomList */
        public BottomListPopupView d(CharSequence title, String[] data, int[] iconIds, int checkedPosition,
                                     OnSelectListener listener, int bindLayoutId, int bindItemLayoutId) {
            return asBottomList(title, data, iconIds, checkedPosition, listener, bindLayoutId, bindItemLayoutId);
        }

        public BottomListPopupView asBottomList(CharSequence title, String[] data, int[] iconIds, int checkedPosition,
                                                OnSelectListener listener, int bindLayoutId, int bindItemLayoutId) {
            BottomListPopupView popupView = new BottomListPopupView(context, bindLayoutId, bindItemLayoutId)
                    .setStringData(title, data, iconIds)
                    .setCheckedPosition(checkedPosition)
                    .setOnSelectListener(listener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener,
                                                int bindLayoutId, int bindItemLayoutId) {
            AttachListPopupView popupView = new AttachListPopupView(context, bindLayoutId, bindItemLayoutId)
                    .setStringData(data, iconIds)
                    .setOnSelectListener(listener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
