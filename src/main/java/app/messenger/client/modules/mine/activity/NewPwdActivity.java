/*
 * Lets the user set a new password. Two fields are each capped at 16 characters, and text that
 * fails the character check is stripped as it is typed. The title bar's right button stays
 * disabled until both fields hold text. Tapping it checks length and equality, fetches a salt from
 * EncryptApi, runs the salt plus the password through LatM's ep and posts the result, the salt and
 * the token via UpdatePwdApi. A true reply sends the user to login, and the forced flag hides the
 * back arrow and makes its clicks do nothing.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.doo.lat.LatM;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.utils.RegexUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.SpaceInputFilter;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.LoginUtils;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.UpdatePwdApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityNewPwdBinding;

public class NewPwdActivity extends BaseActivity<ActivityNewPwdBinding> {

    /**
     * Read from the launching Intent in initView; when true the back arrow is hidden, its clicks
     * are ignored and onHandleOnBackPressed returns true.
     */
    public boolean forced = false;
    /**
     * token
     */
    public String token;

    /**
     * 是否校验英文符号
     */
    public boolean checkEnglishSymbol;

    /**
     * Reads the token and forced flag from the Intent, then sets up the title bar and both fields.
     * It also picks the tip text: the checkEnglishSymbol flag from the stored boot config selects
     * between two business-code messages, and it stays false when boot info or its config is
     * absent.
     */
    @Override
    public void initView() {
        token = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        forced = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        setTitle(getString(R.string.mine_new_pwd_title));
        if (forced) {
            //强制显示，隐藏左侧返回按钮
            mIvLeftBack.setVisibility(View.INVISIBLE);
        }
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_complete));
        setRightTvTextSize(14);
        // The button starts disabled, and updateSubmitColor must follow so the text colour matches
        // that state, replacing the white set just above.
        mTvRightSubTitle.setEnabled(false);
        updateSubmitColor();

        mBinding.newPwdEdt.setFollowInput(true);
        mBinding.newPwdEdt.showClear(false);
        mBinding.newPwdEdt.setHint(getString(R.string.mine_new_pwd_hint));
        mBinding.newPwdAgainEdt.setFollowInput(true);
        mBinding.newPwdAgainEdt.showClear(false);
        mBinding.newPwdAgainEdt.setHint(getString(R.string.mine_new_pwd_again_hint));

        // LengthFilter(16) holds typing to the same upper bound that the focus check tests,
        // applied together with SpaceInputFilter; the confirmation field gets the same pair.
        mBinding.newPwdEdt.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new SpaceInputFilter()});
        mBinding.newPwdAgainEdt.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new SpaceInputFilter()});

        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        if (bootInfo != null && bootInfo.getConfigInfo() != null) {
            checkEnglishSymbol = bootInfo.getConfigInfo().isCheckEnglishSymbol();
        }
        if (checkEnglishSymbol) {
            mBinding.tvTipsPwd.setText(getString(com.alneno.login.R.string.business_code_40066));
        } else {
            mBinding.tvTipsPwd.setText(getString(com.alneno.login.R.string.business_code_40044));
        }
    }

    /**
     * Wires the clicks and the listeners. The input-change callbacks keep the submit button in
     * sync, the TextWatchers strip disallowed text from each field, and the focus listener checks
     * the first field when it loses focus.
     */
    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClicked);
        click(mTvRightSubTitle, this::onSubmitClicked);
        mBinding.newPwdEdt.setInputChangeListener(this::onNewPwdInputChanged);
        mBinding.newPwdAgainEdt.setInputChangeListener(this::onAgainInputChanged);


        EditText newPwdEditText = mBinding.newPwdEdt.getEditText();
        if (newPwdEditText != null) {
            newPwdEditText.addTextChangedListener(newPwdWatcher);
            //失去焦点时校验密码的长度和字符
            newPwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // On losing focus the trimmed text is checked for length first, then for
                    // characters. For example 'abc' (3 characters) shows the length message, while
                    // an 8-character input failing isValidPwd shows the rule message; both
                    // failures give the field the invalid background.
                    if (!b) {
                        //失去焦点
                        String input = newPwdEditText.getText().toString().trim();
                        if (input.length() < 6 || input.length() > 16) {
                            visible(mBinding.tvInvalidPwd);
                            mBinding.tvInvalidPwd.setText(getString(com.alneno.login.R.string.str_new_pwd_hint_length));
                            mBinding.llNewPwdEdt.setBackgroundResource(R.drawable.bg_round_corner_no_padding_pwd_invalid);
                        } else {
                            if (!RegexUtil.isValidPwd(input)) {
                                //包含了非法字符，展示提示信息
                                visible(mBinding.tvInvalidPwd);
                                mBinding.tvInvalidPwd.setText(getString(com.alneno.login.R.string.str_new_pwd_hint_role));
                                mBinding.llNewPwdEdt.setBackgroundResource(R.drawable.bg_round_corner_no_padding_pwd_invalid);
                            } else {
                                //长度和字符都合法，隐藏提示信息
                                gone(mBinding.tvInvalidPwd);
                            }
                        }
                    } else {
                        //获得焦点
                        gone(mBinding.tvInvalidPwd);
                        // Regaining focus clears the warning and restores the normal background.
                        mBinding.llNewPwdEdt.setBackgroundResource(R.drawable.bg_round_corner_no_padding);
                    }
                }
            });
        }

        EditText againEditText = mBinding.newPwdAgainEdt.getEditText();
        if (againEditText != null) {
            againEditText.addTextChangedListener(againPwdWatcher);
        }

    }

    /**
     * Hands the forced flag to the base back-press handling, the same flag that hides and disables
     * the back arrow.
     */
    @Override
    public boolean onHandleOnBackPressed() {
        return forced;
    }

    private void onBackClicked(View view) {
        if (forced) {
            return;
        }
        finish();
    }

    /**
     * Reads both fields through getPassword and hands them to validateAndSubmit, which decides
     * whether anything is sent.
     */
    private void onSubmitClicked(View view) {
        validateAndSubmit(mBinding.newPwdEdt.getPassword(), mBinding.newPwdAgainEdt.getPassword());
    }

    public final void onNewPwdInputChanged(String input) {
        refreshSubmitState();
    }

    private void onAgainInputChanged(String input) {
        refreshSubmitState();
    }

    /**
     * Packs the token and the forced flag into the Intent as extras, which initView reads back.
     */
    public static void start(Context context, String token, boolean forced) {
        Intent starter = new Intent(context, NewPwdActivity.class);
        starter.putExtra(StringScrambler.scramble("").intern(), token);
        starter.putExtra(StringScrambler.scramble("").intern(), forced);
        context.startActivity(starter);
    }

    /**
     * Checks the minimum of 6 characters on both values before comparing them, so a short
     * mismatched pair reports the length error. For example '12345' vs '123456' fails on length,
     * and '123456' vs '123457' fails as inconsistent. Only an equal pair of at least 6 characters
     * reaches encryptAndUpdate.
     */
    public final void validateAndSubmit(String pwd1, String pwd2) {
        if (pwd1.length() < 6 || pwd2.length() < 6) {
            ToastUtil.showRes(R.string.min_pwd_length_valite);
            return;
        }

        if (!TextUtils.equals(pwd1, pwd2)) {
            ToastUtil.showRes(R.string.mine_pwd_inconsistent);
            return;
        }

        encryptAndUpdate(pwd1);
    }

    /**
     * A salt is fetched from EncryptApi first, and only the success callback continues to
     * updatePwd via callUpdatePwd.
     */
    public final void encryptAndUpdate(final String pwd) {
        HttpEngine.get(this, new EncryptApi(), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData data) {
                // The payload is cast to String and used as the salt.
                callUpdatePwd(NewPwdActivity.this, pwd, (String) data.getData());
            }
        });
    }

    /**
     * Static bridge that the anonymous callback uses to reach updatePwd on the given activity.
     */
    public static void callUpdatePwd(NewPwdActivity activity, String pwd, String salt) {
        activity.updatePwd(pwd, salt);
    }

    /**
     * Prepends the salt to the plain password and passes it through LatM's ep. For example salt
     * 'k1' and password 'abc123' give 'k1abc123'. The result is sent as the password, with the
     * salt as encrypt key and the token as user uid.
     */
    public final void updatePwd(String pwd, String salt) {
        String newPwd = LatM.getInstance().ep(this, salt + pwd);
        UpdatePwdApi updateApi = new UpdatePwdApi()
                .setEncryptKey(salt)
                .setPassword(newPwd)
                .setUserUid(token);
        HttpEngine.post(this, updateApi, new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData data) {
                hideDialog();
                // A null payload counts as failure just like false; only true shows the success
                // toast and calls the login handler's toLogin.
                if (data.getData()!=null&&((boolean)data.getData())) {
                    ToastUtil.showText(getString(R.string.mine_change_pwd_success));
                    LoginUtils.getInstance().getLoginHandler().toLogin(NewPwdActivity.this);
                } else {
                    ToastUtil.showText(getString(R.string.common_operate_fail));
                }
            }

            @Override
            public void onFail(Exception e) {
                // The dialog is hidden on failure too, then the exception goes to
                // HttpExceptionHandler.
                hideDialog();
                HttpExceptionHandler.handle(e);
            }
        });
    }

    /**
     * Enables submit only when both fields are non-empty, leaving the length and match checks to
     * validateAndSubmit. Both input-change listeners call it.
     */
    public final void refreshSubmitState() {
        boolean enable = !TextUtils.isEmpty(mBinding.newPwdEdt.getPassword())
                && !TextUtils.isEmpty(mBinding.newPwdAgainEdt.getPassword());
        mTvRightSubTitle.setEnabled(enable);
        updateSubmitColor();
    }

    /**
     * The colour follows isEnabled, so call this after every setEnabled.
     */
    public final void updateSubmitColor() {
        if (mTvRightSubTitle.isEnabled()) {
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_ffffff));
        } else {
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_666666));
        }
    }

    /**
     * Checks only the text inserted by this edit (start to start+count). If it fails
     * matchesPwdChars, that text is replaced out of the field and the cursor moves to the end. For
     * example, typing '#' after 'abc' gives word '#', and 'abc#' becomes 'abc' if '#' is not
     * allowed.
     */
    public TextWatcher newPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //移除刚输入的不允许的字符
            String word = s.subSequence(start, start + count).toString();
            // Deletions have count 0, so the word is empty and nothing is checked.
            if (!TextUtils.isEmpty(word)) {
                String input = s.toString();
                String subStr = input.replace(word, "");
                if (!RegexUtil.matchesPwdChars(word)) {
                    mBinding.newPwdEdt.getEditText().setText(subStr);
                    mBinding.newPwdEdt.getEditText().setSelection(mBinding.newPwdEdt.getEditText().getText().length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Same stripping as newPwdWatcher, applied to the confirmation field.
     */
    public TextWatcher againPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //移除刚输入的不允许的字符
            String word = s.subSequence(start, start + count).toString();
            if (!TextUtils.isEmpty(word)) {
                String input = s.toString();
                String subStr = input.replace(word, "");
                if (!RegexUtil.matchesPwdChars(word)) {
                    mBinding.newPwdAgainEdt.getEditText().setText(subStr);
                    mBinding.newPwdAgainEdt.getEditText().setSelection(mBinding.newPwdAgainEdt.getEditText().getText().length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
