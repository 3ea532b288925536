/*
 * Inflates its layout in the constructor so the message view exists before setMessage runs. The
 * message can be changed later, and its view is hidden when the message is null or empty.
 */
package com.alneno.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alneno.base.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    private final TextView tvMessage;

    public LoadingDialog(@NonNull Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_loading_base);
        tvMessage = findViewById(R.id.dialog_loading_message_tv);
        setMessage(message);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
