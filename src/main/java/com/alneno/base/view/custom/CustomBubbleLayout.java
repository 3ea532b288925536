/*
 * Draws its own background as one path: a rounded rectangle inset by the arrow size on the arrow's
 * side, plus a triangle from that side out to the view edge. Padding on the same side equals the
 * arrow size, so children sit inside the rounded part. Changing the side or the arrow size
 * re-applies the padding and redraws.
 */
package com.alneno.base.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A rounded box with a small arrow on one side ({@link Look}), pointing at the view a bubble popup belongs to.
 */
public class CustomBubbleLayout extends FrameLayout {

    /** The side the arrow is on. */
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Sizes are held in px and start at 8 dp each, so on a density-2 screen the radius, arrow
     * height and arrow half-width are each 16 px.
     */
    private final float radius;
    private float arrowSize;
    private float arrowHalfWidth;
    private Look look = Look.BOTTOM;
    /**
     * A negative value centres the arrow on its side.
     */
    private float arrowOffset = -1;

    public CustomBubbleLayout(Context context) {
        this(context, null);
    }

    public CustomBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        arrowSize = 8 * density;
        arrowHalfWidth = 8 * density;
        paint.setColor(0xFFFFFFFF);
        // FrameLayout skips onDraw by default; without this call the bubble is never painted.
        setWillNotDraw(false);
        applyPadding();
    }

    public Look getLook() {
        return look;
    }

    public void setLook(Look look) {
        this.look = look;
        applyPadding();
        invalidate();
    }

    /** Where along its side the arrow points (px from the start); negative centres it. */
    public void setArrowOffset(float offset) {
        this.arrowOffset = offset;
        invalidate();
    }

    /** Arrow width and height in px (negative: keep the default). */
    public void setArrowSize(int width, int height) {
        // Width is stored as half because the triangle spreads to either side of its tip, so
        // passing 20 gives a half-width of 10. A negative value leaves that dimension unchanged,
        // which is how the popup's -1 keeps the defaults.
        if (width >= 0) arrowHalfWidth = width / 2f;
        if (height >= 0) arrowSize = height;
        applyPadding();
        invalidate();
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private void applyPadding() {
        // Truncated to whole px for setPadding, so a 16.5 px arrow pads 16.
        int a = (int) arrowSize;
        setPadding(look == Look.LEFT ? a : 0, look == Look.TOP ? a : 0,
                look == Look.RIGHT ? a : 0, look == Look.BOTTOM ? a : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Shrinks the box by the arrow size on the arrow's side only, leaving that strip for the
        // triangle.
        RectF box = new RectF(look == Look.LEFT ? arrowSize : 0, look == Look.TOP ? arrowSize : 0,
                w - (look == Look.RIGHT ? arrowSize : 0), h - (look == Look.BOTTOM ? arrowSize : 0));
        path.reset();
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        boolean horizontal = look == Look.TOP || look == Look.BOTTOM;
        // The offset runs along x for TOP and BOTTOM and along y for LEFT and RIGHT. With no
        // offset, a 200 px wide bubble pointing TOP has its tip at x 100.
        float along = arrowOffset >= 0 ? arrowOffset : (horizontal ? w : h) / 2f;
        switch (look) {
            case TOP:
                path.moveTo(along - arrowHalfWidth, box.top);
                // The tip reaches the view edge, 0 here and h or w in the other cases, so the
                // arrow exactly fills the padded strip.
                path.lineTo(along, 0);
                path.lineTo(along + arrowHalfWidth, box.top);
                break;
            case BOTTOM:
                path.moveTo(along - arrowHalfWidth, box.bottom);
                path.lineTo(along, h);
                path.lineTo(along + arrowHalfWidth, box.bottom);
                break;
            case LEFT:
                path.moveTo(box.left, along - arrowHalfWidth);
                path.lineTo(0, along);
                path.lineTo(box.left, along + arrowHalfWidth);
                break;
            case RIGHT:
                path.moveTo(box.right, along - arrowHalfWidth);
                path.lineTo(w, along);
                path.lineTo(box.right, along + arrowHalfWidth);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        // Children are drawn after onDraw, so they appear on top of the bubble path.
        super.onDraw(canvas);
    }
}
