/*
 * Registers a new user by account name, email or phone number; the launch intent picks the mode,
 * and initView shows only that mode's fields. Text watchers keep the next button enabled only
 * while the required fields are filled. The send-code button asks the server for a verification
 * code, first going through a web captcha dialog or a CodeDialog when captchaChannel calls for
 * one. The next button runs local checks, then the agreement dialog if needed, a user-exists
 * query, an encryption-key fetch and the registration post, in that order. Every failure along
 * that path must re-enable btNext, because onNextClicked disables it before any check runs.
 */
package com.alneno.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.StringUtils;
import com.doo.lat.LatM;
import com.hjq.http.EasyConfig;
import com.drasano.Logger;
import com.luck.picture.lib.utils.DensityUtil;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.ForceOfflineInfoHelper;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.ApplyForceOfflineApi;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.http.api.UserPswExistApi;
import com.alneno.base.utils.RegexUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.NoEmptyTextWatcher;
import com.alneno.base.view.ShowDialog;
import com.alneno.base.view.SpaceInputFilter;
import com.alneno.base.view.clickspan.AgreementClickSpan;
import com.alneno.base.view.web.WebViewActivity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.language.MultiLanguageUtil;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.LoginUtils;
import com.alneno.login.R;
import com.alneno.login.bean.WebBean;
import com.alneno.login.databinding.ActivityRegisterWithModeBinding;
import com.alneno.login.http.RegisterWithModeApi;
import com.alneno.login.http.SendVerifyCodeApi;
import com.alneno.login.utils.InternationalizationHelper;
import com.alneno.login.utils.JsBridge;
import com.alneno.login.utils.MyTextWatcher;
import com.alneno.login.view.dialog.CodeDialog;

import java.util.Locale;

/**
 * Views are reached through mBinding, the ActivityRegisterWithModeBinding given as BaseActivity's
 * type parameter; initView and onEvent are the two hooks this class overrides to set the screen
 * up.
 */
public class RegisterWithModeActivity extends BaseActivity<ActivityRegisterWithModeBinding> {
    /**
     * Created lazily on the first showCodeDialog call and reused afterwards, so its listener is
     * attached only once.
     */
    public CodeDialog codeDialog;
    public ShowDialog agreementDialog;
    public ShowDialog forceOfflineDialog;
    /**
     * Set when showForceOfflineHelper starts fetching ban info and cleared in
     * onForceOfflineDismissed, so repeated 40015 responses cannot start overlapping fetches.
     */
    public boolean forceOfflineHandling;
    /**
     * While false, proceedRegister shows the agreement dialog instead of going straight to the
     * user-exists check; toggleAgreement flips it and persists it.
     */
    public boolean agreeChecked = false;
    //  注册方式 1帐号交互注册 2邮箱注册 3手机号注册
    public int registerType;
    //是否强制邀请码绑定
    public boolean inviteCodeRequired = false;

    /**
     * Written only through setPhoneAreaCode; it is sent with phone registrations and phone code
     * requests, and onSendCodeClicked compares it with a StringScrambler constant to decide
     * whether the strict mobile-number regex applies.
     */
    public String phoneAreaCode = "";
    //验证通道
    public String captchaChannel = StringScrambler.scramble("").intern();
    /**
     * Snapshot of the channel picked in initView. Failure paths overwrite captchaChannel, so
     * onSendCodeClicked restores it from here when the web captcha should be offered again.
     */
    public String lastCaptchaChannel;
    //是否检查用户密码有无英文字符
    public boolean checkEnglishSymbol;
    // 60秒
    private static final int TIMEOUT_MILLS = 60 * 1000;
    // 计时器间隔 1s
    private static final int ONE_POINT_TIMEOUT_MILLS = 1000;
    /**
     * Replaced on each successful code request; cancelled in onDestroy so ticks never touch views
     * after the activity is gone.
     */
    public CountDownTimer sendCodeTimer;
    /**
     * Built anew on each showCaptchaWebView call; onWebVerifyFailed and the JsBridge success path
     * cancel it, and so does onDestroy.
     */
    public CountDownTimer captchaWaitTimer;
    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the activity reaches STARTED; results are handled by onCountryCodeResult.
     */
    public ActivityResultLauncher<Intent> countryCodeLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onCountryCodeResult);

    /**
     * 输入框非空变化监听（邮箱 / 手机 / 验证码 / 账号 / 邀请码）。
     */
    public TextWatcher generalTextWatcher = new MyTextWatcher() {
        // Attached to every input relevant to the current mode, so any edit re-evaluates whether
        // the next button may be enabled.
        @Override
        public void afterTextChanged(Editable editable) {
            refreshNextButtonState();
        }
    };

    /**
     * 密码框输入限制监听。
     */
    public TextWatcher passwordTextWatcher = new MyTextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Takes only the chunk just inserted (start to start+count). If it fails
            // matchesThirdPattern, every occurrence of that chunk is removed from the whole text.
            // Example: "ab" plus a rejected "#" gives complete "#", and the field becomes "ab"
            // with the cursor at the end. The setText call fires this watcher again, with the
            // whole new text as the inserted chunk.
            String complete = charSequence.subSequence(start, count + start).toString();
            if (!TextUtils.isEmpty(complete) && !RegexUtil.matchesThirdPattern(complete)) {
                String newCharSequence = charSequence.toString().replace(complete, "");
                mBinding.inputPass.getEditText().setText(newCharSequence);
                mBinding.inputPass.getEditText().setSelection(mBinding.inputPass.getEditText().getText().length());
            }
        }
    };

    /**
     * Applies the same chunk filter to the confirm-password field, rewriting inputPassConfirm
     * instead of inputPass.
     */
    public TextWatcher passwordConfirmTextWatcher = new MyTextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String complete = charSequence.subSequence(start, count + start).toString();
            if (!TextUtils.isEmpty(complete) && !RegexUtil.matchesThirdPattern(complete)) {
                String newCharSequence = charSequence.toString().replace(complete, "");
                mBinding.inputPassConfirm.getEditText().setText(newCharSequence);
                mBinding.inputPassConfirm.getEditText().setSelection(mBinding.inputPassConfirm.getEditText().getText().length());
            }
        }
    };

    /**
     * Stores registerType under a StringScrambler key; initView reads it back and falls back to 3
     * (phone) when the extra is absent.
     */
    public static void startWithRegisterType(Context context, int registerType) {
        Intent intent = new Intent(context, RegisterWithModeActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), registerType);
        context.startActivity(intent);
    }

    /**
     * Also passes a prefilled account and area code. initView uses the area code when it is
     * non-empty and otherwise derives one from the device locale.
     */
    public static void startWithAccountInfo(Context context, int registerType, String account, String areaCode) {
        Intent intent = new Intent(context, RegisterWithModeActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), registerType);
        intent.putExtra(StringScrambler.scramble("").intern(), account);
        intent.putExtra(StringScrambler.scramble("").intern(), areaCode);
        context.startActivity(intent);
    }

    /**
     * 注册请求提交（点击"注册"后触发）。
     */
    private void submitRegister() {
        // Reads the inputs, fills RegisterWithModeApi for the mode and hands off to
        // proceedRegister. Any early return relies on the checker having re-enabled btNext. A
        // registerType outside 1–3 leaves the account empty, so validateRegisterInputs rejects it.
        String password = mBinding.inputPass.getPassword();
        String passwordConfirm = mBinding.inputPassConfirm.getPassword();
        String inviteCode = mBinding.etInviteCode.getText().toString();
        String account = "";
        String code = "";

        RegisterWithModeApi api = new RegisterWithModeApi();
        switch (registerType) {
            case 1:
                account = mBinding.etAccount.getText().toString();
                // Only account mode checks the length here. Email mode checks the address format,
                // and phone mode relies only on the empty checks in validateRegisterInputs.
                if (!checkAccountFormat(account)) return;
                api.setLoginType(1);
                break;
            case 2:
                account = mBinding.etMail.getText().toString();
                code = mBinding.etVerificationCode.getText().toString();
                if (!checkEmailFormat(account)) return;
                api.setLoginType(2);
                break;
            case 3:
                account = mBinding.etPhone.getText().toString();
                code = mBinding.etVerificationCode.getText().toString();
                api.setLoginType(3);
                api.setAreaCode(phoneAreaCode);
                break;
            default:
                break;
        }

        // Runs after the mode-specific format check, so a malformed email is reported before any
        // empty password is.
        if (!validateRegisterInputs(password, passwordConfirm, inviteCode, account, code)) return;

        // Account registration sends no verification code; email and phone send the typed code.
        if (registerType != 1) api.setCode(code);
        api.setLoginInfo(account);
        if (!TextUtils.isEmpty(inviteCode)) api.setInviteCode(inviteCode);

        proceedRegister(account, api, password);
    }

    /**
     * 更新协议勾选图标。
     */
    private void updateAgreeIcon() {
        Drawable drawable = ContextCompat.getDrawable(this, agreeChecked ? R.drawable.ic_agree : R.drawable.ic_no_agree);
        // setCompoundDrawablesRelative does not set bounds itself, so they are fixed here from the
        // intrinsic width and minimum height; without them the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        mBinding.tvAgree.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    /**
     * 显示强制下线信息，处理中时不重复显示。
     */
    private void showForceOfflineHelper(String loginAccount, String code, String text) {
        // Guard against re-entry; the flag stays set until the helper's callback reaches
        // onForceOfflineDismissed.
        if (forceOfflineHandling) return;
        forceOfflineHandling = true;
        // Fetches ban details with ban type 1; when it finishes, the callback passes the reason to
        // onForceOfflineDismissed, which opens the apply-force-offline dialog.
        ForceOfflineInfoHelper.fetchBanInfo(this, 1, loginAccount,
                getString(R.string.force_offline_tip0), getString(R.string.network_request_failed), text,
                reason -> onForceOfflineDismissed(code, reason));
    }

    /**
     * 获取验证码弹窗，验证通过后调 sendVerifyCode。
     */
    private void showCodeDialog() {
        // On cancel the listener re-enables btNext. On confirm it sends the typed captcha code
        // with no web captcha data.
        if (codeDialog == null) {
            codeDialog = new CodeDialog(this, mBinding.etPhone.getText().toString(), this, 1);
            codeDialog.setOnListener(new CodeDialog.OnListener() {
                @Override
                public void onCancel() {
                    if (!mBinding.btNext.isEnabled())
                        mBinding.btNext.setEnabled(true);
                }

                @Override
                public void onConfirm(String code) {
                    sendVerifyCode(null, code);
                }
            });
        }
        // Because the dialog is reused, the current phone number is pushed into it on every show.
        if (!isFinishing()) {
            codeDialog.setAccount(mBinding.etPhone.getText().toString());
            codeDialog.show();
        }
    }

    /**
     * 强制下线申请弹窗。
     */
    private void showForceOfflineDialog(int actionType, String code, String message) {
        // Built once, but the message and listener are replaced on every call, so confirm always
        // applies the latest actionType and code.
        if (forceOfflineDialog == null)
            forceOfflineDialog = new ShowDialog.Builder(this).setTitle(getString(R.string.tip)).setConfirmText(getString(R.string.apply_force_offline)).setCancelText(getString(R.string.exit_login)).build();
        forceOfflineDialog.setMessage(message);
        forceOfflineDialog.setOnListener(new ShowDialog.OnListener() {
            @Override
            public void confirm() {
                applyForceOfflineRequest(actionType, code);
            }

            @Override
            public void cancel() {
                LoginUtils.getInstance().getLoginCallback().exitLogin(RegisterWithModeActivity.this);
            }
        });
        // Skips show() when it is already visible, which lets repeated server responses simply
        // update the message.
        if (!forceOfflineDialog.isShowing())
            forceOfflineDialog.show();
    }

    /**
     * 离线/强制下线提示。
     */
    private void showOfflineTip(int remoteLoginType, String code) {
        // Passes a null account, so if remoteLoginType were 2 the account would be taken from
        // getCurrentAccountInput.
        showForceOfflineTip(remoteLoginType, code, null);
    }

    /**
     * Type 2 goes through the ban-info helper with the account in both the loginAccount and code
     * slots and the server message as text. After dismissal, the dialog's apply action therefore
     * sends the account as the code. Types 1, 10 and 11 open the dialog directly, with text1
     * formatted into force_offline_tip.
     */
    private void showForceOfflineTip(int remoteLoginType, String code, String account) {
        String text1 = "";
        switch (remoteLoginType) {
            case 1:
                break;
            case 2:
                text1 = getString(R.string.login_account);
                break;
            case 10:
                // Wraps the server-provided code between two StringScrambler constants to build
                // the message fragment for type 10.
                text1 = StringScrambler.scramble("").intern() + code + StringScrambler.scramble("").intern();
                break;
            case 11:
                text1 = getString(R.string.force_offline_tip_device) + code;
                break;
        }

        if (remoteLoginType == 2) {
            if (TextUtils.isEmpty(account)) {
                account = getCurrentAccountInput();
            }
            showForceOfflineHelper(account, account, code);
        } else {
            showForceOfflineDialog(remoteLoginType, code, getString(R.string.force_offline_tip, text1));
        }
    }

    // 申请强制下线
    private void applyForceOfflineRequest(int remoteLoginType, String code) {
        // Maps the remote-login type to the server's ban type: 1 and 2 give 1, 10 gives 2, 11
        // gives 3, and any other value keeps the default 1.
        int banType = 1;
        switch (remoteLoginType) {
            case 1:
                banType = 1;
                break;
            case 2:
                banType = 1;
                break;
            case 10:
                banType = 2;
                break;
            case 11:
                banType = 3;
                break;
        }
        ApplyForceOfflineApi api = new ApplyForceOfflineApi()
                .setBanType(banType)
                .setCode(code);
        // Only success is handled here; the user is logged out through the login callback, and
        // failures fall to SimpleHttpCallback's default handling.
        HttpEngine.postRequest(this, api, new SimpleHttpCallback<HttpData<LoginModel>>(new HttpListener<>()) {

            @Override
            public void onSucceed(HttpData httpData) {
                LoginUtils.getInstance().getLoginCallback().exitLogin(RegisterWithModeActivity.this);

            }
        });
    }

    /**
     * 切换协议勾选状态并持久化。
     */
    private void toggleAgreement() {
        agreeChecked = !agreeChecked;
        updateAgreeIcon();
        // Persists the new state under a StringScrambler key in SPUtil.
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), agreeChecked);
    }

    /**
     * 设置手机区号并同步到 UI，清空手机号输入框。
     */
    private void setPhoneAreaCode(String code) {
        phoneAreaCode = code;
        mBinding.tvPhoneCode.setText(code);
        // The number is cleared because it was typed for the old area code. initView calls this
        // before writing the prefilled phone, so the prefill is not wiped.
        mBinding.etPhone.setText("");
    }

    /**
     * 注册按钮可点击条件（密码、确认密码、邀请码必填时 + 邮箱/手机/验证码）。
     */
    private void refreshNextButtonState() {
        boolean passwordEmpty = TextUtils.isEmpty(mBinding.inputPass.getPassword());
        boolean passwordConfirmEmpty = TextUtils.isEmpty(mBinding.inputPassConfirm.getPassword());
        // When the invite code is optional this is true even for an empty field.
        boolean inviteCodeSatisfied = !inviteCodeRequired || !TextUtils.isEmpty(mBinding.etInviteCode.getText());

        boolean typeSpecificFilled;
        switch (registerType) {
            case 2://邮箱注册
                typeSpecificFilled = !TextUtils.isEmpty(mBinding.etMail.getText().toString())
                        && !TextUtils.isEmpty(mBinding.etVerificationCode.getText().toString());
                break;
            case 3://手机注册
                typeSpecificFilled = !TextUtils.isEmpty(mBinding.etPhone.getText().toString())
                        && !TextUtils.isEmpty(mBinding.etVerificationCode.getText().toString());
                break;
            default://账号
                typeSpecificFilled = !TextUtils.isEmpty(mBinding.etAccount.getText().toString());
                break;
        }

        mBinding.btNext.setEnabled(typeSpecificFilled && !passwordEmpty && !passwordConfirmEmpty && inviteCodeSatisfied);
    }

    /**
     * 构建协议确认弹窗中的可点击 Span（点击打开协议页面）。
     */
    private SpannableStringBuilder buildRegisterAgreementSpannable() {
        // Dialog variant: it differs from buildAgreementSpannable only in the place_agree prefix.
        // Only the two agreement titles carry click spans; the prefix and the "and" text stay
        // plain.
        SpannableString tips0 = new SpannableString(getString(R.string.place_agree));
        SpannableString tips1 = new SpannableString(getString(R.string.agree1));
        SpannableString tips2 = new SpannableString(getString(R.string.and));
        SpannableString tips3 = new SpannableString(getString(R.string.agree2));

        tips1.setSpan(new AgreementClickSpan(this) {
            @Override
            public void onClick(@NonNull View widget) {
                openFirstAgreementPage();
            }
        }, 0, tips1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tips3.setSpan(new AgreementClickSpan(this) {
            @Override
            public void onClick(@NonNull View widget) {
                openSecondAgreementPage();
            }
        }, 0, tips3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tips0).append(tips1).append(tips2).append(tips3);
        return builder;
    }

    /**
     * 构建页脚协议行（注册页）的可点击 Span。
     */
    private SpannableStringBuilder buildAgreementSpannable() {
        // Footer variant shown in tvAgree. The link spans need the LinkMovementMethod that
        // initView sets on that view to receive taps.
        SpannableString tips0 = new SpannableString(getString(R.string.agree));
        SpannableString tips1 = new SpannableString(getString(R.string.agree1));
        SpannableString tips2 = new SpannableString(getString(R.string.and));
        SpannableString tips3 = new SpannableString(getString(R.string.agree2));

        tips1.setSpan(new AgreementClickSpan(this) {
            @Override
            public void onClick(@NonNull View widget) {
                openFirstAgreementPage();
            }
        }, 0, tips1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tips3.setSpan(new AgreementClickSpan(this) {
            @Override
            public void onClick(@NonNull View widget) {
                openSecondAgreementPage();
            }
        }, 0, tips3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tips0).append(tips1).append(tips2).append(tips3);
        return builder;
    }

    /**
     * 页脚"已有账号？去登录"的可点击 Span。
     */
    private SpannableStringBuilder buildLoginLinkSpannable() {
        // Only the "go login" part is clickable; it finishes every activity and opens
        // LoginActivity.
        SpannableString tips0 = new SpannableString(getString(R.string.register_hava_account));
        SpannableString tips1 = new SpannableString(getString(R.string.register_go_login));
        tips1.setSpan(new AgreementClickSpan(this) {
            @Override
            public void onClick(@NonNull View widget) {
                finishAllAndGoToLogin();
            }
        }, 0, tips1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder
                .append(tips0)
                .append(tips1);
        return builder;
    }

    /**
     * 当前账号输入；为空则回退到本地保存的值
     */
    private String getCurrentAccountInput() {
        // Picks the field for the mode, with phone as the fallback for any type other than 1 or 2.
        // If it is empty, the SpManager session token is returned instead.
        String account;
        switch (registerType) {
            case 1://账号
                account = mBinding.etAccount.getText().toString();
                break;
            case 2://邮箱注册
                account = mBinding.etMail.getText().toString();
                break;
            default://手机号注册
                account = mBinding.etPhone.getText().toString();
                break;
        }
        if (!TextUtils.isEmpty(account)) {
            return account;
        } else {
            account = SpManager.getInstance().getSessionToken();
        }
        return account;
    }

    /**
     * Common exit for every web captcha failure. It closes the dialog and the loading indicator,
     * resets captchaChannel to a StringScrambler constant and re-enables the send-code button. The
     * timer's own onFinish passes false because that timer has already ended.
     */
    private void onWebVerifyFailed(boolean needStopTimer, Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        hideDialogForce();
        captchaChannel = StringScrambler.scramble("").intern();
        mBinding.sendCodeBtn.setEnabled(true);
        ToastUtil.showUpperToast(R.string.contact_verification_fail);
        if (needStopTimer)
            captchaWaitTimer.cancel();
    }

    /**
     * 手机号注册根据设备 Locale 设置默认区号。
     */
    private void initPhoneCodeFromLocale() {
        Locale locale;
        // Configuration.getLocales exists from API 24 (N); older devices fall back to the
        // deprecated single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        // A null locale falls back to a StringScrambler constant. The country string is then
        // converted to an area code by InternationalizationHelper.
        String country = locale != null ? locale.getCountry() : StringScrambler.scramble("").intern();
        setPhoneAreaCode(InternationalizationHelper.getLocalizedText(country));
    }

    // 打开第二项协议（agree2）页面
    private void openSecondAgreementPage() {
        // Formats the agreement URL template with the language index from MultiLanguageUtil and
        // opens it in WebViewActivity with URL type 1.
        Object[] objectArr = new Object[1];
        objectArr[0] = MultiLanguageUtil.getInstance().detectLanguageIndex();
        WebViewActivity.startWithUrlType(this, 1, String.format(StringScrambler.scramble("").intern(), objectArr));
    }

    // 打开第一项协议（agree1）页面
    private void openFirstAgreementPage() {
        Object[] objectArr = new Object[1];
        objectArr[0] = MultiLanguageUtil.getInstance().detectLanguageIndex();
        WebViewActivity.startWithUrlType(this, 1, String.format(StringScrambler.scramble("").intern(), objectArr));
    }

    // 不拦截 WebView 的触摸事件
    public static boolean ignoreWebTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to the WebView's own handling.
        return false;
    }

    private void onCountryCodeResult(ActivityResult activityResult) {
        // A cancelled picker or missing data leaves the current area code and phone number
        // untouched.
        if (activityResult.getResultCode() == RESULT_OK && activityResult.getData() != null) {
            Intent data = activityResult.getData();
            setPhoneAreaCode(data.getStringExtra(StringScrambler.scramble("").intern()));
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The picker's result is delivered to onCountryCodeResult through countryCodeLauncher.
     */
    private void onCountryCodeClicked(View view) {
        countryCodeLauncher.launch(new Intent(RegisterWithModeActivity.this, CountryCodeActivity.class));
    }

    /**
     * Email and account modes go straight to sendVerifyCode, which performs the email checks.
     * Phone mode validates the number, then chooses the captcha route.
     */
    private void onSendCodeClicked(View view) {
        if (registerType == 3) {
            String account = mBinding.etPhone.getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showUpperToast(R.string.phone_empty_tip);
                return;
            }
            // The exact mobile-number regex is enforced only for the area code equal to this
            // StringScrambler constant; other area codes need only a non-empty number.
            if (phoneAreaCode.equals(StringScrambler.scramble("").intern()) && !RegexUtils.isMobileExact(account)) {
                ToastUtil.showUpperToast(R.string.login_tips_error_phone);
                return;
            }

            // One channel value sends the code with no captcha. If the initial channel was one of
            // two web-captcha channels, it is restored and retryCount is reset before the web
            // captcha opens. Any other channel uses the CodeDialog.
            if (StringScrambler.scramble("").intern().equals(captchaChannel)) {
                sendVerifyCode(null, "");
            } else if (StringScrambler.scramble("").intern().equals(lastCaptchaChannel)
                    || StringScrambler.scramble("").intern().equals(lastCaptchaChannel)) {
                captchaChannel = lastCaptchaChannel;
                retryCount = 0;
                showCaptchaWebView(false);
            } else {
                showCodeDialog();
            }
            // Freezes the area code and number while a code request is in flight;
            // resetSendCodeButton unlocks them again on failure.
            mBinding.btPhoneCode.setEnabled(false);
            mBinding.etPhone.setEnabled(false);

        } else {
            sendVerifyCode(null, "");
        }
    }

    private void onNextClicked(View view) {
        // Disabled first to block double submission; each rejection path below re-enables it.
        mBinding.btNext.setEnabled(false);
        submitRegister();
    }

    private void onAgreeClicked(View view) {
        // LinkMovementMethod leaves a selection on the span's range when a link is tapped. A
        // selection of -1 at both ends therefore means the tap missed the agreement links and
        // should toggle the checkbox.
        if (mBinding.tvAgree.getSelectionStart() == -1 && mBinding.tvAgree.getSelectionEnd() == -1) {
            toggleAgreement();
        }
    }

    /**
     * Counts 51002 responses in the web captcha flow. The first gives 1, below 2, so the web
     * captcha is shown again; the second gives 2 and switches to the CodeDialog.
     */
    public int retryCount = 0;

    /**
     * 获取加密 key 后提交注册。
     */
    public final void requestEncryptKey(RegisterWithModeApi api) {
        // A fetch failure re-enables btNext. On success the returned key is passed on to
        // registerWithEncryptKey.
        HttpEngine.getRequest(this, new EncryptApi(), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mBinding.btNext.setEnabled(true);
            }

            @Override
            public void onSucceed(HttpData httpData) {
                registerWithEncryptKey(api, (String) httpData.getData());
            }
        });
    }

    /**
     * 用加密 key 加密密码并提交注册，成功后保存登录信息。
     */
    public final void registerWithEncryptKey(RegisterWithModeApi api, String encryptKey) {
        // The password is encrypted by LatM over the key concatenated with the plain password.
        // After this line getUserPw returns the encrypted value, and that value is what
        // onLoginSuccess receives below.
        String encryptedPwd = LatM.getInstance().ep(this, encryptKey + api.getUserPw());
        api.setEncryptKey(encryptKey).setUserPw(encryptedPwd);
        HttpEngine.postRequest(this, api, new SimpleHttpCallback<HttpData<LoginModel>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mBinding.btNext.setEnabled(true);
            }

            @Override
            public void onSucceed(HttpData httpData) {
                // A null response is treated as a failure: the button comes back and nothing is
                // stored.
                if (httpData == null) {
                    mBinding.btNext.setEnabled(true);
                    return;
                }
                // Any code other than 40015, 40029 and 40030 counts as success. The token is added
                // as a header under the same StringScrambler key in both EasyConfig and
                // TcpHttpClient. The model and account are saved, the login callback runs, and
                // every activity is finished.
                if (httpData.getCode() != 40015 && httpData.getCode() != 40029 && httpData.getCode() != 40030) {
                    HttpEngine.reset();
                    EasyConfig config = EasyConfig.getInstance();
                    String token = ((LoginModel) httpData.getData()).getToken();
                    String headerKey = StringScrambler.scramble("").intern();
                    config.addHeader(headerKey, token);
                    TcpHttpClient.putHeader(headerKey, ((LoginModel) httpData.getData()).getToken());
                    SpManager.getInstance().saveLoginModel((LoginModel) httpData.getData());
                    SpManager.getInstance().saveLoginAccount(api.getLoginType(), api.getLoginInfo());
                    LoginUtils.getInstance().getLoginCallback().onLoginSuccess(RegisterWithModeActivity.this, api.getUserPw());
                    ActivityUtils.finishAllActivities();
                    return;
                }
                // Routes the three codes to force-offline handling: 40015 becomes type 2 with the
                // registered account, 40029 becomes type 11 and 40030 becomes type 10, each with
                // the server message.
                switch (httpData.getCode()) {
                    case 40015:
                        showForceOfflineTip(2, httpData.getMessage(), api.getLoginInfo());
                        break;
                    case 40029:
                        showOfflineTip(11, httpData.getMessage());
                        break;
                    case 40030:
                        showOfflineTip(10, httpData.getMessage());
                        break;
                    default:
                        break;
                }
                // Reached for all three special codes, so the user can retry once the
                // force-offline dialogs are dismissed.
                mBinding.btNext.setEnabled(true);
            }
        });
    }

    /**
     * 发送验证码（首次调用、校验失败后重发、验证码 WebView 验证完成后都会复用此方法）。
     */
    public final void sendVerifyCode(WebBean webBean, String code) {

        // The request carries the current channel and a flag for phone mode. Web captcha results
        // are attached only when a WebBean is given: one channel uses its data, another its ticket
        // and random string.
        final SendVerifyCodeApi api = new SendVerifyCodeApi(captchaChannel, registerType == 3);
        if (!(StringScrambler.scramble("").intern().equals(captchaChannel)) && webBean != null) {
            if (captchaChannel.equals(StringScrambler.scramble("").intern())) {
                api.setCaptchaData(webBean.getData());
            } else if (captchaChannel.equals(StringScrambler.scramble("").intern())) {
                api.setTicket(webBean.getTicket());
                api.setRandstr(webBean.getRandstr());
            }
        }
        if (registerType == 3) {
            api.setAccount(mBinding.etPhone.getText().toString());
            api.setAccountType(3);
            api.setAreaCode(phoneAreaCode);
            // A typed captcha code is added only in phone mode and only when the channel is not
            // this StringScrambler constant.
            if (!StringScrambler.scramble("").intern().equals(captchaChannel)
                    && !TextUtils.isEmpty(code)) {
                api.setCaptchaCode(code);
            }
        }

        // Email checks run before sendCodeBtn is disabled, so these early returns leave the button
        // usable.
        if (registerType == 2) {
            String data = mBinding.etMail.getText().toString();
            if (TextUtils.isEmpty(data)) {
                ToastUtil.showUpperToast(R.string.email_empty_tip);
                return;
            }
            if (!RegexUtils.isEmail(data)) {
                ToastUtil.showUpperToast(R.string.login_tips_error_mail);
                return;
            }
            api.setAccount(data);
            api.setAccountType(2);
        }
        api.setUseType(1);
        // Stays disabled until the countdown ends or a failure calls resetSendCodeButton.
        mBinding.sendCodeBtn.setEnabled(false);
        HttpEngine.postRequest(this, api, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                // Server-side rejections arrive as ResultException carrying the HttpData code; any
                // other exception is shown by HttpExceptionHandler.
                if (e instanceof ResultException) {
                    int errorCode = ((ResultException) e).getHttpData().getCode();
                    switch (errorCode) {
                        // Shows the "already registered" toast for phone or email mode; account
                        // mode gets no toast for this code.
                        case 40017:
                            if (registerType == 3) {
                                ToastUtil.showUpperToast(R.string.register_phone_exist);
                            } else if (registerType == 2) {
                                ToastUtil.showUpperToast(R.string.register_mail_exist);
                            }
                            break;
                        //校验码不匹配
                        case 2034: {
                            ToastUtil.showUpperToast(R.string.code_verification_fail);
                        }
                        break;
                        // Ignored for one channel. Otherwise the first failure reopens the web
                        // captcha in captcha-only mode, and later ones switch the channel and fall
                        // back to the CodeDialog.
                        case 51002:
                        {
                            if ((StringScrambler.scramble("").intern()).equals(captchaChannel)) {
                                break;
                            }
                            retryCount++;
                            if (retryCount < 2) {
                                showCaptchaWebView(true);
                            } else {
                                captchaChannel = StringScrambler.scramble("").intern();
                                showCodeDialog();
                            }
                        }
                        break;
                        // In phone mode both codes switch captchaChannel and open the CodeDialog;
                        // in other modes they only reach resetSendCodeButton.
                        case 450010:
                        case 51006:
                        {
                            if ((StringScrambler.scramble("").intern())
                                    .equals(captchaChannel)) {
                                break;
                            }

                            if (registerType == 3) {
                                captchaChannel = StringScrambler.scramble("").intern();
                                showCodeDialog();
                            }

                        }
                        break;
                        default:
                            HttpExceptionHandler.showError(e);
                            break;
                    }
                    // Runs after every ResultException case, so the send button, area code, phone
                    // field and next button are all unlocked whatever code came back.
                    resetSendCodeButton();
                } else {
                    HttpExceptionHandler.showError(e);
                    resetSendCodeButton();
                }

            }

            @Override
            public void onSucceed(HttpData httpData) {
                // Only a success starts the 60-second lockout; the button text counts down in
                // startCodeCountdown.
                startCodeCountdown();
            }
        });
    }

    /**
     * The dialog is built once, but the listener is replaced on every call so it captures the
     * current account, api and password. It is shown only while agreeChecked is false, so confirm
     * turns the agreement on before continuing; cancel just re-enables btNext.
     */
    public final void showAgreementDialog(String account, RegisterWithModeApi api, String originPwd) {
        if (agreementDialog == null)
            agreementDialog = new ShowDialog.Builder(this).setTitle(getString(R.string.tip))
                    .setContent(buildRegisterAgreementSpannable())
                    .setConfirmText(getString(R.string.login_agree_and_continue)).build();
        agreementDialog.setOnListener(new ShowDialog.OnListener() {
            @Override
            public void confirm() {
                toggleAgreement();
                checkUserExists(account, api, originPwd);
            }

            @Override
            public void cancel() {
                mBinding.btNext.setEnabled(true);
            }


        });
        agreementDialog.show();
    }

    public final void startCodeCountdown() {
        // Ticks every 1000 ms for 60000 ms. The label uses integer division, so 59 999 ms
        // remaining shows 59.
        sendCodeTimer = new CountDownTimer(TIMEOUT_MILLS, ONE_POINT_TIMEOUT_MILLS) {
            @Override
            public void onTick(long l) {
                mBinding.sendCodeBtn.setText(StringUtils.getString(R.string.login_enter_get_verify_again, l / 1000));
            }

            @Override
            public void onFinish() {
                mBinding.sendCodeBtn.setEnabled(true);
                mBinding.sendCodeBtn.setText(R.string.login_enter_get_verify);
            }
        }.start();
    }

    /**
     * 账号类型注册的格式校验。
     */
    public final boolean checkAccountFormat(String account) {
        // On failure it shows a toast and re-enables btNext, the same contract as the other
        // checkers here.
        if (!RegexUtil.isLengthValid(account)) {
            ToastUtil.showUpperToast(R.string.login_account_lenght_error_tip);
            mBinding.btNext.setEnabled(true);
            return false;
        }
        return true;
    }

    /**
     * 必填项校验：账号 / 验证码（非账号注册） / 两次密码 / 邀请码（强制绑定时）。
     */
    public final boolean validateRegisterInputs(String password, String passwordConfirm, String inviteCode, String account, String code) {
        // Checks stop at the first failure, in this order: account, code (not in account mode, and
        // skipped for a null code), both passwords, length and equality, then the invite code if
        // required.
        if (checkEmptyInput(account, R.string.register_user_error)) return false;
        if (registerType != 1 && code != null && checkEmptyInput(code, R.string.code_empty)) return false;
        if (checkEmptyInput(password, R.string.register_user_error)
                || checkEmptyInput(passwordConfirm, R.string.register_user_error)) return false;
        if (!checkPasswordMatch(password, passwordConfirm)) return false;
        // checkEmptyInput returns true for empty input, so this is true when no invite code is
        // required or one was entered.
        return !inviteCodeRequired || !checkEmptyInput(inviteCode, R.string.register_error_invite_code);
    }

    /**
     * Used only on submit in email mode; sendVerifyCode runs its own email check with a different
     * message.
     */
    public final boolean checkEmailFormat(String mail) {
        if (!RegexUtils.isEmail(mail)) {
            ToastUtil.showUpperToast(R.string.regist_tips_error_mail);
            mBinding.btNext.setEnabled(true);
            return false;
        }
        return true;
    }

    /**
     * Shared failure reset for code requests; it re-enables btNext only when it is currently
     * disabled.
     */
    public final void resetSendCodeButton() {
        mBinding.sendCodeBtn.setEnabled(true);
        mBinding.btPhoneCode.setEnabled(true);
        mBinding.etPhone.setEnabled(true);
        if (!mBinding.btNext.isEnabled())
            mBinding.btNext.setEnabled(true);
    }

    public final void checkUserExists(String account, RegisterWithModeApi api, String originPwd) {
        // The area code is sent only for phone registrations (login type 3); other modes send
        // null.
        HttpEngine.postRequest(this, new UserPswExistApi()
                        .setLoginInfo(account)
                        .setLoginType(api.getLoginType())
                        .setAreaCode(api.getLoginType() == 3 ? phoneAreaCode : null),
                new SimpleHttpCallback<HttpData<UserPswExistApi.Response>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mBinding.btNext.setEnabled(true);
                    }

                    @Override
                    public void onSucceed(HttpData httpData) {
                        // A null payload is treated as "user does not exist". The plain password
                        // goes into the api here, and registerWithEncryptKey encrypts it later.
                        if (httpData.getData() == null || !((UserPswExistApi.Response) httpData.getData()).isUserExit()) {
                            //用户不存在
                            api.setUserPw(originPwd);
                            requestEncryptKey(api);
                        } else {
                            //用户已存在
                            if (api.getLoginType() == 3) {
                                ToastUtil.showUpperToast(getString(R.string.register_phone_exist));
                            } else if (api.getLoginType() == 2) {
                                ToastUtil.showUpperToast(getString(R.string.register_mail_exist));
                            } else {
                                ToastUtil.showUpperToast(getString(R.string.register_account_exist));
                            }
                            mBinding.btNext.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * 未同意协议时先弹协议确认，否则查询用户是否存在。
     */
    public final void proceedRegister(String account, RegisterWithModeApi api, String originPwd) {
        // Both branches end in checkUserExists; the dialog just inserts the agreement confirmation
        // first.
        if (!agreeChecked) {
            showAgreementDialog(account, api, originPwd);
        } else {
            checkUserExists(account, api, originPwd);
        }
    }

    @Override
    public void initView() {
        // Default 3 means a launch without the extra opens phone registration.
        registerType = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 3);
        String tempAccount = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        String areaCode = getIntent().getStringExtra(StringScrambler.scramble("").intern());

        // A caller-supplied area code wins; otherwise one is derived from the device locale.
        if (!TextUtils.isEmpty(areaCode)) {
            setPhoneAreaCode(areaCode);
        } else {
            initPhoneCodeFromLocale();
        }

        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        // Boot config sets the invite-code rule, the password tip and the captcha channel. An
        // empty channel, or one outside four known StringScrambler values, is replaced with a
        // StringScrambler constant.
        if (bootInfo != null && bootInfo.getConfigInfo() != null) {
            inviteCodeRequired = (bootInfo.getConfigInfo().getIsMustInviteCode() == 1);
            checkEnglishSymbol = bootInfo.getConfigInfo().isCheckEnglishSymbol();
            captchaChannel = bootInfo.getConfigInfo().getCaptchaChannel();
            if (TextUtils.isEmpty(captchaChannel)) {
                captchaChannel = StringScrambler.scramble("").intern();
            } else if (!(StringScrambler.scramble("").intern()).equals(captchaChannel)
                    && !(StringScrambler.scramble("").intern()).equals(captchaChannel)
                    && !(StringScrambler.scramble("").intern()).equals(captchaChannel)
                    && !(StringScrambler.scramble("").intern()).equals(captchaChannel)) {
                captchaChannel = StringScrambler.scramble("").intern();
            }

        }
        // Taken after normalisation, so onSendCodeClicked can later restore a valid channel from
        // it.
        lastCaptchaChannel = captchaChannel;
        mBinding.etInviteCode.setVisibility(inviteCodeRequired ? View.VISIBLE : View.GONE);
        // Chooses which password-rule tip to show, depending on whether the config asks for
        // English-symbol checks.
        if (checkEnglishSymbol) {
            mBinding.tvTipsPwd.setText(getString(R.string.business_code_40066));
        } else {
            mBinding.tvTipsPwd.setText(getString(R.string.business_code_40044));
        }

        String registerTitle;
        // The default branch, which comes first, covers account mode and any unknown type. Each
        // branch hides the other modes' fields, writes the prefill before attaching
        // generalTextWatcher, and attaches that watcher only to its own inputs.
        switch (registerType) {
            default:
                registerTitle = getString(R.string.register_mode_select_account_title);
                mBinding.areaEtPhone.setVisibility(View.GONE);
                mBinding.etMail.setVisibility(View.GONE);
                mBinding.vLineMail.setVisibility(View.GONE);
                mBinding.etAccount.setText(tempAccount);
                mBinding.verificationCodeLl.setVisibility(View.GONE);
                mBinding.etAccount.addTextChangedListener(generalTextWatcher);
                break;
            case 2:
                registerTitle = getString(R.string.register_mode_select_email_title);
                mBinding.areaEtPhone.setVisibility(View.GONE);
                mBinding.etAccount.setVisibility(View.GONE);
                mBinding.vLineAccount.setVisibility(View.GONE);
                mBinding.etMail.setText(tempAccount);
                mBinding.etPhone.setHint(getString(R.string.register_email_hint));
                mBinding.etMail.addTextChangedListener(generalTextWatcher);
                mBinding.etVerificationCode.addTextChangedListener(generalTextWatcher);
                break;
            case 3:
                registerTitle = getString(R.string.register_mode_select_phone_title);
                mBinding.etMail.setVisibility(View.GONE);
                mBinding.vLineMail.setVisibility(View.GONE);
                mBinding.etAccount.setVisibility(View.GONE);
                mBinding.vLineAccount.setVisibility(View.GONE);
                mBinding.etPhone.setText(tempAccount);
                mBinding.etPhone.setHint(getString(R.string.register_phone_hint));
                mBinding.etPhone.addTextChangedListener(generalTextWatcher);
                mBinding.etVerificationCode.addTextChangedListener(generalTextWatcher);
                break;
        }
        // Attached in every mode, but it only reads etAccount, which is visible only in account
        // mode.
        mBinding.etAccount.setOnFocusChangeListener(this::onAccountFocusChanged);
        mBinding.inputPass.setHint(getString(R.string.register_pwd_hint));
        mBinding.inputPassConfirm.setHint(getString(R.string.register_again_pwd_hint));
        // Two watchers on the password field: generalTextWatcher refreshes the button, and
        // passwordTextWatcher strips rejected input.
        mBinding.inputPass.getEditText().addTextChangedListener(generalTextWatcher);
        mBinding.inputPass.getEditText().addTextChangedListener(passwordTextWatcher);
        // On blur the trimmed password must be 6–16 characters and pass matchesSecondPattern.
        // Otherwise the matching tip shows, the box gets the invalid background and the separator
        // lines hide. Example: "abc" (length 3) shows the length tip. Regaining focus clears the
        // error display.
        mBinding.inputPass.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String content = mBinding.inputPass.getEditText().getText().toString().trim();
                    if (content.length() >= 6 && content.length() <= 16) {
                        if (!RegexUtil.matchesSecondPattern(content)) {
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
                    gone(mBinding.tvInvalidPwd);
                    mBinding.llPwd.setBackgroundResource(R.color.color_FFFFFF_17181A);
                    visible(mBinding.vLinePass);
                    visible(mBinding.vLinePassConfirm);
                }
            }
        });
        mBinding.inputPassConfirm.getEditText().addTextChangedListener(generalTextWatcher);
        mBinding.inputPassConfirm.getEditText().addTextChangedListener(passwordConfirmTextWatcher);
        mBinding.registerModeTitle.setText(registerTitle);
        mBinding.etInviteCode.addTextChangedListener(generalTextWatcher);
        // The footer link spans need LinkMovementMethod to receive taps; the transparent highlight
        // stops the tapped link from being tinted.
        mBinding.tvAgree.setText(buildAgreementSpannable());
        mBinding.tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.tvAgree.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        updateAgreeIcon();
        mBinding.tvRegister.setText(buildLoginLinkSpannable());
        mBinding.tvRegister.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.tvRegister.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        // Starts disabled: both password fields are empty here, and the prefilled text was written
        // before the watchers were attached.
        mBinding.btNext.setEnabled(false);


        // setFilters replaces the field's whole filter array, so each field ends up with
        // SpaceInputFilter as its only filter.
        mBinding.etMail.setFilters(new InputFilter[]{
                new SpaceInputFilter()
        });
        mBinding.etAccount.setFilters(new InputFilter[]{
                new SpaceInputFilter()
        });
        mBinding.etPhone.setFilters(new InputFilter[]{
                new SpaceInputFilter()
        });
        mBinding.etVerificationCode.setFilters(new InputFilter[]{
                new SpaceInputFilter()
        });
        mBinding.inputPass.getEditText().setFilters(new InputFilter[]{
                new SpaceInputFilter()
        });
        mBinding.inputPassConfirm.getEditText().setFilters(new InputFilter[]{
                new SpaceInputFilter()
        });
        mBinding.etInviteCode.setFilters(new InputFilter[]{
                new SpaceInputFilter()
        });
        // On every layout pass it compares screen height with the visible window height. Example:
        // a 2340 px screen with a 1500 px visible frame gives 840 px. Above 100 dp, the keyboard
        // counts as open and the form scrolls far down; otherwise it scrolls back to the top.
        final View rootView = getWindow().getDecorView().getRootView();
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenHeight = dm.heightPixels;

                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int softKeyboardHeight = screenHeight - r.height();
                if (softKeyboardHeight > DensityUtil.dip2px(RegisterWithModeActivity.this, 100)) {
                    // 软键盘打开
                    mBinding.svView.smoothScrollBy(0, 10000);
                } else {
                    // 软键盘关闭
                    mBinding.svView.smoothScrollTo(0, 0);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // Version label: a StringScrambler prefix followed by the app's version name.
        mBinding.tvVersion.setText(StringScrambler.scramble("").intern() + AppUtils.getAppVersionName());

    }

    /**
     * Shows a loading indicator, then a full-screen transparent dialog whose WebView runs the
     * captcha page with JavaScript enabled. Load errors, HTTP errors, a JsBridge close or the
     * 30-second timeout all end in onWebVerifyFailed. A JsBridge success re-sends the code request
     * with the returned WebBean.
     */
    public final void showCaptchaWebView(boolean onlyCaptcha) {
        showLoadingDialog("");
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setContentView(R.layout.dialog_webview);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 铺满
            dialogWindow.setGravity(Gravity.CENTER);// 居中
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));// 透明
            dialogWindow.getAttributes().dimAmount = 0.0f;// 遮罩层透明度
        }

        final WebView mWebView = dialog.findViewById(R.id.dialogWebView);
        mWebView.setBackgroundColor(0);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);// 启用或禁用DOM存储API，“适应HTML5的新技术”
        webSettings.setBlockNetworkImage(false);// 是否阻止加载网络图片false
        webSettings.setUseWideViewPort(true);// 设置此属性，可以支持缩放，当WebView加载HTML布局宽度大于WebView控件的宽度时，可设置自适应WebVie控件宽度
        webSettings.setLoadWithOverviewMode(true);// 加载自适应屏幕的大小
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The 30-second wait runs only for one channel. When it expires it passes false, since
        // this timer itself has already ended.
        captchaWaitTimer = new CountDownTimer(30000, ONE_POINT_TIMEOUT_MILLS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Logger.i(StringScrambler.scramble("").intern());
                onWebVerifyFailed(false, dialog);
            }
        };
        if (captchaChannel.equals(StringScrambler.scramble("").intern()))
            captchaWaitTimer.start();

        // Both network failures and HTTP error statuses abort the captcha and cancel the wait
        // timer.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.i(StringScrambler.scramble("").intern() + errorCode + StringScrambler.scramble("").intern() + description);
                onWebVerifyFailed(true, dialog);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.i(StringScrambler.scramble("").intern() + errorResponse.getStatusCode());
                onWebVerifyFailed(true, dialog);
            }
        });
        // The bridge receives the dialog and is exposed to page scripts under a StringScrambler
        // name.
        mWebView.addJavascriptInterface(new JsBridge(dialog, new JsBridge.onWebCallBack() {
            @Override
            public void onClose() {
                onWebVerifyFailed(true, dialog);
            }

            @Override
            public void onSuccess(WebBean webBean) {
                hideDialogForce();
                // The timer was built unconditionally above, so cancel is safe even when it was
                // never started.
                captchaWaitTimer.cancel();
                sendVerifyCode(webBean, "");
            }
        }), StringScrambler.scramble("").intern());
        mWebView.setOnTouchListener((v, event) -> ignoreWebTouch(v, event));
        // The URL depends on the channel; for one channel, onlyCaptcha (true on a 51002 retry,
        // false from the send-code click) picks between two pages.
        if (captchaChannel.equals(StringScrambler.scramble("").intern())) {
            if (onlyCaptcha)
                mWebView.loadUrl(StringScrambler.scramble("").intern());
            else {
                mWebView.loadUrl(StringScrambler.scramble("").intern());
            }
        } else if (captchaChannel.equals(StringScrambler.scramble("").intern())) {
            mWebView.loadUrl(StringScrambler.scramble("").intern());
        }
        // Avoids showing a dialog on a finishing or destroyed activity, which would throw a window
        // leak or bad-token error.
        if (!isFinishing() && !isDestroyed())
            dialog.show();
    }

    /**
     * Unlike the other checkers this returns true on failure (empty input), after showing the
     * toast and re-enabling btNext.
     */
    public final boolean checkEmptyInput(String input, @StringRes int content) {
        if (TextUtils.isEmpty(input)) {
            ToastUtil.showUpperToast(content);
            mBinding.btNext.setEnabled(true);
            return true;
        }
        return false;
    }

    /**
     * Length is checked before equality. Example: "abc" against "abc" fails on length when
     * isLengthValid rejects 3 characters, even though the two match.
     */
    public final boolean checkPasswordMatch(String pass, String pass2) {
        if (!RegexUtil.isLengthValid(pass) || !RegexUtil.isLengthValid(pass2)) {
            ToastUtil.showUpperToast(R.string.hint_error_pwd_length);
            mBinding.btNext.setEnabled(true);
            return false;
        }
        if (!pass.equals(pass2)) {
            ToastUtil.showUpperToast(R.string.hint_error_pass);
            mBinding.btNext.setEnabled(true);
            return false;
        }
        return true;
    }

    public final void finishAllAndGoToLogin() {
        // Clears the whole back stack before opening LoginActivity, so back from login cannot
        // return here.
        ActivityUtils.finishAllActivities();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Cancelling both timers stops pending ticks from writing to the views of a destroyed
        // activity.
        super.onDestroy();
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        if (captchaWaitTimer != null) {
            captchaWaitTimer.cancel();
        }
    }

    @Override
    public void onEvent() {
        // Button handlers are wired here. NoEmptyTextWatcher is added to every input, in addition
        // to the mode-specific watchers that initView attaches.
        click(mBinding.ivLeftBack, this::onBackClicked);
        click(mBinding.btPhoneCode, this::onCountryCodeClicked);
        click(mBinding.sendCodeBtn, this::onSendCodeClicked);
        click(mBinding.btNext, this::onNextClicked);
        click(mBinding.tvAgree, this::onAgreeClicked);

        mBinding.etMail.addTextChangedListener(new NoEmptyTextWatcher(mBinding.etMail));
        mBinding.etAccount.addTextChangedListener(new NoEmptyTextWatcher(mBinding.etAccount));
        mBinding.etPhone.addTextChangedListener(new NoEmptyTextWatcher(mBinding.etPhone));
        mBinding.etVerificationCode.addTextChangedListener(new NoEmptyTextWatcher(mBinding.etVerificationCode));
        mBinding.inputPass.getEditText().addTextChangedListener(new NoEmptyTextWatcher(mBinding.inputPass.getEditText()));
        mBinding.inputPassConfirm.getEditText().addTextChangedListener(new NoEmptyTextWatcher(mBinding.inputPassConfirm.getEditText()));
        mBinding.etInviteCode.addTextChangedListener(new NoEmptyTextWatcher(mBinding.etInviteCode));
    }

    /**
     * 账号输入框失去焦点时校验账号格式并显示提示。
     */
    public final void onAccountFocusChanged(View v, boolean hasFocus) {
        // Runs on blur only. A pattern failure shows the 40039 tip. Text that passes the pattern
        // but is not 6–16 characters long, such as 5 characters, shows the 40046 tip.
        if (!hasFocus) {
            String content = mBinding.etAccount.getText().toString().trim();
            if (!RegexUtil.matchesFirstPattern(content)) {
                mBinding.tvAcountTips.setVisibility(View.VISIBLE);
                mBinding.tvAcountTips.setText(getString(R.string.business_code_40039));
            } else {
                if (content.length() >= 6 && content.length() <= 16) {
                    mBinding.tvAcountTips.setVisibility(View.GONE);
                } else {
                    mBinding.tvAcountTips.setVisibility(View.VISIBLE);
                    mBinding.tvAcountTips.setText(getString(R.string.business_code_40046));
                }
            }
        }
    }


    /**
     * 强制下线信息处理完成后的回调。
     */
    public final void onForceOfflineDismissed(String code, String message) {
        // Clears the re-entry guard first, so a later 40015 can fetch again. The dialog is then
        // shown only if the activity is still alive.
        forceOfflineHandling = false;
        if (!isFinishing() && !isDestroyed()) {
            showForceOfflineDialog(2, code, message);
        }
    }
}
