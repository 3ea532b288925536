/*
 * Single-button notice popup. The title and content given to the constructor are put into the
 * layout in onCreate, and the confirm button closes the popup and then calls the optional
 * listener. setContent works both before and after the view exists.
 */
package com.alneno.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.R;

/**
 * 只有一个“确定”按钮的提示弹窗
 */
public class TipsPopup extends CenterPopupView {

    private final String title;
    private String content;
    private TextView tvContent;
    private OnConfirmClickListener onConfirmClickListener;

    public TipsPopup(@NonNull Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_tips_base;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = findViewById(R.id.pop_primary_title_tv);
        tvTitle.setText(title);
        // An empty or null title hides the title row; the content has no such check.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent = findViewById(R.id.pop_primary_content_tv);
        tvContent.setText(content);
        findViewById(R.id.pop_primary_confirm_tv).setOnClickListener(v -> {
            // Closes before calling the listener.
            dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirmClick();
            }
        });
    }

    /**
     * Before onCreate tvContent is null, so the text is only stored and applied when the view is
     * created. After that it is written to the view at once.
     */
    public void setContent(String content) {
        this.content = content;
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }

    public TipsPopup setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
