/*
 * Text view for a count badge: centered text on a solid background with a 100 px corner radius,
 * built in code, which makes the badge fully round at any height up to 200 px.
 */
package com.alneno.base.view.custom.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 标签上的未读数小红点
 */
public class MsgView extends AppCompatTextView {

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF93A2F);
        bg.setCornerRadius(100f);
        setBackground(bg);
        setTextColor(0xFFFFFFFF);
    }
}
