/*
 * Closes the device security code after the user proves identity with the six-character code or,
 * after three failed submissions, with the login password of up to sixteen characters. Confirming
 * runs onConfirmClick, then requestEncryptKey, then submitCloseRequest, which encrypts encryptKey
 * plus the input with LatM and posts SecurityCodeCloseApi. failCount is shared by validation,
 * request building and failure handling, and decides which field is checked and sent. The confirm
 * button is disabled while a request is in flight and enabled again on every failure path.
 */
package app.messenger.client.modules.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.doo.lat.LatM;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.utils.RegexUtil;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.NoEmptyTextWatcher;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.login.utils.MyTextWatcher;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.SecurityCodeCloseApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityCloseDeviceSecurityCodeBinding;

/**
 * 关闭设备安全码
 */
public class CloseDeviceSecurityCodeActivity extends BaseActivity<ActivityCloseDeviceSecurityCodeBinding> {

    /**
     * Once failCount reaches this value the screen uses the login password. Example: the third
     * failed submission makes failCount 3, which equals maxAttempts, so the code row is hidden and
     * the password row shown; later failures reach 4 or 5, stay in password mode and do not clear
     * the fields again.
     */
    public final int maxAttempts = 3;

    public int failCount = 0;

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_close_device_security_code_tips));

        showRightTv(true);

        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);

        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));

        setRightTvText(getString(R.string.mine_complete));

        setRightTvTextSize(14);

        // The button stays disabled until text is typed into one of the fields.
        mTvRightSubTitle.setEnabled(false);

        mBinding.edtCode.setHint(StringUtils.getString(R.string.mine_input_device_security_code_tips));

        mBinding.edtCode.setMaxLength(6);

        mBinding.edtCode.getEditText().addTextChangedListener(new NoEmptyTextWatcher(mBinding.edtCode.getEditText()));

        mBinding.edtLoginCode.setHint(StringUtils.getString(R.string.mine_input_login_pwd));

        mBinding.edtLoginCode.setMaxLength(16);

        mBinding.edtLoginCode.getEditText().addTextChangedListener(new NoEmptyTextWatcher(mBinding.edtLoginCode.getEditText()));
    }

    @Override
    public void onEvent() {

        // Each watcher enables the button from its own field only, so text in either field enables
        // it; onConfirmClick then checks the field that matters.
        mBinding.edtCode.getEditText().addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvRightSubTitle.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        mBinding.edtLoginCode.getEditText().addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTvRightSubTitle.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        click(mTvRightSubTitle, this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        // Password mode only checks that the field is not empty, while code mode also requires
        // RegexUtil.matchesSecondPattern to match.
        if (failCount >= maxAttempts) { // 展示登录密码输入框
            if (TextUtils.isEmpty(mBinding.edtLoginCode.getPassword())) {
                ToastUtil.showUpperToast(StringUtils.getString(R.string.mine_input_login_pwd));
                return;
            }
        } else {
            String deviceCode = mBinding.edtCode.getPassword();
            if (TextUtils.isEmpty(deviceCode) || !RegexUtil.matchesSecondPattern(deviceCode)) {
                ToastUtil.showUpperToast(StringUtils.getString(R.string.mine_input_device_security_code_rule_tips));
                return;
            }
        }
        // Disabling before the key request stops a second submission until a callback enables the
        // button again.
        mTvRightSubTitle.setEnabled(false);
        requestEncryptKey();
    }


    public final void submitCloseRequest(String encryptKey){

        SecurityCodeCloseApi pageReq = new SecurityCodeCloseApi();
        pageReq.setUserUid(JIMSdk.getInstance().getConfigManager().getUserUid());
        pageReq.setEncryptKey(encryptKey);
        if (failCount >= maxAttempts) { // 展示登录密码输入框
            // 获取输入内容
            String code = mBinding.edtLoginCode.getPassword();
            // Both modes encrypt the same form, the key followed by the input, and differ only in
            // the request field set.
            pageReq.setPassword(LatM.getInstance().ep(this, encryptKey + code));
        } else {
            // 获取输入内容
            String code = mBinding.edtCode.getPassword();

            pageReq.setOriginalSecurityCode(LatM.getInstance().ep(this, encryptKey + code));
        }

        // Success shows a toast, returns RESULT_OK and finishes; every failure, network errors
        // included, adds one to failCount.
        HttpEngine
                .postRequest(this, pageReq, new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        ToastUtil.showUpperToast(R.string.mine_close_success_tips);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mTvRightSubTitle.setEnabled(true);
                        failCount++;

                        if (failCount == maxAttempts) {
                            ToastUtil.showUpperToast(R.string.mine_code_fail_three_tips);
                            mBinding.edtCode.getEditText().setText("");
                            mBinding.llDeviceCode.setVisibility(View.GONE);
                            mBinding.llLoginCode.setVisibility(View.VISIBLE);
                            mBinding.edtLoginCode.getEditText().setText("");
                        }
                    }
                });
    }


    public final void requestEncryptKey(){
        EncryptApi encryptReq = new EncryptApi();
        HttpEngine
                .requestGet(this, encryptReq, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // A missing key enables the button again without submitting and without
                        // counting a failed attempt.
                        if ( result == null || result.getData() == null) {
                            mTvRightSubTitle.setEnabled(true);
                            return;
                        }
                        submitCloseRequest(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mTvRightSubTitle.setEnabled(true);
                    }
                });
    }


    /**
     * No extras are needed; the outcome reaches the caller only through setResult.
     */
    public static Intent createIntent(Context context){
        return new Intent(context, CloseDeviceSecurityCodeActivity.class);
    }

}
