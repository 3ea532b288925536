/*
 * Lets a TextView react only to touches that land on a ClickableSpan and returns false for every
 * other touch, so the surrounding view can still handle clicks and long presses. getInstance
 * creates one shared instance on its first call and returns it afterwards.
 */
package com.alneno.base.view.custom;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 链接点击：只有点在链接文字上才处理，其它位置的触摸交给列表条目（长按、点击气泡）
 */
public class LinkMovementCustomMethod extends LinkMovementMethod {

    private static LinkMovementCustomMethod instance;

    public static LinkMovementCustomMethod getInstance() {
        if (instance == null) {
            instance = new LinkMovementCustomMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Move and cancel events are never consumed here, so a drag that starts on a link still
        // reaches the parent.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // The touch point is shifted into layout coordinates by removing the total padding and
        // adding the scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        // getOffsetForHorizontal would snap a touch in the empty space beside a line to that
        // line's nearest character, so touches outside the line's left and right edges are
        // rejected first.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            Selection.removeSelection(buffer);
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-length range at the offset returns the spans that cover that character.
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            Selection.removeSelection(buffer);
            return false;
        }
        // Down only highlights the span range through the selection, and up fires the first span's
        // onClick and removes the highlight, so a link fires once per tap.
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
            Selection.removeSelection(buffer);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        }
        return true;
    }
}
