/*
 * A LinearLayout that records a panel height in a public field. setHeight only stores the number;
 * it does not remeasure or request a layout.
 */
package com.app.sdk.im.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EmojiPateLayout extends LinearLayout {
    public int height;

    public EmojiPateLayout(Context context) {
        super(context);
    }

    public EmojiPateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiPateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置面板高度
     *
     * @param height
     *
     * 
     */
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only passes the value to the base class, with no extra handling.
        super.setVisibility(visibility);
    }

}
