/*
 * Square 3×3 pattern view. onSizeChanged places the nine dot centers. Touch events turn finger
 * positions into an ordered list of unique dot indices in hitList and report onStart, onChange and
 * onComplete as it grows. onDraw joins consecutive hits with lines and fills the hit dots in the
 * hit or error color. After a lift, or after updateStatus marks a result, clearRunnable resets
 * everything once CLEAR_DELAY has passed and fires onClear; a new touch cancels any pending reset.
 */
package com.alneno.base.view.custom.lockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 手势密码控件：手指经过的点按顺序记录为 0..8，抬起时回调 onComplete
 */
public class PatternLockerView extends View {

    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_HIT = Color.parseColor("#1E88E5");
    private static final int COLOR_ERROR = Color.parseColor("#F93A2F");
    /**
     * Delay in milliseconds, as passed to postDelayed.
     */
    private static final long CLEAR_DELAY = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> hitList = new ArrayList<>();
    private final float[] cx = new float[9];
    private final float[] cy = new float[9];
    private float radius;
    private float touchX;
    private float touchY;
    private boolean error;
    private OnPatternChangeListener listener;
    /**
     * The same Runnable instance is kept so removeCallbacks can cancel exactly the reset that was
     * posted.
     */
    private final Runnable clearRunnable = this::clearHitState;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 标记本次图案结果；错误时显示为红色，随后自动清除
     */
    public void updateStatus(boolean isError) {
        this.error = isError;
        invalidate();
        // The timer is restarted so the marked result stays visible for the full delay from this
        // call.
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, CLEAR_DELAY);
    }

    public void clearHitState() {
        hitList.clear();
        error = false;
        invalidate();
        if (listener != null) {
            listener.onClear(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is kept square at the smaller of the two sizes; if one is 0, the larger is
        // used, so 1080 by 0 gives 1080 by 1080.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        if (size == 0) {
            size = Math.max(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: 900 by 900 gives cell 300 and radius 50, and dot 4 sits at (450, 450).
        float cell = Math.min(w, h) / 3f;
        radius = cell / 6f;
        for (int i = 0; i < 9; i++) {
            cx[i] = cell * (i % 3) + cell / 2f;
            // Index i lies in row i / 3 and column i % 3, so 0 to 2 is the top row.
            cy[i] = cell * (i / 3) + cell / 2f;
        }
    }

    private int hitIndex(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - cx[i];
            float dy = y - cy[i];
            // Comparing squared distances against 4·radius² gives a hit area of twice the drawn
            // radius; with radius 50, any touch within 100 px counts, and the lowest index wins if
            // two areas overlap.
            if (dx * dx + dy * dy <= radius * radius * 4) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The pending reset is cancelled so it cannot wipe the pattern that is about to
                // start.
                removeCallbacks(clearRunnable);
                hitList.clear();
                error = false;
                if (listener != null) {
                    listener.onStart(this);
                }
                addHit();
                break;
            case MotionEvent.ACTION_MOVE:
                addHit();
                break;
            case MotionEvent.ACTION_UP:
                addHit();
                if (!hitList.isEmpty() && listener != null) {
                    // A new list is passed, so changes the listener makes to it, or later changes
                    // to hitList, do not affect each other.
                    listener.onComplete(this, new ArrayList<>(hitList));
                }
                // If the listener called updateStatus(true) inside onComplete, that call has
                // already posted the reset; otherwise the reset is scheduled here.
                if (!error) {
                    removeCallbacks(clearRunnable);
                    postDelayed(clearRunnable, CLEAR_DELAY);
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true for every event, including down, keeps the move and up events coming to
        // this view.
        return true;
    }

    private void addHit() {
        int index = hitIndex(touchX, touchY);
        // Each dot joins the pattern once; dots the finger skips over without entering their hit
        // area are not added.
        if (index >= 0 && !hitList.contains(index)) {
            hitList.add(index);
            if (listener != null) {
                listener.onChange(this, new ArrayList<>(hitList));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int hitColor = error ? COLOR_ERROR : COLOR_HIT;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(hitColor);
        // Lines are only drawn between dots already hit; nothing is drawn to the current finger
        // position.
        for (int i = 1; i < hitList.size(); i++) {
            int a = hitList.get(i - 1);
            int b = hitList.get(i);
            canvas.drawLine(cx[a], cy[a], cx[b], cy[b], paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 9; i++) {
            paint.setColor(hitList.contains(i) ? hitColor : COLOR_NORMAL);
            canvas.drawCircle(cx[i], cy[i], radius, paint);
        }
    }
}
