/*
 * Draws barCount evenly spaced vertical bars across the content width as a live volume indicator.
 * onLayout sets the bottom line, seeds random heights and computes the gap; animate then reshapes
 * every bar from a sine of its index plus the given value and redraws.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import apkmanager.stringen.v1.StringScrambler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * desc   : 语音播放动画图
 */
public class VoicePlayingIcon extends View {

    public List pointers;// 所有的音量大小集合
    public Paint paint;
    public float currentX;
    public float baseY;// 底部起始位置

    public int barCount = 7;
    /**
     * Space between bars, recomputed in onLayout so the bars fill the content width, e.g. 100 px
     * wide with no padding and 7 bars of 5 px gives (100 - 35) / 6, about 10.8 px.
     */
    public float barGap;
    public float barWidth = 5f;

    public VoicePlayingIcon(Context context) {
        super(context);
        init();
    }

    public VoicePlayingIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoicePlayingIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(StringScrambler.scramble("").intern()));
        pointers = new ArrayList<>();
    }

    public void animate(double percent) {
        for (int i = 0 ; i < pointers.size() ; i++) {
            // Each bar gets |sin(i + percent)| of the content height, so neighbours differ by one
            // radian of phase, e.g. percent 0 leaves bar 0 flat and bar 1 at about 84%.
            float length =  (float)Math.abs(Math.sin((double)i + percent));
            ((Pointer)pointers.get(i)).setValue((baseY - getPaddingTop()) * length);
        }
        //重绘
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        currentX = getPaddingLeft();
        for (int i = 0 ; i < pointers.size() ; i++) {
            canvas.drawRect(currentX , baseY - ((Pointer)pointers.get(i)).getValue() , currentX + barWidth , baseY , paint);
            currentX += barWidth + barGap;
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //根据height和padding  确定底部的Y值
        baseY = getHeight() - getPaddingBottom();

        // Every layout pass replaces the heights with new random ones, 1 to 10 tenths of the
        // content height, until the next animate call.
        Random random = new Random();
        if (pointers != null){

            pointers.clear();
        }
        for (int i = 0 ; i < barCount ; i++) {
            pointers.add(new Pointer((float) ((random.nextInt(10) + 1) * 0.1 * (getHeight() - getPaddingBottom() - getPaddingTop()))));
        }
        //根据宽度和padding以及 每个长条宽度 -- 确定出  间隔是多少
        barGap = ((getWidth() - getPaddingLeft() - getPaddingRight() - barWidth * barCount) / (barCount - 1));
    }

    /**
     * pointer 指代 每个长条  的数值
     */
    public class Pointer {
        public float value;

        public Pointer(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
