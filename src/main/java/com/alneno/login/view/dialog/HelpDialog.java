/*
 * A dialog that shows the help layout from the base module and closes when its confirm text is
 * tapped.
 */
package com.alneno.login.view.dialog;

import android.content.Context;

import com.alneno.base.R;
import com.alneno.base.view.BaseDialog;

/**
 * 服务器设置页的帮助说明
 */
public class HelpDialog extends BaseDialog {

    public HelpDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_help_base;
    }

    @Override
    public void initViews() {
        // The only interactive element is the confirm view, which just dismisses the dialog.
        findViewById(R.id.dialog_help_confirm_tv).setOnClickListener(v -> dismiss());
    }
}
