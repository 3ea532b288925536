/*
 * Asks for the current password before a change. A single 16-character field enables the Next
 * button when non-empty, and tapping it fetches a salt from EncryptApi, runs the salt plus the
 * password through LatM's ep and posts it with the salt and token via CheckPwdApi. A true reply
 * opens NewPwdActivity with the same token and forced flag and closes this screen. Otherwise an
 * error toast is shown, and three server codes also send the user to login.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.doo.lat.LatM;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.CheckPwdApi;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.NoEmptyTextWatcher;
import com.alneno.base.view.SpaceInputFilter;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.utils.LoginUtils;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityOriginPwdBinding;

public class OriginPwdActivity extends BaseActivity<ActivityOriginPwdBinding> {

    /**
     * Both are read from the launching Intent in initView and passed on unchanged to
     * NewPwdActivity after a successful check.
     */
    public String token;
    public boolean forced = false;

    @Override
    public void initView() {
        token = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        forced = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        setTitle(getString(R.string.mine_origin_pwd_title));
        if (forced) {
            mIvLeftBack.setVisibility(View.INVISIBLE);
        }
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_next));
        setRightTvTextSize(14);
        mTvRightSubTitle.setEnabled(false);
        mBinding.originPwdEdt.setFollowInput(true);
        mBinding.originPwdEdt.showClear(false);
        mBinding.originPwdEdt.setHint(getString(R.string.mine_origin_pwd_hint));
        mBinding.originPwdEdt.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new SpaceInputFilter()});
        // Runs after setEnabled(false) so the colour matches the disabled state, replacing the
        // white set earlier.
        updateSubmitColor();
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClicked);
        click(mTvRightSubTitle, this::onSubmitClicked);
        mBinding.originPwdEdt.setInputChangeListener(this::onInputChanged);

        EditText editText = mBinding.originPwdEdt.getEditText();
        if (editText != null) {
            // The watcher is attached to the inner EditText, on top of the filters set in
            // initView.
            NoEmptyTextWatcher watcher = new NoEmptyTextWatcher(editText);
            editText.addTextChangedListener(watcher);
        }
    }

    /**
     * Returns forced, the same flag that hides the back arrow and makes its clicks do nothing.
     */
    @Override
    public boolean onHandleOnBackPressed() {
        return forced;
    }

    public static void start(Context context, String token, boolean forced) {
        Intent starter = new Intent(context, OriginPwdActivity.class);
        starter.putExtra(StringScrambler.scramble("").intern(), token);
        starter.putExtra(StringScrambler.scramble("").intern(), forced);
        context.startActivity(starter);
    }

    /**
     * Only the salt request's success callback continues, through callCheckPwd. Empty input is not
     * checked here; onInputChanged keeps the button disabled while the field is empty.
     */
    private void encryptAndCheck(String pwd) {
        HttpEngine.get(this, new EncryptApi(), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData data) {
                callCheckPwd(OriginPwdActivity.this, pwd, (String) data.getData());
            }
        });
    }

    public static void callCheckPwd(OriginPwdActivity activity, String pwd, String salt) {
        activity.checkPwd(pwd, salt);
    }

    private void onBackClicked(View view) {
        if (forced) {
            return;
        }
        finish();
    }

    /**
     * No minimum length is checked before sending, unlike NewPwdActivity.validateAndSubmit.
     */
    private void onSubmitClicked(View view) {
        encryptAndCheck(mBinding.originPwdEdt.getPassword());
    }

    /**
     * Any non-empty input enables Next; for example, a single character is enough.
     */
    private void onInputChanged(String input) {
        mTvRightSubTitle.setEnabled(!TextUtils.isEmpty(input));
        updateSubmitColor();
    }

    private void updateSubmitColor() {
        if (mTvRightSubTitle.isEnabled()) {
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_ffffff));
        } else {
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_666666));
        }
    }

    /**
     * Builds the value the same way NewPwdActivity.updatePwd does, salt followed by password
     * passed through ep, but sets it with setSalt and setToken.
     */
    public final void checkPwd(String pwd, String salt) {
        String prePwd = LatM.getInstance().ep(this, salt + pwd);
        CheckPwdApi pwdApi = new CheckPwdApi()
                .setSalt(salt)
                .setPassword(prePwd)
                .setToken(token);
        HttpEngine.post(this, pwdApi, new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData data) {
                // A null payload counts as a failed check. On success the token and flag are
                // passed through the static getters, and finish() removes this screen so going
                // back from NewPwdActivity does not return here.
                if (data.getData() != null && (boolean) data.getData()) {
                    NewPwdActivity.start(OriginPwdActivity.this, getToken(OriginPwdActivity.this), isForced(OriginPwdActivity.this));
                    finish();
                } else {
                    ToastUtil.showRes(R.string.mine_origin_pwd_error);
                    // The error toast shows for every failed reply. Only codes 40015, 40029 and
                    // 40030 also route to login, using the topmost activity rather than this one.
                    if (data.getCode() == 40015 ||
                            data.getCode() == 40029 ||
                            data.getCode() == 40030) {
                        LoginUtils.getInstance().getLoginHandler().toLogin(ActivityUtils.getTopActivity());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // No dialog is hidden here; the exception goes straight to HttpExceptionHandler.
                HttpExceptionHandler.handle(e);
            }
        });
    }

    /**
     * Static accessors the success callback uses to read this activity's token and forced flag.
     */
    public static String getToken(OriginPwdActivity activity) {
        return activity.token;
    }

    public static boolean isForced(OriginPwdActivity activity) {
        return activity.forced;
    }
}
