/*
 * Subclasses implement onClick. The color resource is resolved once in the constructor, and
 * updateDrawState applies it and removes the default underline on every redraw.
 */
package com.alneno.base.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

/**
 * 可点击的文字片段：指定颜色、无下划线，点击由子类处理
 */
public abstract class ClickSpan extends ClickableSpan {

    private final int color;

    public ClickSpan(Context context, int colorRes) {
        this.color = ContextCompat.getColor(context, colorRes);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
