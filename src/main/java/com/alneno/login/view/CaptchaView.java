/*
 * Draws captcha-style text: a filled, optionally rounded background, then a border, then each
 * character of the current text with a random contrasting colour, random skew and vertical jitter.
 * Every constructor calls initFromAttributes, which reads the XML style values and then builds the
 * paints that onDraw uses. Text changes go through setCaptchaText, which moves to the main thread
 * and throttles bursts to one update per 16 ms. The latest throttled value waits in pendingText
 * until pendingUpdate applies it. onDraw guards against re-entry with the drawing flag and replays
 * a deferred invalidate when it finishes; onDetachedFromWindow clears that state and drops any
 * queued update.
 */
package com.alneno.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.login.R;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Random;

public class CaptchaView extends View {
    /**
     * Volatile because posted runnables write it and onDraw reads it. It is null when the XML
     * attribute is absent, and onDraw treats that as empty text.
     */
    public volatile String captchaText = "";
    public int backgroundColor = Color.WHITE;
    public int textSize = 50;
    public int lineCount = 3;
    public int dotCount = 10;
    public float textSkewX = 0f;
    public boolean evenlyDistributed = true;
    public int paddingVertical = 10;
    public int borderColor = Color.BLACK;
    public int borderWidth = 5;
    public boolean roundCorner = true;
    public int cornerRadius = 20;
    public int interferenceStyle = 0;
    public int lineColor = Color.RED;
    public int dotColor = Color.BLUE;
    public float dotSize = 10f;

    public Paint textPaint;
    public Paint linePaint;
    public Paint dotPaint;
    public Paint backgroundPaint;
    public Paint borderPaint;
    public Random random = new Random();
    public RectF bounds = new RectF();
    
    /**
     * drawing is true only while onDraw runs; invalidatePending records a redraw request that
     * arrived during that time.
     */
    public volatile boolean drawing = false;
    public volatile boolean invalidatePending = false;
    /**
     * Time in milliseconds when text was last applied, read by the 16 ms throttle in
     * setCaptchaText.
     */
    public volatile long lastUpdateTime = 0;
    public volatile String pendingText = null;
    // Applies the last text that arrived while updates were throttled.
    public final Runnable pendingUpdate = new Runnable() {
        @Override
        public void run() {
            if (pendingText != null) {
                captchaText = pendingText;
                pendingText = null;
                lastUpdateTime = System.currentTimeMillis();
                if (isAttachedToWindow()) {
                    invalidate();
                }
            }
        }
    };

    public CaptchaView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public CaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    /**
     * With null attrs the field defaults stay and only the paints are built. A failure to switch
     * to a software layer is only logged, so construction still continues.
     */
    public final void initFromAttributes(AttributeSet attrs) {
        try {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
            String message = StringScrambler.scramble("").intern() + e.getMessage();
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), message);
        }

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CaptchaView);

            captchaText = a.getString(R.styleable.CaptchaView_cv_captchaText);

            backgroundColor = a.getColor(R.styleable.CaptchaView_cv_backgroundColor, Color.WHITE);

            textSize = a.getDimensionPixelSize(R.styleable.CaptchaView_cv_textSize, 50);

            lineCount = a.getInt(R.styleable.CaptchaView_cv_lineCount, 3);

            dotCount = a.getInt(R.styleable.CaptchaView_cv_dotCount, 10);

            textSkewX = a.getFloat(R.styleable.CaptchaView_cv_textSkewX, 0f);

            evenlyDistributed = a.getBoolean(R.styleable.CaptchaView_cv_evenlyDistributed, true);

            paddingVertical = a.getDimensionPixelSize(R.styleable.CaptchaView_cv_paddingVertical, 10);

            borderColor = a.getColor(R.styleable.CaptchaView_cv_borderColor, Color.BLACK);

            borderWidth = a.getDimensionPixelSize(R.styleable.CaptchaView_cv_borderWidth, 5);

            roundCorner = a.getBoolean(R.styleable.CaptchaView_cv_roundCorner, true);

            cornerRadius = a.getDimensionPixelSize(R.styleable.CaptchaView_cv_cornerRadius, 20);

            interferenceStyle = a.getInt(R.styleable.CaptchaView_cv_interferenceStyle, 0);

            lineColor = a.getColor(R.styleable.CaptchaView_cv_lineColor, Color.RED);

            dotColor = a.getColor(R.styleable.CaptchaView_cv_dotColor, Color.BLUE);

            dotSize = a.getDimension(R.styleable.CaptchaView_cv_dotSize, 10f);

            // The TypedArray must be recycled once every value has been copied out of it.
            a.recycle();
        }

        // The paints are built after the attributes are read, so they pick up the configured size
        // and colours.
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2f);
        linePaint.setColor(lineColor);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotColor);


        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);


        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

    }

    public void setCaptchaText(String text) {
        // When called off the main thread, the call is reposted through applyCaptchaText, so the
        // throttle fields and invalidate are only touched on the UI thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            post(() -> applyCaptchaText(text));
            return;
        }

        final long currentTime = System.currentTimeMillis();

        // Throttle updates to roughly one per frame; the latest text wins.
        if (currentTime - lastUpdateTime < 16) {
            // Example: calls at t=0 and t=5 ms. The second call stores its text, cancels any
            // queued pendingUpdate and posts a new one for t≈21 ms, so only the newest text is
            // applied.
            pendingText = text;
            removeCallbacks(pendingUpdate);
            postDelayed(pendingUpdate, 16);
            return;
        }

        lastUpdateTime = currentTime;
        // Null becomes the empty string, which onDraw renders as background and border only.
        captchaText = text != null ? text : "";
        if (isAttachedToWindow()) {
            invalidate();
        }
    }

    public final void applyCaptchaText(String text) {
        setCaptchaText(text);
    }

    /**
     * Picks random RGB values until at least one channel differs from the background by 100 or
     * more. For white (255,255,255), a colour is accepted once any channel is 155 or lower.
     */
    public final int randomContrastColor() {
        int bgR = Color.red(backgroundColor);
        int bgG = Color.green(backgroundColor);
        int bgB = Color.blue(backgroundColor);

        int minDistance = 100;
        int r, g, b;

        do {
            r = random.nextInt(256);
            g = random.nextInt(256);
            b = random.nextInt(256);
        } while (Math.abs(r - bgR) < minDistance &&
                 Math.abs(g - bgG) < minDistance &&
                 Math.abs(b - bgB) < minDistance);

        return Color.rgb(r, g, b);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resets the re-entry flags so a view that is attached again does not start with a stale
        // drawing state.
        drawing = false;
        invalidatePending = false;
        removeCallbacks(pendingUpdate);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String TAG = StringScrambler.scramble("").intern();
        // Re-entrant draws are deferred and replayed once the current draw finishes.
        if (drawing) {
            invalidatePending = true;
            return;
        }

        try {
            drawing = true;
            super.onDraw(canvas);

            // These early returns still pass through the finally block, so drawing is always
            // cleared.
            if (textPaint == null || Float.isNaN(textSkewX) || textSize <= 0) {
                return;
            }

            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }

            backgroundPaint.setColor(backgroundColor);
            bounds.set(0, 0, getWidth(), getHeight());

            if (roundCorner) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
            } else {
                canvas.drawRect(bounds, backgroundPaint);
            }

            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            if (roundCorner) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
            } else {
                canvas.drawRect(bounds, borderPaint);
            }


            // The background and border stay, but text is skipped when the box is too small. With
            // padding 10 and border 5, both sides must exceed 25 px.
            if (getHeight() <= paddingVertical * 2 + borderWidth || getWidth() <= paddingVertical * 2 + borderWidth) {
                return;
            }

            String displayText = (captchaText != null) ? captchaText : "";

            int len = displayText.length();
            if (len <= 0) {
                return;
            }


            textPaint.setTextSize(textSize);



            // ascent is negative, so this centres the glyph box vertically. With height 100,
            // ascent -40 and descent 10, the baseline is (100+30)/2 = 65, and the glyphs span 25
            // to 75.
            float baseline = (getHeight() - (textPaint.descent() + textPaint.ascent())) / 2f;

            // paddingVertical is also used as the horizontal inset. With width 300, border 5 and
            // padding 10, availableWidth is 270; four characters give slots of 67.5.
            float availableWidth = getWidth() - (borderWidth + paddingVertical) * 2;
            float charWidth = availableWidth / len;

            for (int i = 0; i < len; i++) {
                char c = displayText.charAt(i);

                int saveCount = canvas.save();
                try {
                    textPaint.setColor(randomContrastColor());

                    float maxSkew = textSkewX;
                    // The skew is uniform in (-textSkewX, textSkewX); a random sign picks the
                    // direction.
                    float skewAngle = random.nextBoolean() ? random.nextFloat() * maxSkew : -random.nextFloat() * maxSkew;
                    textPaint.setTextSkewX(skewAngle);

                    float charTextWidth = textPaint.measureText(String.valueOf(c));

                    float x;
                    if (evenlyDistributed) {
                        // Each glyph is centred in its own slot. For i=1, a 30 px glyph and the
                        // 67.5 slot above, x = 15 + 67.5 + 18.75 = 101.25.
                        x = (borderWidth + paddingVertical) + i * charWidth + (charWidth - charTextWidth) / 2f;
                    } else {
                        // In random mode glyphs may overlap. A glyph wider than the area is pinned
                        // to the left inset.
                        float maxOffset = availableWidth - charTextWidth;
                        if (maxOffset <= 0) {
                            x = borderWidth + paddingVertical;
                        } else {
                            float randomOffset = random.nextFloat() * maxOffset;
                            x = (borderWidth + paddingVertical) + randomOffset;
                        }
                    }
                    float y = baseline;
                    if (paddingVertical > 0) {
                        // nextInt needs a positive bound, hence the guard. With padding 10, the
                        // offset ranges from -5 to +4 px around the baseline.
                        int randomOffset = random.nextInt(paddingVertical);
                        y += randomOffset - paddingVertical / 2f;
                    }

                    // A non-finite position skips only this character; the loop goes on.
                    if (Float.isNaN(x) || Float.isInfinite(x) || Float.isNaN(y) || Float.isInfinite(y)) {
                        continue;
                    }

                    float descent = textPaint.descent();
                    float ascent = textPaint.ascent();

                    // Skip glyphs that would overlap the border.
                    if (y + descent <= getHeight() - borderWidth &&
                        y + ascent >= borderWidth) {
                        canvas.drawText(String.valueOf(c), x, y, textPaint);
                    }
                } catch (Exception ex) {
                    SentryLogcatAdapter.d(TAG, StringScrambler.scramble("").intern() + ex.getMessage());
                } finally {
                    // Restoring the canvas and zeroing the skew keeps one character's state from
                    // carrying into the next, even after an exception.
                    canvas.restoreToCount(saveCount);
                    textPaint.setTextSkewX(0f);
                }
            }
        } catch (Exception e) {
            SentryLogcatAdapter.d(TAG, StringScrambler.scramble("").intern() + e.getMessage());
        } finally {
            drawing = false;
            // A draw request that arrived during this pass is replayed once through
            // postInvalidate.
            if (invalidatePending) {
                invalidatePending = false;
                postInvalidate();
            }
        }
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 300×100 is the preferred size, and the max() calls make it a floor even when the
        // parent's spec is exact or smaller.
        int width = resolveSize(300, widthMeasureSpec);
        int height = resolveSize(100, heightMeasureSpec);
        setMeasuredDimension(Math.max(width, 300), Math.max(height, 100));
    }
}
