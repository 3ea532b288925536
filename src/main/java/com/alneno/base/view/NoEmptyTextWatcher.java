/*
 * After each edit, removes every whitespace character; only if something was removed does it write
 * the result back and put the cursor at the end.
 */
package com.alneno.base.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 禁止输入空格：输入内容含空白字符时去掉
 */
public class NoEmptyTextWatcher implements TextWatcher {

    private final EditText editText;

    public NoEmptyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String trimmed = text.replaceAll("\\s", "");
        // The equality check stops endless recursion: setText calls this watcher again, but the
        // second pass finds no whitespace and returns.
        if (!text.equals(trimmed)) {
            editText.setText(trimmed);
            editText.setSelection(trimmed.length());
        }
    }
}
