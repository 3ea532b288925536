/*
 * A TextView that lets link spans handle taps on links and turns taps on the rest of the text into
 * a plain click on the view. onTouchEvent finds the character under the finger and checks it for a
 * ClickableSpan. If there is none, it runs performClick on finger-up. Otherwise, or when the text
 * has no spans or no layout yet, it passes the event to the normal TextView handling.
 */
package com.alneno.login.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 协议勾选文字：点在链接上时由链接处理，点在其它文字上时作为普通点击（勾选/取消）
 */
public class SpecialTextView extends AppCompatTextView {

    public SpecialTextView(Context context) {
        super(context);
    }

    public SpecialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without Spanned text there can be no links, and without a layout no offset can be found,
        // so these cases use the default handling.
        if (!(getText() instanceof Spanned) || getLayout() == null) {
            return super.onTouchEvent(event);
        }
        Layout layout = getLayout();
        // Converts the touch point to layout coordinates by removing the padding and adding the
        // scroll; without this, taps near the edges or on scrolled text map to the wrong
        // character.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-width range at the offset returns the spans that cover that character, so an
        // empty array means the tap did not land on a link.
        ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        // This branch applies only when a MovementMethod is set. Without one, taps already reach
        // the default click handling. The event is consumed for every action so that the gesture
        // is not also given to the link handling, and performClick runs once, on ACTION_UP.
        if (links.length == 0 && getMovementMethod() != null) {
            // 不在链接上：不交给 MovementMethod，按普通控件处理点击
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Overriding performClick gives onTouchEvent a matching click override; the behaviour is only
     * the superclass call.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
