/*
 * Two-state switch view that draws a rounded track and a round knob. A click calls toggle, which
 * only acts while the view is enabled. setChecked stores the new state, redraws and notifies the
 * listener, but only when the value really changes. onDraw reads checked and isEnabled each frame,
 * so every change shows on the next redraw.
 */
package com.alneno.base.view.custom.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换，绘制圆角轨道与圆形滑块
 */
public class SwitchButton extends View {

    private static final int COLOR_ON = Color.parseColor("#1E88E5");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private boolean enableEffect = true;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> toggle());
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Returning early when the value is the same means a listener that sets the same state
        // again causes no repeated callback.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            // The callback also runs for setChecked calls made in code, not only for clicks.
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void toggle() {
        if (isEnabled()) {
            setChecked(!checked);
        }
    }

    /**
     * 是否显示切换效果（关闭后直接重绘）
     */
    public void setEnableEffect(boolean enableEffect) {
        this.enableEffect = enableEffect;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 48 by 28 dp, and resolveSize keeps within exact or at-most specs; at
        // density 2 wrap_content gives 96 by 56 px.
        int w = resolveSize((int) (48 * density), widthMeasureSpec);
        int h = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Using half the height as the corner radius makes both ends of the track semicircles.
        float r = h / 2f;
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        // setColor also sets alpha, so the alpha must be applied after it; a disabled switch is
        // drawn at 120 of 255.
        paint.setAlpha(isEnabled() ? 255 : 120);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // Example: width 96 and height 56 at density 2 give r 28, so the knob's center is at x 28
        // when off and x 68 when on, with radius 24, leaving a 2 dp ring of track around it.
        float cx = checked ? w - r : r;
        canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
