/*
 * Sets a device security code of six characters that is typed twice. Two text watchers show or
 * hide a rule tip and a mismatch tip, and setSubmitEnabled turns on the complete button only when
 * both fields are filled and both tips are gone. Tapping complete disables the button and fetches
 * a key from EncryptApi. saveSecurityCode then puts the key in front of the code, passes the
 * result through LatM's ep and posts it together with the key. Success returns RESULT_OK and
 * closes; every failure path turns the button back on.
 */
package app.messenger.client.modules.mine.activity;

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
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.SecurityCodeSaveApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityDeviceSecurityCodeBinding;

public class DeviceSecurityCodeActivity extends BaseActivity<ActivityDeviceSecurityCodeBinding> {

    /**
     * Returns an intent instead of starting the screen, so callers can launch it for a result; a
     * successful save sets RESULT_OK.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DeviceSecurityCodeActivity.class);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_device_security_code));
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_complete));
        setRightTvTextSize(14);
        // Stays disabled until setSubmitEnabled sees input that is valid and matches in both
        // fields.
        mTvRightSubTitle.setEnabled(false);

        mBinding.edtCode.setHint(StringUtils.getString(R.string.mine_input_device_security_code_tips));
        // With the maximum at 6 and the length check in the watcher, only exactly six characters
        // can clear the rule tip.
        mBinding.edtCode.setMaxLength(6);
        mBinding.edtCode.getEditText().addTextChangedListener(new NoEmptyTextWatcher(mBinding.edtCode.getEditText()));

        mBinding.edtAgainCode.setHint(StringUtils.getString(R.string.mine_please_again_input_device_security_code_tips));
        mBinding.edtAgainCode.setMaxLength(6);
        mBinding.edtAgainCode.getEditText().addTextChangedListener(new NoEmptyTextWatcher(mBinding.edtAgainCode.getEditText()));
    }

    @Override
    public void onEvent() {
        // Editing the first field checks both the rule and the match, because a change here can
        // make or break equality with the second field.
        mBinding.edtCode.getEditText().addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String scureCode = !TextUtils.isEmpty(s) ? s.toString() : "";
                // Example: "123" shows the rule tip for being short; empty text skips this test
                // and goes to the pattern check, so whether the tip shows for empty input depends
                // on matchesSecondPattern.
                if (!TextUtils.isEmpty(scureCode) && scureCode.length() < 6) {
                    mBinding.tvRuleTips.setVisibility(View.VISIBLE);
                } else if (!RegexUtil.matchesSecondPattern(scureCode)) {
                    mBinding.tvRuleTips.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvRuleTips.setVisibility(View.GONE);
                }
                String pwd = mBinding.edtAgainCode.getEditText().getText().toString();
                if (!TextUtils.isEmpty(pwd) && !pwd.equals(scureCode)) {
                    mBinding.tvConsistentTips.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvConsistentTips.setVisibility(View.GONE);
                }
                setSubmitEnabled(scureCode, pwd);
            }
        });
        // The second field checks only equality and leaves the rule tip as the first field's
        // watcher set it.
        mBinding.edtAgainCode.getEditText().addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwdAgain = !TextUtils.isEmpty(s) ? s.toString() : "";
                String pwd = mBinding.edtCode.getEditText().getText().toString();
                if (!TextUtils.isEmpty(pwdAgain) && !pwd.equals(pwdAgain)) {
                    mBinding.tvConsistentTips.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvConsistentTips.setVisibility(View.GONE);
                }
                setSubmitEnabled(pwd, pwdAgain);
            }
        });
        click(mTvRightSubTitle, v -> {
            // Disabling the button before the request keeps repeated taps from starting more saves
            // while one is still running.
            mTvRightSubTitle.setEnabled(false);
            fetchEncryptKey();
        });
    }

    /**
     * Reads the tip visibility the watchers have just set, so each watcher calls it only after
     * updating its tips.
     */
    public final void setSubmitEnabled(String pwd, String pwdAgain) {
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)
                || mBinding.tvRuleTips.getVisibility() != View.GONE
                || mBinding.tvConsistentTips.getVisibility() != View.GONE) {
            mTvRightSubTitle.setEnabled(false);
        } else {
            mTvRightSubTitle.setEnabled(true);
        }
    }

    /**
     * 获取加密key
     */
    private void fetchEncryptKey() {
        HttpEngine.requestGet(this, new EncryptApi(), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // A null response or null key turns the button back on so the user can try again.
                if (data != null && data.getData() != null) {
                    saveSecurityCode(data.getData());
                } else {
                    mTvRightSubTitle.setEnabled(true);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mTvRightSubTitle.setEnabled(true);
            }
        });
    }

    /**
     * 设置设备安全码
     */
    public final void saveSecurityCode(String encryptKey) {
        SecurityCodeSaveApi saveApi = new SecurityCodeSaveApi();
        saveApi.setUserUid(JIMSdk.getInstance().getConfigManager().getUserUid());
        // Reads the second field; the button is only enabled once both fields hold the same text.
        String pwd = mBinding.edtAgainCode.getPassword();
        // Example: key K and code 123456 give K123456, which is then passed through ep.
        String securityCode = encryptKey + pwd;
        securityCode = LatM.getInstance().ep(this, securityCode);
        saveApi.setEncryptKey(encryptKey)
                .setSecurityCode(securityCode);
        HttpEngine.postRequest(this, saveApi, new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<Boolean> data) {
                // Any success callback counts as saved, whatever Boolean the response holds.
                ToastUtil.showUpperToast(R.string.pattern_lock_set_success);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mTvRightSubTitle.setEnabled(true);
            }
        });
    }
}
