/*
 * Settings screen with two entries, each of which opens another screen through an intent from
 * IntentUtil.createIntent instead of a class reference. Both click handlers build their intents
 * the same way, and the boolean extra they add is false for the multi entry and true for the about
 * entry.
 */
package com.alneno.login.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.IntentUtil;
import com.alneno.login.R;
import com.alneno.login.databinding.ActivitySettingBinding;

public class SettingActivity extends BaseActivity<ActivitySettingBinding> {

    @Override
    public void initView() {
        setTitle(getString(R.string.common_setting));
    }

    @Override
    public void onEvent() {
        click(mBinding.settingMultiTv, this::onMultiClicked);
        click(mBinding.settingAboutTv, this::onAboutClicked);
    }

    private void onMultiClicked(View view) {
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), false);
        startActivity(intent);
    }

    /**
     * Sends true in the extra, where onMultiClicked sends false.
     */
    private void onAboutClicked(View view) {
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), true);
        startActivity(intent);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
}
