/*
 * Puts off content setup until the first show: the subclass's layout is set and initViews runs
 * only once, so later shows reuse the same views.
 */
package com.alneno.base.view;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 对话框基类：子类给出布局并初始化视图
 */
public abstract class BaseDialog extends Dialog {

    private boolean initialized;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public abstract int getLayoutResId();

    public abstract void initViews();

    @Override
    public void show() {
        if (!initialized) {
            setContentView(getLayoutResId());
            initViews();
            initialized = true;
        }
        super.show();
    }
}
