/*
 * Lets the logged-in user confirm or reject a login that was started by scanning a QR code. The
 * starter passes the scan code and extra info as extras, and initView reads them back. Each button
 * sends an AuthLoginApi request with result 1 (confirm) or 2 (cancel), along with the stored user
 * UID, scan code and extra info. The screen closes only when the server returns true; otherwise it
 * stays open and shows a failure toast.
 */
package com.alneno.base.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;
import com.alneno.base.databinding.ActivityScanLoginBinding;
import com.alneno.base.http.api.AuthLoginApi;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

/**
 * 扫描二维码登录
 */
public class ScanLoginActivity extends BaseActivity<ActivityScanLoginBinding> {

    public String scanCode;
    public String extraInfo;
    /**
     * Read from SpManager when the activity is constructed, before initView, so a login model must
     * already be stored at that point.
     */
    public String userUid = SpManager.getInstance().getLoginModel().getUserUID();

    /**
     * 开始扫描登录
     */
    public static void startScanLogin(Context context, String scanCode, String extraInfo) {
        Intent intent = new Intent(context, ScanLoginActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), scanCode);
        intent.putExtra(StringScrambler.scramble("").intern(), extraInfo);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        scanCode = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        extraInfo = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        // The prompt text has the app name filled into its template.
        mBinding.textTv.setText(getString(R.string.scan_login_title,getString(R.string.app_name)));
    }

    @Override
    public void onEvent() {
        click(mBinding.btConfirm,this::onConfirmClick);
        click(mBinding.btCancel,this::onCancelClick);
    }

    private void onConfirmClick(View view){
        sendLoginResult(1);
    }

    private void onCancelClick(View view){
        sendLoginResult(2);
    }

    /**
     * result goes to the server as the type: 1 from the confirm button, 2 from the cancel button.
     * A null or false reply keeps the screen open, so either choice can be sent again. onFail is
     * not overridden, so transport errors are handled by SimpleHttpCallback and its listener.
     */
    public final void sendLoginResult(int result){
        AuthLoginApi loginApi = new AuthLoginApi();
        loginApi.setType(result).setUserUid(userUid).setScanCode(scanCode).setExtraInfo(extraInfo);
        HttpEngine.postRequest(this, loginApi, new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<Boolean> data) {
                if (data.getData() != null && data.getData().booleanValue()) {
                    finish();
                } else {
                    ToastUtil.showUpperToast(getString(R.string.common_operate_fail));
                }
            }
        });
    }
}
