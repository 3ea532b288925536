// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): an attached popup drawn as a bubble (placed like AttachPopupView).
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class BubbleAttachPopupView extends AttachPopupView {
    public BubbleAttachPopupView(@NonNull Context context) {
        super(context);
    }
}
