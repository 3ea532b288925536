/*
 * A ViewPager that adds no behaviour of its own: both constructors pass straight to ViewPager, so
 * paging works as ViewPager does.
 */
package com.alneno.base.view.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager（从右到左布局下使用同一页序）
 */
public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
