/*
 * A RecyclerView that decides, for each gesture, which axis owns the drag, using the system touch
 * slop read once at construction. onInterceptTouchEvent records the down point and, on each move,
 * compares travel on each axis against the slop to set one of two flags. onTouchEvent then reads
 * those flags. The flags are reset on every down, up and cancel, so they only describe the current
 * gesture.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.view.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

public class CustomRecyclerView extends RecyclerView {
    /**
     * Scaled slop in pixels; travel on an axis must exceed it before that axis is chosen.
     */
    public final int touchSlop;
    public float touchStartX;
    public float touchStartY;
    public boolean interceptedHorizontal;
    public boolean interceptedVertical;

    public CustomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Appends the slop to a scrambled prefix and logs it at debug level.
        String message = StringScrambler.scramble("").intern() + touchSlop;
        Log.d(StringScrambler.scramble("").intern(), message);
    }

    //是否拦截滑动
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = ev.getX();
                touchStartY = ev.getY();
                interceptedHorizontal = false;
                interceptedVertical = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = ev.getX() - touchStartX;
                float offsetY = ev.getY() - touchStartY;
                // Vertical wins only past the slop and strictly larger than horizontal: with slop
                // 16, offsetY 30 and offsetX 5 leave interception to RecyclerView. Equal travel on
                // both axes takes neither branch.
                if (Math.abs(offsetY) > touchSlop && Math.abs(offsetY) > Math.abs(offsetX)) {
                    interceptedVertical = true;
                    interceptedHorizontal = false;
                    return super.onInterceptTouchEvent(ev);
                } else if (Math.abs(offsetX) > touchSlop && Math.abs(offsetX) > Math.abs(offsetY)) {
                    interceptedVertical = false;
                    interceptedHorizontal = true;
                    // Horizontal drags go to child views: offsetX 30 and offsetY 5 return false
                    // without calling super.
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                interceptedHorizontal = false;
                interceptedVertical = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (interceptedHorizontal) {
            return false;
        }
        if (interceptedVertical) {
            // Lets ancestors intercept again during a vertical drag.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(e);
    }
}
