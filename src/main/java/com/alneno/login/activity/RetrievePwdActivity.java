/*
 * Drives a password-reset screen where the user enters a phone number or email, requests a
 * verification code and sets a new password. Typing in the account field sets accountType (3 for a
 * phone-like value, 2 for an email, -1 otherwise), and each field's watcher refreshes whether the
 * submit button is enabled. A code request is routed by captchaChannel, read from stored boot
 * configuration: it goes out directly, after a code-entry dialog, or after a WebView captcha whose
 * JavaScript callback supplies verification data. Some server failure codes switch captchaChannel
 * and retry through another dialog. Submitting fetches a key, posts the reset, and on a returned
 * login model installs its token as a request header and logs in.
 */
package com.alneno.login.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.doo.lat.LatM;
import com.hjq.http.EasyConfig;
import com.drasano.Logger;
import com.luck.picture.lib.utils.DensityUtil;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.utils.RegexUtil;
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
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.BusinessCodeManager;
import com.alneno.jimsdk.utils.LoginUtils;
import com.alneno.login.R;
import com.alneno.login.bean.WebBean;
import com.alneno.login.databinding.ActivityRetrievePwdBinding;
import com.alneno.login.http.ResetPwdApi;
import com.alneno.login.http.SendVerifyCodeApi;
import com.alneno.login.utils.JsBridge;
import com.alneno.login.view.dialog.CodeDialog;

/**
 * describe：通过手机号或邮箱找回密码页面
 */
public class RetrievePwdActivity extends BaseActivity<ActivityRetrievePwdBinding> {
    /**
     * Area code shown beside the account field. It starts empty, is replaced only through
     * setAreaCode, and is compared with a fixed constant to decide whether the strict
     * mobile-number check applies.
     */
    public String areaCode = "";
    /**
     * Account text last read from etPhone. It is refreshed before each code request and handed to
     * the code dialog on every show.
     */
    public String account;
    public CountDownTimer sendCodeTimer;
    public CodeDialog codeDialog;
    /**
     * 3 means phone, 2 means email, -1 means neither; 0 comes only from initView when the launch
     * extra is missing.
     */
    public int accountType;
    /**
     * Current captcha channel. initView sets it from boot configuration, and verification failures
     * in sendVerifyCode and onVerifyFailed switch it at runtime.
     */
    public String captchaChannel = StringScrambler.scramble("").intern();
    /**
     * Counts 51002 failures. The first one reopens the web captcha and the second switches to the
     * code dialog. It is reset to 0 only when onSendCodeClick restores originalChannel.
     */
    public int failCount;//被风控了
    /**
     * 30-second timeout for the web captcha. It is recreated each time showWebVerifyDialog runs.
     */
    public CountDownTimer webViewTimer;
    /**
     * Chooses which password-rule hint initView shows. It stays false when boot configuration is
     * absent.
     */
    public boolean englishSymbolRequired;
    /**
     * Snapshot of the channel chosen in initView, so onSendCodeClick can restore it after runtime
     * switches have changed captchaChannel.
     */
    public String originalChannel;

    /**
     * Registered as a field initializer so registration happens before the activity starts, which
     * the result API requires. Results go to handleActivityResult.
     */
    public ActivityResultLauncher<Intent> countryCodeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::handleActivityResult
    );

    /**
     * Clearing etPhone makes phoneWatcher see empty text, which sets accountType to -1 and
     * disables submit. In initView this runs before phoneWatcher is attached, so no
     * reclassification happens there.
     */
    private void setAreaCode(String code) {
        this.areaCode = code;
        mBinding.tvPhoneCode.setText(code);
        mBinding.etPhone.setText("");
    }

    /**
     * Only RESULT_OK with non-null data applies a new code; a cancelled picker leaves the current
     * area code and typed account untouched.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                setAreaCode(data.getStringExtra(StringScrambler.scramble("").intern()));
            }
        }
    }

    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            // The area-code button is hidden first and shown again only for a phone-like value, so
            // it is visible only in phone mode.
            mBinding.btPhoneCode.setVisibility(View.GONE);
            // The length check keeps empty text out of phone mode even if the pattern would accept
            // it.
            if (RegexUtil.matchesFourthPattern(text) && text.length() >= 1) {
                accountType = 3;
                mBinding.btPhoneCode.setVisibility(View.VISIBLE);
            } else if (RegexUtils.isEmail(text)) {
                accountType = 2;
            } else {
                accountType = -1;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginEnabled();
        }
    };

    /**
     * Only emptiness of the four fields is checked here. Format, length and match rules are
     * enforced later in submitResetPassword, which shows a toast for the first rule broken.
     */
    public final void updateLoginEnabled() {
        boolean isCodeEmpty = TextUtils.isEmpty(mBinding.etVerificationCode.getText().toString());
        boolean isPwdEmpty = TextUtils.isEmpty(mBinding.inputPass.getPassword());
        boolean isConfirmPwdEmpty = TextUtils.isEmpty(mBinding.inputPassConfirm.getPassword());
        boolean isAccountEmpty = TextUtils.isEmpty(mBinding.etPhone.getText().toString());
        mBinding.btLogin.setEnabled(!isCodeEmpty && !isAccountEmpty && !isPwdEmpty && !isConfirmPwdEmpty);
    }

    public TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginEnabled();
        }
    };


    public TextWatcher passWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The inserted chunk is subSequence(start, start + count). For a pure deletion count
            // is 0, so the chunk is empty and nothing is filtered.
            String text = s.subSequence(start, start + count).toString();
            if (!TextUtils.isEmpty(text) && !RegexUtil.matchesThirdPattern(text)) {
                // Removing the chunk and calling setText re-enters this watcher with the whole new
                // text as the chunk. The cursor is then moved to the end because setText resets
                // the selection.
                String temp = s.toString().replace(text, "");
                mBinding.inputPass.getEditText().setText(temp);
                mBinding.inputPass.getEditText().setSelection(mBinding.inputPass.getEditText().getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginEnabled();
        }
    };

    public TextWatcher passConfirmWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same filtering as passWatcher, applied to the confirmation field so both inputs
            // accept the same characters.
            String text = s.subSequence(start, start + count).toString();
            if (!TextUtils.isEmpty(text) && !RegexUtil.matchesThirdPattern(text)) {
                String temp = s.toString().replace(text, "");
                mBinding.inputPassConfirm.getEditText().setText(temp);
                mBinding.inputPassConfirm.getEditText().setSelection(mBinding.inputPassConfirm.getEditText().getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginEnabled();
        }
    };


    @Override
    public void onEvent() {
        final View rootView = getWindow().getDecorView().getRootView();
        // Runs after every layout pass. It compares the full display height with the visible
        // window frame to detect the soft keyboard.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                        int heightDiff = displayMetrics.heightPixels;
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        // Example: a 2000 px display with a 1200 px visible frame gives an 800 px
                        // gap, above 100 dp (300 px at density 3), so the keyboard counts as
                        // shown. The 10000 px scroll just clamps to the bottom.
                        if (heightDiff - r.height() > DensityUtil.dip2px(RetrievePwdActivity.this, 100)) {
                            // 说明键盘出现了
                            mBinding.svView.smoothScrollBy(0, 10000);
                        } else {
                            // 键盘隐藏了
                            mBinding.svView.smoothScrollTo(0, 0);
                        }
                    }
                });
        click(mBinding.btPhoneCode, this::openCountryCodePicker);
        click(mBinding.ivLeftBack, this::onBackClicked);
        click(mBinding.sendCodeBtn, this::onSendCodeClick);
        click(mBinding.btLogin, this::onLoginClick);
        // These watchers are added on top of the ones attached in initView, so each field has more
        // than one listener on every change.
        mBinding.etPhone.addTextChangedListener(new NoEmptyTextWatcher(mBinding.etPhone));
        mBinding.etVerificationCode.addTextChangedListener(new NoEmptyTextWatcher(mBinding.etVerificationCode));
        mBinding.inputPass.getEditText().addTextChangedListener(new NoEmptyTextWatcher(mBinding.inputPass.getEditText()));
        mBinding.inputPassConfirm.getEditText().addTextChangedListener(new NoEmptyTextWatcher(mBinding.inputPassConfirm.getEditText()));

    }

    private void onLoginClick(View view) {
        submitResetPassword();
    }


    private void onSendCodeClick(View view) {
        // The account is re-read here because the text may have changed since the last
        // classification.
        account = mBinding.etPhone.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showUpperToast(R.string.login_hint_phone_email);
            return;
        }
        if (accountType == 3) {
            // Only for this one area code must the number pass the exact-mobile check; other area
            // codes skip format validation.
            if (areaCode.equals(StringScrambler.scramble("").intern())) {
                if (!RegexUtils.isMobileExact(account)) {
                    ToastUtil.showUpperToast(R.string.login_tips_error_phone);
                    return;
                }
            }
            // For this channel the code is requested straight away, with no captcha step.
            if (StringScrambler.scramble("").intern().equals(captchaChannel)) {
                sendVerifyCode(null, "");
            } else if (!StringScrambler.scramble("").intern().equals(originalChannel) && !StringScrambler.scramble("").intern().equals(originalChannel)) {
                showCodeDialog();
            } else {
                // Restoring originalChannel and clearing failCount undoes any fallback from an
                // earlier attempt, so the web captcha starts fresh in its initial mode (false).
                captchaChannel = originalChannel;
                failCount = 0;
                showWebVerifyDialog(false);
            }
        } else {
            // Email and unclassified accounts skip captcha routing and request the code directly.
            sendVerifyCode(null, "");
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void openCountryCodePicker(View view) {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        countryCodeLauncher.launch(intent);
    }

    public static void launch(Context context, int accountType, String account, String area) {
        Intent intent = new Intent(context, RetrievePwdActivity.class);
        // The three extras use the keys initView reads back: account type, account and area code.
        intent.putExtra(StringScrambler.scramble("").intern(), accountType);//账号类型
        intent.putExtra(StringScrambler.scramble("").intern(), account);
        intent.putExtra(StringScrambler.scramble("").intern(), area);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        account = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        // Defaults to 0 when the extra is absent, which matches neither phone nor email handling
        // below.
        accountType = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        // This local shadows the field. It is applied only when non-empty, so the field otherwise
        // keeps its empty initial value.
        String areaCode = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        if (!TextUtils.isEmpty(areaCode)) {
            setAreaCode(areaCode);
        }
        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        // Without boot configuration, captchaChannel keeps its field initializer and
        // englishSymbolRequired stays false.
        if (bootInfo != null && bootInfo.getConfigInfo() != null) {
            if (TextUtils.isEmpty(bootInfo.getConfigInfo().getCaptchaChannel())) {
                this.captchaChannel = StringScrambler.scramble("").intern();
            } else {
                // Only one of four accepted channel constants is taken from configuration. An
                // empty or unrecognised value falls back to a fixed default.
                if (StringScrambler.scramble("").intern().equals(bootInfo.getConfigInfo().getCaptchaChannel()) ||
                        StringScrambler.scramble("").intern().equals(bootInfo.getConfigInfo().getCaptchaChannel())
                        || StringScrambler.scramble("").intern().equals(bootInfo.getConfigInfo().getCaptchaChannel())
                        || StringScrambler.scramble("").intern().equals(bootInfo.getConfigInfo().getCaptchaChannel())) {
                    this.captchaChannel = bootInfo.getConfigInfo().getCaptchaChannel();
                } else {
                    this.captchaChannel = StringScrambler.scramble("").intern();
                }
            }
            englishSymbolRequired = bootInfo.getConfigInfo().isCheckEnglishSymbol();
        }
        // Taken after the configuration choice, so it records the channel this screen started
        // with.
        originalChannel = captchaChannel;
        if (englishSymbolRequired) {
            mBinding.tvTipsPwd.setText(getString(R.string.business_code_40066));
        } else {
            mBinding.tvTipsPwd.setText(getString(R.string.business_code_40044));
        }
        String mode = getString(R.string.retrieve_pwd_title);

        mBinding.etPhone.addTextChangedListener(phoneWatcher);
        mBinding.etPhone.setHint(getString(R.string.retrieve_pwd_mode_phone_hint));
        // phoneWatcher is already attached, so this setText reclassifies accountType from the text
        // itself and may replace the value from the extra.
        if (accountType == 3) {
            mBinding.etPhone.setText(account);
        }
        mBinding.etVerificationCode.addTextChangedListener(codeWatcher);
        mBinding.inputPass.getEditText().addTextChangedListener(passWatcher);
        // On focus loss the trimmed password is checked. Length 6–16 comes first, then the second
        // pattern. Example: "abc" has length 3 and shows the length message. A bad value shows
        // error text and the invalid background and hides both divider lines.
        mBinding.inputPass.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String password = mBinding.inputPass.getEditText().getText().toString().trim();
                    if (password.length() >= 6 && password.length() <= 16) {
                        if (!RegexUtil.matchesSecondPattern(password)) {
                            visible(mBinding.tvInvalidPwd);
                            mBinding.tvInvalidPwd.setText(getString(R.string.str_new_pwd_hint_role));
                            mBinding.llPwd.setBackgroundResource(R.drawable.bg_pwd_invalid);
                            gone(mBinding.vLinePass);
                            gone(mBinding.vLinePassConfirm);
                        } else {
                            gone(mBinding.tvInvalidPwd);
                            mBinding.llPwd.setBackgroundResource(R.color.color_FFFFFF_17181A);
                            visible(mBinding.vLinePass);
                            visible(mBinding.vLinePassConfirm);
                        }
                    } else {
                        visible(mBinding.tvInvalidPwd);
                        mBinding.tvInvalidPwd.setText(getString(R.string.str_new_pwd_hint_length));
                        mBinding.llPwd.setBackgroundResource(R.drawable.bg_pwd_invalid);
                        gone(mBinding.vLinePass);
                        gone(mBinding.vLinePassConfirm);
                    }
                } else {
                    // Regaining focus always clears the error state, so the message only reflects
                    // the last time focus left the field.
                    gone(mBinding.tvInvalidPwd);
                    mBinding.llPwd.setBackgroundResource(R.color.color_FFFFFF_17181A);
                    visible(mBinding.vLinePass);
                    visible(mBinding.vLinePassConfirm);
                }
            }
        });
        mBinding.inputPass.getEditText().setHint(getString(R.string.set_new_psd_hint));
        mBinding.inputPassConfirm.getEditText().addTextChangedListener(passConfirmWatcher);
        mBinding.inputPassConfirm.getEditText().setHint(getString(R.string.set_new_psd_hint_again));
        mBinding.retrieveModeTitle.setText(mode);
        // Submit starts disabled until the watchers see all four fields filled.
        mBinding.btLogin.setEnabled(false);


        // setFilters replaces the whole filter array, so any filters set earlier on these fields,
        // such as a maximum length from the layout, are dropped.
        mBinding.etPhone.setFilters(new InputFilter[]{new SpaceInputFilter()});
        mBinding.etVerificationCode.setFilters(new InputFilter[]{new SpaceInputFilter()});
        mBinding.inputPass.getEditText().setFilters(new InputFilter[]{new SpaceInputFilter()});
        mBinding.inputPassConfirm.getEditText().setFilters(new InputFilter[]{new SpaceInputFilter()});
    }

    /**
     * bean carries web-captcha results or is null; phoneCode carries a code typed into CodeDialog
     * or is empty. It may be re-entered from either dialog.
     */
    private void sendVerifyCode(WebBean bean, String phoneCode) {
        SendVerifyCodeApi sendVerifyCodeApi = new SendVerifyCodeApi(captchaChannel, accountType == 3);

        // The captcha proof is attached per channel: one channel sends bean's data field, another
        // sends ticket plus randstr.
        if (!StringScrambler.scramble("").intern().equals(captchaChannel) && bean != null) {
            if (captchaChannel.equals(StringScrambler.scramble("").intern())) {
                sendVerifyCodeApi.setCaptchaVerifyParam(bean.getData());
            } else if (captchaChannel.equals(StringScrambler.scramble("").intern())) {
                sendVerifyCodeApi.setTicket(bean.getTicket());
                sendVerifyCodeApi.setRandstr(bean.getRandstr());
            }
        }

        if (accountType == 3) {
            // The account is re-read and re-validated here because dialogs can call this method
            // long after the first click.
            account = mBinding.etPhone.getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showUpperToast(R.string.retrieve_pwd_mode_phone_hint);
                return;
            }
            if (areaCode.equals(StringScrambler.scramble("").intern())) {
                if (!RegexUtils.isMobileExact(account)) {
                    ToastUtil.showUpperToast(R.string.login_tips_error_phone);
                    return;
                }
            }
            sendVerifyCodeApi.setLoginInfo(account);
            sendVerifyCodeApi.setLoginType(3);
            sendVerifyCodeApi.setAreaCode(areaCode);

            // For phone accounts the typed dialog code is attached only when a code was given and
            // the channel is not the named constant.
            if (!StringScrambler.scramble("").intern().equals(captchaChannel) && !TextUtils.isEmpty(phoneCode)) {
                sendVerifyCodeApi.setCode(phoneCode);
            }
        }

        if (accountType == 2) {
            account = mBinding.etPhone.getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showUpperToast(R.string.retrieve_pwd_mode_phone_hint);
                return;
            }
            if (!RegexUtils.isEmail(account)) {
                ToastUtil.showUpperToast(R.string.login_tips_error_mail);
                return;
            }
            sendVerifyCodeApi.setLoginInfo(account);
            sendVerifyCodeApi.setLoginType(2);
            sendVerifyCodeApi.setAreaCode(areaCode);
        }
        // Type 3 is also what submitResetPassword sets on ResetPwdApi.
        sendVerifyCodeApi.setType(3);
        // The button stays disabled during the request. It is enabled again on the listed business
        // codes, on failure, in onVerifyFailed, or when the countdown ends.
        mBinding.sendCodeBtn.setEnabled(false);
        HttpEngine.postRequest(this, sendVerifyCodeApi, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // These three codes arrive as a success response but no code was sent, so the
                // mapped message is shown and the button re-enabled instead of starting the
                // countdown.
                if (data.getCode() == 40015 || data.getCode() == 40029 || data.getCode() == 40030) {
                    ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getMessage(data.getCode()));
                    mBinding.sendCodeBtn.setEnabled(true);
                } else {
                    startCountdown();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mBinding.sendCodeBtn.setEnabled(true);
                String channel = captchaChannel;
                // For this channel a failure only re-enables the button, with no captcha fallback.
                if (StringScrambler.scramble("").intern().equals(channel)) return;

                if (e instanceof ResultException) {
                    // Example: failCount goes 0→1, which is below 2, so the web captcha reopens in
                    // retry mode. On the next 51002 it goes 1→2, the channel switches, and the
                    // code dialog appears.
                    if (((ResultException) e).getHttpData().getCode() == 51002) {
                        failCount++;
                        if (failCount < 2) {
                            // 未超最高风控次数，显示网页验证弹框
                            showWebVerifyDialog(true);
                        } else {
                            // 超最高风控次数，切换channel，显示输入验证码的弹框
                            captchaChannel = StringScrambler.scramble("").intern();
                            showCodeDialog();
                        }
                    } else if (((ResultException) e).getHttpData().getCode() == 51006 || ((ResultException) e).getHttpData().getCode() == 450010) {
                        // 切换channel，显示输入验证码的弹框
                        captchaChannel = StringScrambler.scramble("").intern();
                        showCodeDialog();
                    }
                }
            }
        });
    }

    private void startCountdown() {
        // 60-second countdown ticking every second. Example: 59,400 ms left / 1000 shows 59.
        // Completion re-enables the button and restores its label.
        sendCodeTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBinding.sendCodeBtn.setText(StringUtils.getString(R.string.login_enter_get_verify_again, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mBinding.sendCodeBtn.setEnabled(true);
                mBinding.sendCodeBtn.setText(R.string.login_enter_get_verify);
            }
        }.start();
    }

    /**
     * <p>Description: 输入验证码</p>
     */
    private void showCodeDialog() {
        // Created once and reused. setAccount refreshes the account before each show, since the
        // user may have edited it.
        if (codeDialog == null) {
            codeDialog = new CodeDialog(this, account, this, 3);
            codeDialog.setOnListener(new CodeDialog.OnListener() {
                @Override
                public void onConfirm(String code) {
                    // A confirmed code re-enters sendVerifyCode with no bean, so only the typed
                    // code is attached.
                    sendVerifyCode(null, code);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // A dialog is not shown on an activity that is already finishing.
        if (!isFinishing()) {
            codeDialog.setAccount(account);
            codeDialog.show();
        }
    }

    /**
     * Common teardown for a failed web captcha: close the dialog and the loading overlay, switch
     * to the fallback channel, re-enable the button and show a toast. cancelTimer is false when
     * the timeout timer itself calls this.
     */
    private void onVerifyFailed(boolean cancelTimer, Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        hideDialogForce();
        captchaChannel = StringScrambler.scramble("").intern();
        mBinding.sendCodeBtn.setEnabled(true);
        ToastUtil.showUpperToast(R.string.contact_verification_fail);
        if (cancelTimer) {
            webViewTimer.cancel();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showWebVerifyDialog(boolean isSendVerifyCode) {
        // The loading overlay stays up until hideDialogForce runs on success or in onVerifyFailed.
        showLoadingDialog("");
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // script方式加载认证码
        dialog.setContentView(R.layout.dialog_webview);
        WebView webView = dialog.findViewById(R.id.dialogWebView);
        Window window = dialog.getWindow();
        if (window != null) {
            //设置Dialog的宽高是全屏
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //设置Dialog的内容在中间显示
            window.setGravity(Gravity.CENTER);
            // A transparent background plus zero dim leaves only the web content visible over the
            // screen.
            window.setBackgroundDrawable(new ColorDrawable(0));
            //去遮罩
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0f;
        }
        webView.setBackgroundColor(0); // 设置背景色

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false); //允许加载图片
        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER); //取消WebView中滚动或拖动到顶部、底部时的阴影
        // Caching is disabled so each captcha page loads fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);

        webViewTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Logger.i(StringScrambler.scramble("").intern());
                onVerifyFailed(false, dialog);
            }
        };
        // The 30-second timeout runs only for this channel. Other channels wait for a page error
        // or a bridge callback.
        if (captchaChannel.equals(StringScrambler.scramble("").intern())) {
            webViewTimer.start();
        }

        webView.setWebViewClient(new WebViewClient() {
            // This older callback signature has no @Override. Newer platforms still reach it for
            // main-frame errors through the request-based variant's default implementation.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.i(StringScrambler.scramble("").intern() + errorCode + StringScrambler.scramble("").intern() + description);
                onVerifyFailed(true, dialog);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // This fires for any resource answered with an HTTP error status, subresources
                // included, and each one ends verification.
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.i(StringScrambler.scramble("").intern() + errorResponse.getStatusCode());
                onVerifyFailed(true, dialog);
            }
        });

        // The page's close callback counts as failure. Success hides the overlay, stops the
        // timeout and resends the code request with the returned bean.
        JsBridge jsBridge = new JsBridge(dialog, new JsBridge.onWebCallBack() {
            @Override
            public void onClose() {
                onVerifyFailed(true, dialog);
            }

            @Override
            public void onSuccess(WebBean bean) {
                hideDialogForce();
                webViewTimer.cancel();
                sendVerifyCode(bean, "");
            }
        });
        // The bridge is exposed to page JavaScript under a fixed name, which the loaded page must
        // use.
        webView.addJavascriptInterface(jsBridge, StringScrambler.scramble("").intern());

        // Returning false leaves every touch to the WebView's own handling.
        View.OnTouchListener onTouchListener = (v, event) -> {
            return false;
        };
        webView.setOnTouchListener(onTouchListener);

        // The URL depends on the channel and, for this channel, on whether this is a retry after
        // 51002 (true) or the first attempt.
        if (captchaChannel.equals(StringScrambler.scramble("").intern())) {
            if (isSendVerifyCode) {
                webView.loadUrl(StringScrambler.scramble("").intern());
            } else {
                webView.loadUrl(StringScrambler.scramble("").intern());
            }
        } else if (captchaChannel.equals(StringScrambler.scramble("").intern())) {
            webView.loadUrl(StringScrambler.scramble("").intern());
        }
        dialog.show();
    }

    public final void encryptAndReset(ResetPwdApi api, String pwd) {
        // Only success is handled. On failure SimpleHttpCallback's default behaviour applies and
        // no reset request is sent.
        HttpEngine.requestGet(this, new EncryptApi(), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> data) {
                String key = data.getData();
                // The fetched key is prefixed to the plain password and passed to LatM's ep. That
                // result, the key and the plain password go on to requestResetPassword.
                String userPwd = LatM.getInstance().ep(RetrievePwdActivity.this, key + pwd);
                requestResetPassword(api, userPwd, key, pwd);
            }
        });
    }

    public final void submitResetPassword() {
        // Checks run in order: account, phone format, code, both passwords present, length, match.
        // The first failure shows a toast and stops.
        String confirmPwd = mBinding.inputPassConfirm.getPassword();
        String pwd = mBinding.inputPass.getPassword();
        String verifyCode = mBinding.etVerificationCode.getText().toString();

        ResetPwdApi resetPwdApi = new ResetPwdApi();
        resetPwdApi.setType(3);
        String account = mBinding.etPhone.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showUpperToast(R.string.retrieve_pwd_mode_phone_hint);
            return;
        }
        if (accountType == 3) {
            if (areaCode.equals(StringScrambler.scramble("").intern())) {
                if (!RegexUtils.isMobileExact(account)) {
                    ToastUtil.showUpperToast(R.string.login_tips_error_phone);
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showUpperToast(R.string.code_empty);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showUpperToast(getString(R.string.register_user_error));
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.showUpperToast(getString(R.string.register_user_error));
            return;
        }
        // The empty branch passes only when both lengths are valid; otherwise the length toast
        // stops submission.
        if (RegexUtil.isLengthValid(pwd) && RegexUtil.isLengthValid(confirmPwd)) {
        } else {
            ToastUtil.showUpperToast(getString(R.string.hint_error_pwd_length));
            return;
        }

        if (!pwd.equals(confirmPwd)) {
            ToastUtil.showUpperToast(getString(R.string.hint_error_pass));
            return;
        }
        // Login type reuses accountType directly, so phone gives 3 and email gives 2.
        resetPwdApi.setCode(verifyCode).setLoginInfo(account).setLoginType(accountType).setAreaCode(areaCode);
        encryptAndReset(resetPwdApi, pwd);
    }

    /**
     * From encryptAndReset, pwd is the ep result, psdKey the fetched key, and confirmPwd the plain
     * password typed by the user.
     */
    public final void requestResetPassword(ResetPwdApi requestBody, String pwd, String psdKey, String confirmPwd) {
        requestBody.setEncryptKey(psdKey).setUserPw(pwd);
        HttpEngine.postRequest(this, requestBody, new SimpleHttpCallback<HttpData<LoginModel>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<LoginModel> loginModelHttpData) {
                // A non-null model means success. The token is installed under the same header
                // name for both HTTP clients, the model is saved, and the login handler is called
                // with the plain password. Null data only shows a failure toast.
                if (loginModelHttpData.getData() != null) {
                    HttpEngine.refreshHeaderInterceptor();
                    EasyConfig.getInstance().addHeader(StringScrambler.scramble("").intern(), loginModelHttpData.getData().getToken());
                    TcpHttpClient.putDefaultHeader(StringScrambler.scramble("").intern(), loginModelHttpData.getData().getToken());
                    SpManager.getInstance().saveLoginModel(loginModelHttpData.getData());
                    LoginUtils.getInstance().getLoginHandler().login(RetrievePwdActivity.this, confirmPwd);
                    KeyboardUtils.hideSoftInput(RetrievePwdActivity.this);
                } else {
                    ToastUtil.showUpperToast(getString(R.string.common_operate_fail));
                }
            }
        });
    }

}
