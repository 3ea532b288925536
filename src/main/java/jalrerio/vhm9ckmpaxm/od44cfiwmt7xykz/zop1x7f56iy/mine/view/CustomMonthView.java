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

    public int circleRadius;

    public CustomMonthView(Context context) {
        super(context);
    }

    @Override
    public void s() {
        circleRadius = (Math.min(r, q) / 5) * 2;
    }

    @Override
    public void B(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        final float baselineY = y + s;
        int cx = x + r / 2;
        int cy = y + q / 2;

        i.setColor(ColorUtils.getColor(R.color.color_7154F5));
        if (hasScheme) {
            i.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, circleRadius, i);
        } else {
            if (calendar.isCurrentDay()) {
                i.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, circleRadius, i);
            }
        }
        if (hasScheme) {
            m.setColor(ColorUtils.getColor(R.color.color_ffffff_ffffff));
        } else {
            if (calendar.isCurrentDay()) {
                m.setColor(ColorUtils.getColor(R.color.color_7154F5));
            } else {
                // 其它日期
                if (calendar.differ(b.j()) > 0) {
                    m.setColor(ColorUtils.getColor(R.color.color_666666_666666));
                } else {
                    m.setColor(ColorUtils.getColor(R.color.color_cacaca));
                }
            }
        }
        canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, m);
    }

    @Override
    public void z(Canvas canvas, Calendar calendar, int x, int y) {
    }

    @Override
    public boolean A(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return true;
    }

    @Override
    public void r(int w, int h) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
