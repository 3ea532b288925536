/*
 * Draws each day of a month calendar as its day number, optionally inside a circle. onPreviewHook
 * derives the circle radius from the cell size before drawing, and onDrawText uses it for both the
 * filled and the outlined circle. Scheme days get a filled circle with light text. The current day
 * gets an outline with accent text. Other days are coloured by their distance from the current
 * day. The scheme, selection and click hooks are left empty, so all drawing happens in onDrawText.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import com.app.client.module.mine.R;

public class CustomMonthView extends MonthView {

    /**
     * Radius shared by the filled and outlined circles; it stays 0 until onPreviewHook runs.
     */
    public int circleRadius;

    public CustomMonthView(Context context) {
        super(context);
    }

    @Override
    public void onPreviewHook() {
        // Integer division happens before doubling, e.g. a 100x81 cell gives min 81, 81/5 = 16,
        // 16*2 = 32.
        circleRadius = (Math.min(mItemWidth, mItemHeight) / 5) * 2;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine is an offset inside the cell, so adding y places the text baseline in this
        // row.
        final float baselineY = y + mTextBaseLine;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // The same accent colour is used for both circle styles, so it is set once before choosing
        // FILL or STROKE.
        mSchemePaint.setColor(ColorUtils.getColor(R.color.color_7154F5));
        if (hasScheme) {
            mSchemePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, circleRadius, mSchemePaint);
        } else {
            if (calendar.isCurrentDay()) {
                mSchemePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, circleRadius, mSchemePaint);
            }
        }
        // Text colour must be reset on every call because mCurMonthTextPaint is shared by all
        // cells drawn in the loop.
        if (hasScheme) {
            mCurMonthTextPaint.setColor(ColorUtils.getColor(R.color.color_ffffff_ffffff));
        } else {
            if (calendar.isCurrentDay()) {
                mCurMonthTextPaint.setColor(ColorUtils.getColor(R.color.color_7154F5));
            } else {
                // 其它日期
                if (calendar.differ(mDelegate.getCurrentDay()) > 0) {
                    mCurMonthTextPaint.setColor(ColorUtils.getColor(R.color.color_666666_666666));
                } else {
                    mCurMonthTextPaint.setColor(ColorUtils.getColor(R.color.color_cacaca));
                }
            }
        }
        canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurMonthTextPaint);
    }

    /**
     * Left empty because scheme days are already drawn inside onDrawText.
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return true;
    }

    @Override
    public void onLoopStart(int w, int h) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true to consume the long press without any other action.
        return true;
    }
}
