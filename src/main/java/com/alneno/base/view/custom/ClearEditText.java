/*
 * Text field that shows a clear icon at its end while it has focus and holds text, and empties
 * itself when that icon is tapped. Focus changes and text edits both call updateClearIcon.
 * onTouchEvent treats the icon as present only while the end compound drawable is set.
 */
package com.alneno.base.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.alneno.base.R;

/**
 * 带清除按钮的输入框：有内容且获得焦点时在右侧显示清除图标，点击清空
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear_base);
        if (clearDrawable != null) {
            // Compound drawables are drawn at their bounds, so without this the icon has zero size
            // and the tap zone below is only the padding.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables and swaps only the end one, index 2 in
        // relative order.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacts only on finger up, and only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && clearDrawable != null
                && getCompoundDrawablesRelative()[2] != null) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // The hit zone is the icon width plus the end padding, measured from the end edge. For
            // example, a 300 px field with a 40 px icon and 20 px end padding clears on a release
            // with x above 240, or below 60 in a right-to-left layout.
            int width = clearDrawable.getBounds().width() + getPaddingEnd();
            boolean hit = rtl ? event.getX() < width : event.getX() > getWidth() - width;
            if (hit) {
                // Consumes the event so the tap is not handled further. The text change then hides
                // the icon through the watcher.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
