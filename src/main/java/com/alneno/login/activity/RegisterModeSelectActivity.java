/*
 * Shows only the registration modes that the stored boot config allows and opens the registration
 * screen for the one tapped. initView turns the config's register method code into three flags and
 * hides the modes that are switched off. Each visible mode then starts RegisterWithModeActivity
 * with its own type number.
 */
package com.alneno.login.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.login.databinding.ActivityRegisterModeSelectBinding;

public class RegisterModeSelectActivity extends BaseActivity<ActivityRegisterModeSelectBinding> {

    /**
     * These defaults are overwritten in initView before the modes are shown.
     */
    public boolean phoneEnabled = true;
    public boolean emailEnabled = true;
    public boolean accountEnabled = true;

    public static void launch(Context context, int mode) {
        Intent intent = new Intent(context, RegisterModeSelectActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), mode);
        context.startActivity(intent);
    }

    /**
     * Passes 3, the same number registerMethod uses for phone alone; email passes 2 and account
     * passes 1 in the same way.
     */
    private void onPhoneModeClicked(View v) {
        RegisterWithModeActivity.startWithRegisterType(this, 3);
    }

    private void onEmailModeClicked(View v) {
        RegisterWithModeActivity.startWithRegisterType(this, 2);
    }

    private void onAccountModeClicked(View v) {
        RegisterWithModeActivity.startWithRegisterType(this, 1);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * 设置注册方式的显示/隐藏
     */
    public final void updateModeVisibility(boolean showAccount, boolean showPhone, boolean showEmail) {
        mBinding.registerModeAccount.setVisibility(showAccount ? View.VISIBLE : View.GONE);
        mBinding.registerModePhone.setVisibility(showPhone ? View.VISIBLE : View.GONE);
        mBinding.registerModeEmail.setVisibility(showEmail ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView() {
        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        // With no boot info or config the code stays 0, which matches no case below, so all three
        // modes are hidden.
        int registerMethod = 0;
        if (bootInfo != null && bootInfo.getConfigInfo() != null) {
            registerMethod = bootInfo.getConfigInfo().getRegisterMethod();
        }
        // Codes map as 1 account, 2 email, 3 phone, 4 phone and email, 5 phone and account, 6
        // email and account, 7 all three; any other value enables none. Example: 5 shows phone and
        // account and hides email.
        phoneEnabled = registerMethod == 3 || registerMethod == 4 ||
                registerMethod == 5 || registerMethod == 7;
        emailEnabled = registerMethod == 2 || registerMethod == 4 ||
                registerMethod == 6 || registerMethod == 7;
        accountEnabled = registerMethod == 1 || registerMethod == 5 ||
                registerMethod == 6 || registerMethod == 7;
        updateModeVisibility(accountEnabled,phoneEnabled,emailEnabled);
    }

    @Override
    public void onEvent() {
        click(mBinding.registerModePhone, this::onPhoneModeClicked);
        click(mBinding.registerModeEmail, this::onEmailModeClicked);
        click(mBinding.registerModeAccount, this::onAccountModeClicked);
        click(mBinding.ivLeftBack, this::onBackClicked);
    }
}
