/*
 * Draws a voice message as a row of bars with random heights, then paints the played share of them
 * again in a second paint while playback runs. setVoiceLength picks the bar count from the length
 * in seconds, rebuilds the heights and requests layout, so onMeasure sizes the width to fit the
 * bars and onLayout fixes the bottom line baseY. The playback fields tick, ratio, progress and
 * timer are public and shared with ProgressTask, which advances progress and asks for a redraw.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.audio;

import android.content.Context;
import android.content.res.TypedArray;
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
import java.util.Timer;
import java.util.TimerTask;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class AudioPlayingView extends View {
    public int bottomColor, topColor;

    public List pointers;// 所有的音量大小集合
    public Paint paint;
    public float currentX;
    public float baseY;// 底部起始位置
    public float pointerWidth, pointerMaxHeight;// 每条柱状的宽度、高度
    public float pointerPadding;// 柱状间的间距
    /**
     * Number of bars. It sets both how many heights setVoiceLength generates and the width
     * onMeasure reports; the XML value, which defaults to 1, is overwritten on every
     * setVoiceLength call.
     */
    public int pointerCount = 7;// 默认播放的柱状个数,由录音长度来确定,录音越长柱状个数越多

    // 音频时长与view进行关联,动态显示播放进度
    public boolean playing = false;
    public int voiceLength = 0;
    public Timer timer;
    public TimerTask animationTask;
    public int tick = 0; // 第几次调用定时器
    /**
     * Bars per second of audio, set by setVoiceLength; ProgressTask multiplies it by tick.
     */
    public float ratio = 0.f; // 秒 : pointerCount
    /**
     * Count of leading bars drawn with activePaint, from 0 up to pointerCount.
     */
    public int progress = 0;
    public Paint activePaint; // 播放中,画笔

    public AudioPlayingView(Context context) {
        super(context);
        init();
    }

    public AudioPlayingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each styleable value falls back to its default when the attribute is absent;
        // getDimension returns pixels, so the 5f defaults mean 5 px.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayingView);
        bottomColor = typedArray.getColor(R.styleable.AudioPlayingView_pointer_bottom_color, Color.parseColor(StringScrambler.scramble("").intern()));
        topColor = typedArray.getColor(R.styleable.AudioPlayingView_pointer_top_color, Color.parseColor(StringScrambler.scramble("").intern()));
        pointerWidth = typedArray.getDimension(R.styleable.AudioPlayingView_pointer_width, 5f);
        pointerMaxHeight = typedArray.getDimension(R.styleable.AudioPlayingView_pointer_max_height, 5f);
        pointerPadding = typedArray.getDimension(R.styleable.AudioPlayingView_pointer_padding, 5f);
        pointerCount = typedArray.getInt(R.styleable.AudioPlayingView_pointer_num, 1);
        init();
    }

    public AudioPlayingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayingView);
        bottomColor = typedArray.getColor(R.styleable.AudioPlayingView_pointer_bottom_color, Color.parseColor(StringScrambler.scramble("").intern()));
        topColor = typedArray.getColor(R.styleable.AudioPlayingView_pointer_top_color, Color.parseColor(StringScrambler.scramble("").intern()));
        pointerWidth = typedArray.getDimension(R.styleable.AudioPlayingView_pointer_width, 5f);
        pointerMaxHeight = typedArray.getDimension(R.styleable.AudioPlayingView_pointer_max_height, 5f);
        pointerPadding = typedArray.getDimension(R.styleable.AudioPlayingView_pointer_padding, 5f);
        pointerCount = typedArray.getInt(R.styleable.AudioPlayingView_pointer_num, 1);
        init();
    }

    public final void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(topColor);
        pointers = new ArrayList<>();
        activePaint = new Paint();
        activePaint.setAntiAlias(true);

        timer = new Timer();
    }

    /**
     * Zeroes the playback counters and restores the bar paint; bar heights, bar count and playing
     * stay as they are.
     */
    public void reset(){
        tick = 0;
        ratio = 0.f;
        progress = 0;
        paint.setColor(topColor);
    }

    /**
     * A cancelled java.util.Timer accepts no more tasks, so the reference is dropped here; init is
     * the only shown place that creates a new one.
     */
    public void stopTimer(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if (animationTask != null){
            animationTask.cancel();
            animationTask = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bars run left to right from the left padding, stepping pointerWidth plus pointerPadding
        // each time, and grow upward from baseY by their stored height.
        currentX = getPaddingLeft();
        for (int i = 0; i < pointers.size(); i++) {
            canvas.drawRoundRect(currentX, baseY - ((Pointer) pointers.get(i)).getValue(), currentX + pointerWidth, baseY, 2.5f, 2.5f, paint);
            currentX += pointerWidth + pointerPadding;
        }

        // The played part is painted over the first progress bars as square-cornered rectangles in
        // activePaint.
        if (playing && this.progress > 0){
            currentX = getPaddingLeft();
            for (int i = 0; i < progress; i++) {
                canvas.drawRect(currentX, baseY - ((Pointer) pointers.get(i)).getValue(), currentX + pointerWidth, baseY, this.activePaint);
                currentX += pointerWidth + pointerPadding;
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        baseY = getHeight() - getPaddingBottom();// bottom坐标固定为 height-Padding值
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width fits exactly pointerCount bars plus padding, e.g. 9 bars 5 px wide and 5 px apart
        // give 90 px plus start and end padding; the height is left as the parent measured it.
        int width = (int) (pointerCount * (pointerWidth + pointerPadding) + getPaddingStart() + getPaddingEnd());// 改view的宽度
        int height = getMeasuredHeight();// 这个view高度
        setMeasuredDimension(width, height);
    }

    public void setVoiceLength(int length) {
        // A zero length is counted as one second, which keeps the ratio division below finite.
        if (length == 0){
            length = 1;
        }
        playing = false;
        voiceLength = length;
        reset();
        // Longer audio gets more bars, e.g. 3 or 4 s gives 7, 25 s gives 15, and anything from 60
        // s up stays at 25.
        if (voiceLength <= 1) {// 1秒及以下
            pointerCount = 3;
        } else if (voiceLength == 2) {// 2秒
            pointerCount = 5;
        } else if (voiceLength < 5) {// 3-4秒
            pointerCount = 7;
        } else if (voiceLength < 10) {// 5-9秒
            pointerCount = 9;
        } else if (voiceLength < 20) {// 10-19秒
            pointerCount = 12;
        } else if (voiceLength < 30) {// 20-29秒
            pointerCount = 15;
        } else if (voiceLength < 40) {// 30-39秒
            pointerCount = 18;
        } else if (voiceLength < 50) {// 40-49秒
            pointerCount = 20;
        } else if (voiceLength < 60) {// 50-59秒
            pointerCount = 23;
        } else {// 60秒及以上
            pointerCount = 25;
        }
        ratio = (float) pointerCount / (float) length;
        pointers.clear();// 清空数据,重新生成数据
        Random random = new Random();
        // Heights are 1 to 10 tenths of the current content height, e.g. 40 px of content and
        // nextInt 6 give 0.7 * 40 = 28 px; they come from getHeight at this moment, so the view
        // must already be laid out to get non-zero bars.
        for (int i = 0; i < pointerCount; i++) {// 生成一串数值,用于动态显示音量大小
            pointers.add(new Pointer((float) ((random.nextInt(10) + 1) * 0.1 * (getHeight() - getPaddingBottom() - getPaddingTop()))));// 0.1*(1-10 随机生成)*view高度(去除padding值)
        }
        // The bar count may have changed, so a new layout pass lets onMeasure recompute the width.
        requestLayout();// 更新view参数
    }

    public class Pointer {
        public float value;

        public Pointer(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }
}
