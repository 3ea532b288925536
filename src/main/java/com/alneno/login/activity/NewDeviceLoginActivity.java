/*
 * Verifies a login from a new device with a security code that the user types. start passes the
 * country code, login type, account and extra info as intent extras, which initView reads back.
 * The next button stays disabled until the code field has text. A click fetches a string from
 * EncryptApi, then submitSecurityCode posts the account together with the code combined with that
 * string. On success the token and login data are stored and the app leaves the login flow; on
 * failure the user may retry, or the screen closes.
 */
package com.alneno.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.doo.lat.LatM;
import com.hjq.http.EasyConfig;
import com.drasano.Logger;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.NoEmptyTextWatcher;
import com.alneno.base.view.SpaceInputFilter;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.utils.LoginUtils;
import com.alneno.login.R;
import com.alneno.login.databinding.ActivityNewDeviceLoginBinding;
import com.alneno.login.http.SecurityCodeLoginApi;
import com.alneno.login.utils.MyTextWatcher;

public class NewDeviceLoginActivity extends BaseActivity<ActivityNewDeviceLoginBinding> {

    public String account;
    public int loginType;
    public String countryCode;
    public String extraInfo;

    /**
     * The keys written here are read back in initView. loginType is read with a default of 0, so a
     * missing value is later stored as the ordinary account type.
     */
    public static void start(Context context, int loginType, String account, String countryCode, String extraInfo) {
        Intent intent = new Intent(context, NewDeviceLoginActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), countryCode);
        intent.putExtra(StringScrambler.scramble("").intern(), loginType);
        intent.putExtra(StringScrambler.scramble("").intern(), account);
        intent.putExtra(StringScrambler.scramble("").intern(), extraInfo);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        account = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        countryCode = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        loginType = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        extraInfo = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        mBinding.edtCode.setHint(StringUtils.getString(R.string.mine_input_device_security_code_tips));
        // Spaces are filtered out of the code as it is typed.
        mBinding.edtCode.getEditText().setFilters(new InputFilter[]{new SpaceInputFilter()});
        mBinding.edtCode.getEditText().addTextChangedListener(new NoEmptyTextWatcher(mBinding.edtCode.getEditText()));
        mBinding.btNext.setEnabled(false);
    }

    @Override
    public void onEvent() {
        mBinding.edtCode.getEditText().addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                mBinding.btNext.setEnabled(!TextUtils.isEmpty(text));
            }
        });
        click(mBinding.btNext, this::onNextClicked);
    }

    private void onNextClicked(View view) {
        // Disabled first so that repeated taps cannot start a second request. Each failure
        // callback below re-enables it.
        mBinding.btNext.setEnabled(false);
        requestDeviceCode();
    }

    private void requestDeviceCode() {
        EncryptApi api = new EncryptApi();
        HttpEngine.requestGet(this, api, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mBinding.btNext.setEnabled(true);
            }

            @Override
            public void onSucceed(HttpData<String> successData) {
                // Missing data re-enables the button so the user can try again, without calling
                // the login endpoint.
                if (successData == null || successData.getData() == null) {
                    mBinding.btNext.setEnabled(true);
                    return;
                }
                String encrypt = successData.getData();
                submitSecurityCode(encrypt);
            }
        });
    }

    /**
     * Appends the typed code to the string from EncryptApi and passes the result to LatM's ep with
     * this activity. That output is sent as the password, alongside the original string and the
     * account.
     */
    public final void submitSecurityCode(String encrypt) {
        String accountPwd = mBinding.edtCode.getPassword();

        SecurityCodeLoginApi api = new SecurityCodeLoginApi();
        String pwd = LatM.getInstance().ep(this, encrypt + accountPwd);
        api.setEncrypt(encrypt).setAccount(account).setPassword(pwd);

        HttpEngine.postRequest(this, api, new SimpleHttpCallback<HttpData<LoginModel>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                // Every failure re-enables the button and clears the typed code before the shared
                // failure handling runs.
                mBinding.btNext.setEnabled(true);
                mBinding.edtCode.getEditText().setText("");
                super.onFail(e);
                if (e instanceof ResultException) {
                    // Server codes 40072 and 40073 show their own messages and close the screen.
                    // Any other code leaves the screen open for another try.
                    switch (((ResultException) e).getHttpData().getCode()) {
                        case 40072:
                            ToastUtil.showUpperToast(StringUtils.getString(R.string.account_device_code_failure));
                            NewDeviceLoginActivity.this.finish();
                            break;
                        case 40073:
                            ToastUtil.showUpperToast(StringUtils.getString(R.string.account_no_device_code));
                            NewDeviceLoginActivity.this.finish();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onSucceed(HttpData<LoginModel> successData) {
                if (successData == null) {
                    Logger.i(StringScrambler.scramble("").intern());
                    return;
                }
                // The same header name and token are set on both HTTP clients, so later requests
                // from either one carry the token.
                String tokenKey = StringScrambler.scramble("").intern();
                EasyConfig.getInstance().addHeader(tokenKey, successData.getData().getToken());
                TcpHttpClient.putDefaultHeader(tokenKey, successData.getData().getToken());
                SpManager.getInstance().saveLoginModel(successData.getData());
                // Maps login type 3 to 3, 2 to 2 and everything else to 1, so a missing type read
                // as 0 is stored as 1.
                SpManager.getInstance().saveRecentAccount(loginType == 3 ? 3 : (loginType == 2 ? 2 : 1), countryCode);
                // Hands control to the registered login listener with the extra info, then hides
                // the keyboard and finishes all activities.
                LoginUtils.getInstance().getLoginListening().onLoginSuccess(NewDeviceLoginActivity.this, extraInfo);
                KeyboardUtils.hideSoftInputByToggle(NewDeviceLoginActivity.this);
                ActivityUtils.finishAllActivities();
            }
        });
    }


}
