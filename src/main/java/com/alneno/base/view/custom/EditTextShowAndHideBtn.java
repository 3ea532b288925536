/*
 * Wraps an inflated password EditText, a visibility toggle and a clear button in a horizontal
 * LinearLayout. Three flags hold the state: passMode, followInput and clearEnabled. applyPassMode
 * turns passMode into the field's input type and the toggle's alpha. applyInputState derives the
 * buttons' visibility from whether the text is empty. A NoEmptyWatcher attached in the constructor
 * reruns applyInputState after every edit and passes the text to the optional
 * OnInputChangeListener, so clearing with the button also notifies that listener.
 */
package com.alneno.base.view.custom;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alneno.base.databinding.EditShowHideBinding;

/**
 * 密码输入框：右侧按钮切换明文/密文显示，有内容时可一键清除
 */
public class EditTextShowAndHideBtn extends LinearLayout {

    private final EditShowHideBinding binding;
    /**
     * Starts true and the constructor calls applyPassMode, so the field is masked from the moment
     * it is built.
     */
    private boolean passMode = true;
    /**
     * While false (the default), applyInputState never touches the toggle's visibility, so it
     * keeps its layout value or whatever was last set while this was true.
     */
    private boolean followInput;
    private boolean clearEnabled = true;
    private OnInputChangeListener inputChangeListener;

    /**
     * 输入内容变化的回调
     */
    public interface OnInputChangeListener {
        void onInputChanged(String input);
    }

    public EditTextShowAndHideBtn(Context context) {
        this(context, null);
    }

    public EditTextShowAndHideBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflating with this as the parent puts the bound views inside this layout, so their
        // order and sizing depend on the horizontal orientation set just before.
        binding = EditShowHideBinding.inflate(LayoutInflater.from(context), this);
        binding.show.setOnClickListener(v -> setPassMode(!passMode));
        // Setting empty text goes through the watcher, which hides the clear button and reports ""
        // to the input listener.
        binding.ivClear.setOnClickListener(v -> binding.etPassword.setText(""));
        binding.etPassword.addTextChangedListener(new NoEmptyWatcher());
        applyPassMode();
    }

    public EditText getEditText() {
        return binding.etPassword;
    }

    public String getPassword() {
        return binding.etPassword.getText() == null ? "" : binding.etPassword.getText().toString();
    }

    public void setHint(CharSequence hint) {
        binding.etPassword.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        // setFilters replaces the whole filter array, so any filter added earlier through
        // getEditText is dropped and only the length filter remains.
        binding.etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * @param passMode true 密文显示
     */
    public void setPassMode(boolean passMode) {
        this.passMode = passMode;
        applyPassMode();
    }

    /**
     * @param followInput true 显示/隐藏按钮只在有输入时出现
     */
    public void setFollowInput(boolean followInput) {
        this.followInput = followInput;
        applyInputState(binding.etPassword.getText());
    }

    /**
     * @param show false 不显示清除按钮
     */
    public void showClear(boolean show) {
        this.clearEnabled = show;
        applyInputState(binding.etPassword.getText());
    }

    public void setInputChangeListener(OnInputChangeListener listener) {
        this.inputChangeListener = listener;
    }

    private void applyInputState(CharSequence s) {
        boolean empty = TextUtils.isEmpty(s);
        // Example: with clearEnabled true, the text "a" shows the button and "" hides it; with
        // clearEnabled false it is hidden whatever the text.
        binding.ivClear.setVisibility(clearEnabled && !empty ? View.VISIBLE : View.GONE);
        if (followInput) {
            binding.show.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    private void applyPassMode() {
        // Changing the input type can move the cursor, so the selection end is saved first and
        // restored afterwards, clamped to the current length; a negative value means there is no
        // selection to restore.
        int selection = binding.etPassword.getSelectionEnd();
        binding.etPassword.setInputType(InputType.TYPE_CLASS_TEXT
                | (passMode ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
        // The toggle is shown at half alpha while masked and at full alpha while the text is
        // visible.
        binding.show.setAlpha(passMode ? 0.5f : 1f);
        if (selection >= 0) {
            binding.etPassword.setSelection(Math.min(selection, binding.etPassword.length()));
        }
    }

    private final class NoEmptyWatcher implements android.text.TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            // Button visibility is updated before the listener runs, so a listener that reads the
            // views sees state that already matches the new text.
            applyInputState(s);
            if (inputChangeListener != null) {
                inputChangeListener.onInputChanged(s == null ? "" : s.toString());
            }
        }
    }
}
