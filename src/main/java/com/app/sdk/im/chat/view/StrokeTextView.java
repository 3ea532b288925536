/*
 * A TextView that draws an outline around its text. onDraw first strokes the text with the
 * layout's own paint, set to strokeColor and strokeWidth, then restores that paint and lets the
 * normal draw fill the glyphs on top. The two values come from XML attributes or from the setters,
 * and each setter triggers a redraw.
 */
package com.app.sdk.im.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * 自定义可描边的textView
 */
public class StrokeTextView extends AppCompatTextView {

    /**
     * Order matters: index 0 is read as the colour and index 1 as the width in the constructor.
     */
    public static final int[] strokeAttrs = new int[]{
            R.attr.strokeTextColor, R.attr.strokeTextWidth
    };

    /**描边颜色*/
    public int strokeColor = 0;

    /**描边宽度*/
    public int strokeWidth = 3;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without the attributes, the colour defaults to 0 (fully transparent) and the width to 3
        // pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, strokeAttrs, defStyleAttr, 0);
        strokeColor = a.getColor(0, 0);
        strokeWidth = a.getInt(1, 3);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // This is the same paint that super.onDraw uses, so it is changed for the outline and then
        // restored.
        Paint paint = getLayout().getPaint();
        // 获取字体默认颜色
        int currentTextColor = paint.getColor();
        // 获取字体默认描边风格
        Paint.Style previousPaintStyle = paint.getStyle();

        // 描边设置
        paint.setColor(strokeColor);//描边颜色
        paint.setStrokeWidth(strokeWidth);//描边宽度
        paint.setStyle(Paint.Style.STROKE);//描边风格
        // 绘制描边
        getLayout().draw(canvas);

        // Restores the fill colour and style so the normal pass draws ordinary text.
        paint.setColor(currentTextColor);
        paint.setStrokeWidth(0);
        paint.setStyle(previousPaintStyle);

        // The stroke is centred on the glyph edges, so the fill covers its inner half and about
        // half of strokeWidth stays visible.
        super.onDraw(canvas);
    }

    /**
     * 更改文字描边颜色
     * @param strokeColor
     *
     */
    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        this.invalidate();
    }

    /**
     * 更改文字描边宽度
     * @param strokeWidth
     *
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.invalidate();
    }
}
