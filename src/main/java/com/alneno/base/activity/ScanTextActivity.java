/*
 * Displays the plain text from a scan result in a scrollable text view. The static starter puts
 * the text into the intent, and initView reads it back and shows it. The screen has no click
 * handlers.
 */
package com.alneno.base.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.databinding.ActivityScanTextBinding;

/**
 * 文本扫描结果
 */
public class ScanTextActivity extends BaseActivity<ActivityScanTextBinding> {

    public String text;


    public static void startScanText(Context context, String text) {
        Intent intent = new Intent(context, ScanTextActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), text);
        context.startActivity(intent);
    }
    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        // Lets long text scroll inside the text view itself, with no enclosing scroll container.
        mBinding.textTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // If the extra is missing, null is passed to setText and the view shows nothing.
        text = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        mBinding.textTv.setText(text);
    }
    @Override
    public void onEvent() {

    }
}
