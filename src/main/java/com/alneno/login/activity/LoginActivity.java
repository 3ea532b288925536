/*
 * Runs the login screen. It builds account, phone and mail tabs from the boot configuration's
 * login method, restores a remembered or recent account for the chosen type, and checks the input
 * before any network call. A login goes through the agreement prompt, the failure-window reset and
 * a server check that the user exists. It then logs in either with the entered code, or with a
 * password signed against a key issued by the server, sometimes after an image captcha or a web
 * verification. The fields captchaChannel, passChannel and verifyChannel are shared state: they
 * pick the verification path and change after repeated failures. Force-offline cases come from the
 * launch intent or from login result codes, and end in a tip or a dialog that can apply for
 * release or log out.
 */
package com.alneno.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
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
import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.StringUtils;
import com.doo.lat.LatM;
import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyConfig;
import com.drasano.Logger;
import com.luck.picture.lib.utils.DensityUtil;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.ForceOfflineInfoHelper;
import com.alneno.base.http.api.ApplyForceOfflineApi;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.http.api.UserPswExistApi;
import com.alneno.base.racing.enterprise.EnterpriseManagerEX;
import com.alneno.base.utils.ImxCustomerFloatHelper;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.NoEmptyTextWatcher;
import com.alneno.base.view.ShowDialog;
import com.alneno.base.view.SpaceInputFilter;
import com.alneno.base.view.TipsPopup;
import com.alneno.base.view.clickspan.AgreementClickSpan;
import com.alneno.base.view.web.WebViewActivity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.LoganExtInfoUtil;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.language.MultiLanguageUtil;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.BusinessCodeManager;
import com.alneno.jimsdk.utils.DeviceSecretManager;
import com.alneno.jimsdk.utils.LoginUtils;
import com.alneno.login.BuildConfig;
import com.alneno.login.R;
import com.alneno.login.bean.WebBean;
import com.alneno.login.databinding.ActivityLoginBinding;
import com.alneno.login.http.ConfirmLoginApi;
import com.alneno.login.http.CreateTextVerCodeApi;
import com.alneno.login.http.LoginApi;
import com.alneno.login.http.LogoutApi;
import com.alneno.login.http.SendVerifyCodeApi;
import com.alneno.login.utils.InternationalizationHelper;
import com.alneno.login.utils.JsBridge;
import com.alneno.login.utils.LoginTools;
import com.alneno.login.utils.MyTextWatcher;
import com.alneno.login.view.dialog.CodeDialog;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity<ActivityLoginBinding> implements ShowDialog.OnListener {
    /**
     * Current login type: 1 is account, 2 is mail and 3 is phone, matching the tab labels built in
     * setupLoginTabs. Only switchLoginType assigns it, and request builders, hints and error texts
     * all branch on it.
     */
    public int loginType;
    /**
     * Account text copied from the input in checkUserPasswordExist. Later login, register and
     * force-offline calls reuse this copy, so it holds the value from the last existence check
     * rather than live field text.
     */
    public String account;
    /**
     * Built lazily on first use with this activity as its listener, so its buttons land in
     * onConfirm and cancel further down.
     */
    public ShowDialog registerDialog;
    /**
     * Countdown for the "get code again" button, created anew on each successful code send.
     */
    public CountDownTimer verifyCountDown;
    /**
     * Captcha channel from the boot configuration, normalised by initAccountInfo, which also
     * copies it into passChannel and verifyChannel. Code compares it with fixed channel names to
     * choose between sending a request directly, opening a web verification or showing the captcha
     * dialog.
     */
    public String captchaChannel = StringScrambler.scramble("").intern();
    /**
     * Set when the server answers 40064 or 50002 and cleared by every switchLoginType. While it is
     * true, the password path goes through submitPassword, and the code row may be shown.
     */
    public boolean needCode = false;

    /**
     * Channel used for verification-code sends. It changes to a fallback channel after the second
     * 51002, after 51006 or 450010, or when a web verification fails or times out in code mode.
     */
    public String verifyChannel = StringScrambler.scramble("").intern();
    /**
     * Channel used for password logins. It changes in the same way as verifyChannel, from doLogin
     * failures and from web verification failures in password mode.
     */
    public String passChannel = StringScrambler.scramble("").intern();
    /**
     * Thirty-second timer that is replaced on every showWebLogin call and started only for one
     * channel. The JS success callback and dismissWebLogin cancel it.
     */
    public CountDownTimer webTimeoutTimer;
    /**
     * Most recent captcha dialog. showCaptchaDialog replaces it on each call.
     */
    public CodeDialog codeDialog;

    /**
     * Counts failed code logins and dismissals of the register dialog. loginWithPassword success
     * and register confirm reset it. checkLoginLockout clears it once five minutes have passed
     * since lastFailTime.
     */
    public int failCount = 0;
    /**
     * Created once on first need and reused for later prompts.
     */
    public ShowDialog agreeDialog;
    /**
     * Whether the user has accepted the terms. Each instance starts false. toggleAgreement writes
     * the new value to shared preferences, but no code here reads it back.
     */
    public boolean agreed = false;
    /**
     * Area code shown in tvPhoneCode. Requests include it only for phone logins (loginType 3) and
     * send null otherwise.
     */
    public String phoneCode = "";

    /**
     * Time of the third register-dialog cancel, in milliseconds since the epoch. Zero means no
     * such moment has been recorded.
     */
    public long lastFailTime = 0;
    /**
     * Login method code from the boot configuration, read in initView. Values 1, 2 and 3 enable
     * only account, mail or phone. 4 means phone and mail, 5 phone and account, 6 mail and
     * account, and 7 enables all three tabs.
     */
    public int loginMethod;
    /**
     * True while the second field takes a password, false while it takes a verification code.
     * switchLoginType forces it back to true.
     */
    public boolean passwordMode = true;
    /**
     * State of the remember box, saved as the remembered password only when saveRememberedLogin
     * runs after a login succeeds.
     */
    public boolean rememberPassword = false;
    /**
     * Built once and reused. Each showForceOfflineDialog call replaces its message and listener.
     */
    public ShowDialog forceOfflineDialog;
    /**
     * Set while a ban-info fetch is pending, so that onDestroy clears the login session if the
     * activity dies before onForceOfflineConfirm runs and clears the flag.
     */
    public boolean needLogoutOnDestroy;
    /**
     * Guards showForceOfflineTip so that only one ban-info fetch runs at a time.
     * onForceOfflineConfirm resets it.
     */
    public boolean forceOfflineShowing;

    /**
     * Read once when the instance is constructed. initView and initAccountInfo read its config
     * info from this field.
     */
    public BootInfo bootInfo = SpManager.getInstance().getBootInfo();

    /**
     * Registered in a field initializer, because the Activity Result API needs registration before
     * the activity is started. A chosen area code is handled in onCountryCodeResult.
     */
    public ActivityResultLauncher countryCodeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onCountryCodeResult(result)
    );
    /**
     * Number of 51002 failures for code sends. The first retries the web verification, the second
     * switches verifyChannel. onVerifyClick resets it when it starts the web path.
     */
    public int verifyErrorCount = 0;
    /**
     * Number of 51002 failures for password logins. The first retries the web verification, the
     * second switches passChannel to the image captcha row. No code here resets it.
     */
    public int codeErrorCount = 0;

    /**
     * Inflates and attaches the binding only when the base class has not done so already, so later
     * code can always use mBinding.
     */
    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (mBinding == null) {
            mBinding = ActivityLoginBinding.inflate(getLayoutInflater());
            setContentView(mBinding.getRoot());
        }
    }

    /**
     * Handles any force-offline or change notice passed in the launch intent, then wires up the
     * views. loginMethod must be set before setupLoginTabs, because the tabs, and through
     * switchLoginType the restored fields, depend on it.
     */
    @Override
    public void initView() {
        LoganExtInfoUtil.reportLicenseInfo();

        Intent intent = getIntent();
        int updateType = intent.getIntExtra(StringScrambler.scramble("").intern(), 0);
        String code = intent.getStringExtra(StringScrambler.scramble("").intern());
        String message = intent.getStringExtra(StringScrambler.scramble("").intern());
        // Reason codes 10 and 11 go to the force-offline dialog. Code 2 goes to handleLoginError
        // with the message as title. Any other positive code shows a plain tip, worded for an
        // account change when the code is 6 and for a password change otherwise. Zero shows
        // nothing.
        switch (updateType) {
            case 10:
            case 11:
                handleForceOfflineSimple(updateType, code);
                break;
            case 2:
                handleLoginError(updateType, code, null, message);
                break;
            default:
                if (updateType > 0) {
                    String label = updateType == 6
                            ? getString(R.string.offline_account_change)
                            : getString(R.string.offline_pwd_change);
                    TipsPopup popup = new TipsPopup(this, getString(R.string.tip), label);
                    new XPopup.Builder(LoginActivity.this).moveUpToKeyboard(false).asCustom(popup).show();
                }
                break;
        }

        loginMethod = bootInfo.getConfigInfo().getLoginMethod();

        // Agreement and privacy links are ClickableSpans, which only receive taps once
        // LinkMovementMethod is set. The transparent highlight stops the pressed link from being
        // painted with a background.
        mBinding.tvAgree.setText(buildAgreementText());
        mBinding.tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.tvAgree.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        updateAgreeIcon();
        mBinding.tvRegister.setText(buildRegisterText());
        mBinding.tvRegister.setMovementMethod(LinkMovementMethod.getInstance());
        mBinding.tvRegister.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        // Filters the account input through SpaceInputFilter.
        mBinding.etPhone.setFilters(new InputFilter[]{new SpaceInputFilter()});
        mBinding.etPass.getEditText().setBackground(null);
        // Re-evaluates the Next button on every change to the password or code text. phoneWatcher
        // does the same for the account field.
        mBinding.etPass.getEditText().addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshLoginButton();
            }
        });
        mBinding.etPhone.addTextChangedListener(phoneWatcher);
        // Sets the default area code before the tabs are built, so phone-type fields and requests
        // have a code from the start.
        initCountryCode();
        setupLoginTabs();
        // Runs after setupLoginTabs, so the channels are normalised only after the first
        // switchLoginType has restored the fields.
        initAccountInfo();
        updateInputHint();
        // The server-change entry stays visible only in builds where BuildConfig.tertiaryFlag is
        // true.
        if (!BuildConfig.tertiaryFlag) {
            mBinding.btServerChange.setVisibility(View.GONE);
        }
        mBinding.tvVersion.setText(StringScrambler.scramble("").intern() + AppUtils.getAppVersionName());
    }

    /**
     * Hides the live-chat float. If a ban-info fetch started by showForceOfflineTip never
     * finished, it also clears the session that fetch would have cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImxCustomerFloatHelper.INSTANCE.hideFloatPop();
        if (needLogoutOnDestroy) {
            clearLoginSession();
            needLogoutOnDestroy = false;
        }
    }

    /**
     * Registers the click handlers and keeps the form above the soft keyboard. The global layout
     * listener treats any gap over 100 dp between the screen height and the visible frame as the
     * keyboard. For example, a 2400 px screen with a 1500 px visible frame gives 900 px, so the
     * scroll view scrolls by 900. A smaller gap scrolls it back to the top.
     */
    @Override
    public void onEvent() {
        final View activityRootView = getWindow().getDecorView().getRootView();
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenHeight = dm.heightPixels;
                Rect rect = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(rect);
                int keypadHeight = screenHeight - rect.height();
                if (keypadHeight > DensityUtil.dip2px(LoginActivity.this, 100f)) {
                    mBinding.svView.smoothScrollBy(0, keypadHeight); // 将布局顶起
                } else {
                    mBinding.svView.smoothScrollTo(0, 0);
                }
            }
        });
        click(mBinding.tvPhoneCode, this::onCountryCodeClick);
        click(mBinding.btForget, this::onForgetClick);
        click(mBinding.btServerChange, this::onServerChangeClick);
        click(mBinding.btVerify, this::onVerifyClick);
        click(mBinding.btChange, this::onChangeClick);
        click(mBinding.changeCode, this::onChangeCodeClick);
        click(mBinding.imCode, this::onCaptchaClick);
        click(mBinding.tvAgree, this::onAgreeClick);
        click(mBinding.tvRememberPassword, this::onRememberClick);
        click(mBinding.btNext, this::onNextClick);
        mBinding.tvServerTitle.setText(getString(R.string.login_server_title) + StringScrambler.scramble("").intern() + getString(R.string.login_server_domain));

        // Adds a second watcher to the account field after phoneWatcher.
        mBinding.etPhone.addTextChangedListener(new NoEmptyTextWatcher(mBinding.etPhone));
        // 悬浮
        showLiveChatFloat();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Starts the area-code picker through the registered launcher, so the choice returns in
     * onCountryCodeResult.
     */
    private void onCountryCodeClick(View view) {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        countryCodeLauncher.launch(intent);
    }

    /**
     * Passes the current input text, type and area code to the password-retrieval screen, so the
     * user does not have to enter them again.
     */
    private void onForgetClick(View view) {
        String loginInfo = mBinding.etPhone.getText().toString();
        RetrievePwdActivity.launch(LoginActivity.this, loginType, loginInfo, phoneCode);
    }

    /**
     * Acts only when the local flag in SpManager is on. It resets the enterprise manager, opens
     * the URL settings screen and finishes this screen, so that screen replaces login.
     */
    private void onServerChangeClick(View view) {
        if (SpManager.getInstance().isLocalFlagOn()) {
            EnterpriseManagerEX.getInstance().reset();
            OIM.getInstance().getConnectionManager().getRoleConfigManager();
            ActivityUtils.startActivity(LoginActivity.this, UrlSettingActivity.class);
            finish();
        }
    }

    /**
     * Sends a verification code. Account logins (type 1) never send one, and mail always sends
     * directly. For phone, captchaChannel decides: one fixed channel sends at once, two others
     * open the web verification with a fresh error count, and any other value shows the image
     * captcha dialog.
     */
    private void onVerifyClick(View view) {
        if (!LoginTools.isLoginMethodAllowed(loginMethod, loginType)) {
            return;
        }
        if (loginType == 1) {
            return;
        }
        if (loginType == 3) {
            String code = captchaChannel;
            if (StringScrambler.scramble("").intern().equals(code)) {
                sendVerifyCode(null, "");
            } else if (StringScrambler.scramble("").intern().equals(code) || StringScrambler.scramble("").intern().equals(code)) {
                verifyChannel = code;
                verifyErrorCount = 0;
                showWebLogin(false, 1, "");
            } else {
                showCaptchaDialog();
            }
        } else {
            sendVerifyCode(null, "");
        }
    }

    private void onChangeClick(View view) {
        togglePasswordMode();
    }

    private void onChangeCodeClick(View view) {
        requestCaptcha();
    }

    private void onCaptchaClick(View view) {
        requestCaptcha();
    }

    /**
     * Toggles agreement only when the text view has no selection. LinkMovementMethod selects a
     * link span when it is tapped, so tapping a link opens the page without also flipping the
     * checkbox.
     */
    private void onAgreeClick(View view) {
        if (mBinding.tvAgree.getSelectionStart() == -1 && mBinding.tvAgree.getSelectionEnd() == -1) {
            toggleAgreement();
        }
    }

    private void onRememberClick(View view) {
        toggleRemember();
    }

    private void onNextClick(View view) {
        attemptLogin();
    }

    /**
     * Refreshes the Next button after each edit of the account field. The other two callbacks do
     * nothing.
     */
    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshLoginButton();
        }
    };

    /**
     * Ignores a cancelled picker. An OK result with data sets the area code from the returned
     * extra.
     */
    private void onCountryCodeResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK) {
            return;
        }
        Intent data = result.getData();
        if (data != null) {
            setPhoneCode(data.getStringExtra(StringScrambler.scramble("").intern()));
        }
    }

    /**
     * Checks run in this order: empty account gives a type-specific message, then the login method
     * must allow the type, then phone format (only for one fixed area code), mail format, account
     * length and the selected tab. Only then is Next disabled and the keyboard hidden. For
     * example, a five-character account such as "abc12" fails the 6 to 16 length rule. Next stays
     * disabled until the existence check answers, or until the agreement dialog is cancelled.
     */
    public final void attemptLogin() {
        String account = mBinding.etPhone.getText().toString();
        if (android.text.TextUtils.isEmpty(account)) {
            int hintRes = loginType == 3
                    ? R.string.login_tips_empty_phone
                    : (loginType == 2 ? R.string.login_tips_empty_mail : R.string.login_tips_empty_account);
            ToastUtil.showUpperToast(hintRes);
            return;
        }
        if (!LoginTools.isLoginMethodAllowed(loginMethod, loginType)) {
            return;
        }
        if (loginType == 3) {
            if (phoneCode.equals(StringScrambler.scramble("").intern()) && !RegexUtils.isMobileExact(account)) {
                ToastUtil.showUpperToast(R.string.login_tips_error_phone);
                return;
            }
        }
        if (loginType == 2 && !RegexUtils.isEmail(account)) {
            ToastUtil.showUpperToast(R.string.login_tips_error_mail);
            return;
        }
        // Account names must be 6 to 16 characters inclusive: 6 and 16 pass, 5 and 17 show the
        // length message.
        if (loginType == 1 && (account.length() < 6 || account.length() > 16)) {
            ToastUtil.showUpperToast(R.string.login_account_lenght_error_tip);
            return;
        }
        // Stops an account-type (1) login while the tab at position 1 is selected.
        if (loginType == 1 && mBinding.tl.getSelectedTabPosition() == 1) {
            ToastUtil.showUpperToast(R.string.login_not_account_code_login_tips);
            return;
        }
        setNextButtonEnabled(false);
        KeyboardUtils.hideSoftInput(this);
        // Stores the entered account through saveSocketAddress before the agreement check, so it
        // is stored even if the user then declines.
        SpManager.getInstance().saveSocketAddress(account);
        // Without agreement, the flow pauses in the dialog. Confirming accepts and continues to
        // checkLoginLockout, and cancelling re-enables Next.
        if (!agreed) {
            showAgreeDialog();
            return;
        }
        checkLoginLockout();
    }

    /**
     * Builds the tabs from loginMethod in a fixed order: account, then phone, then mail. tabTypes
     * records the type at each position for the selection listener. For example, loginMethod 5
     * gives tabs [account, phone] and tabTypes [1, 3]. The listener is attached before the tabs
     * are added, so TabLayout's automatic selection of the first added tab already calls
     * switchLoginType.
     */
    public final void setupLoginTabs() {
        if (mBinding.tl.getTabCount() > 0) {
            mBinding.tl.removeAllTabs();
        }

        boolean hasPhone = loginMethod == 3 || loginMethod == 4 || loginMethod == 5 || loginMethod == 7;
        boolean hasMail = loginMethod == 2 || loginMethod == 4 || loginMethod == 6 || loginMethod == 7;
        boolean hasAccount = loginMethod == 1 || loginMethod == 5 || loginMethod == 6 || loginMethod == 7;

        final List<Integer> tabTypes = new ArrayList<>();
        if (hasAccount) {
            tabTypes.add(1);
        }
        if (hasPhone) {
            tabTypes.add(3);
        }
        if (hasMail) {
            tabTypes.add(2);
        }

        mBinding.tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position >= 0 && position < tabTypes.size()) {
                    switchLoginType(tabTypes.get(position));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        if (hasAccount) {
            TabLayout.Tab accountTab = mBinding.tl.newTab();
            accountTab.setText(R.string.login_account);
            mBinding.tl.addTab(accountTab);
        }

        if (hasPhone) {
            TabLayout.Tab phoneTab = mBinding.tl.newTab();
            phoneTab.setText(R.string.login_phone);
            mBinding.tl.addTab(phoneTab);
        }

        if (hasMail) {
            TabLayout.Tab mailTab = mBinding.tl.newTab();
            mailTab.setText(R.string.login_mail);
            mBinding.tl.addTab(mailTab);
        }

        // Runs after all tabs exist, so the first tab and loginType agree even if automatic
        // selection ran earlier.
        selectInitialTab(hasAccount, hasPhone, hasMail);
    }

    /**
     * Selects tab 0 and applies its type with the same priority used to add tabs (account, then
     * phone, then mail), so position 0 and the chosen type match. If loginMethod yields no tabs,
     * the account type is applied.
     */
    public final void selectInitialTab(boolean hasAccount, boolean hasPhone, boolean hasMail) {
        final int tabCount = mBinding.tl.getTabCount();
        if (tabCount > 0) {
            TabLayout.Tab firstTab = mBinding.tl.getTabAt(0);
            firstTab.select();
            int firstLoginType = 1;
            if (hasAccount) {
                firstLoginType = 1;
            } else if (hasPhone) {
                firstLoginType = 3;
            } else if (hasMail) {
                firstLoginType = 2;
            }
            switchLoginType(firstLoginType);
        } else {
            switchLoginType(1);
        }
    }

    /**
     * Returns the account from the last existence check, or the stored session token from
     * SpManager if that is empty. It gives force-offline flows a value to show when none was
     * passed in.
     */
    public final String getSavedAccount() {
        if (!android.text.TextUtils.isEmpty(account)) {
            return account;
        }
        return SpManager.getInstance().getSessionToken();
    }

    /**
     * Asks the server whether the entered account exists and chooses the next step from the
     * answer. A missing user in code mode on phone or mail goes to the register flow; otherwise it
     * shows a not-found message. An existing user with the verify button visible (code mode) logs
     * in with the entered code. In password mode it logs in directly while needCode is false, and
     * goes through submitPassword once a code has been demanded. Both success and failure
     * re-enable Next.
     */
    public final void checkUserPasswordExist() {
        account = mBinding.etPhone.getText().toString();
        HttpEngine.postRequest(
                this,
                new UserPswExistApi()
                        .setLoginInfo(account)
                        .setLoginType(loginType)
                        .setAreaCode(loginType == 3 ? phoneCode : null),
                new SimpleHttpCallback<HttpData<UserPswExistApi.Response>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<UserPswExistApi.Response> result) {
                        // A missing data object counts as "user does not exist".
                        boolean exists = result.getData() != null && result.getData().isUserExit();
                        setNextButtonEnabled(true);
                        if (!exists) {
                            if (!passwordMode && (loginType == 3 || loginType == 2)) {
                                handleRegisterRequest();
                            } else {
                                showLoginError(true);
                            }
                        } else {
                            if (mBinding.btVerify.getVisibility() == View.VISIBLE) {
                                loginWithPassword(mBinding.etPass.getPassword());
                            } else {
                                if (!needCode) {
                                    encryptPasswordAndLogin(mBinding.etPass.getPassword(), null);
                                } else {
                                    submitPassword();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        setNextButtonEnabled(true);
                        Logger.i(StringScrambler.scramble("").intern() + e.getLocalizedMessage());
                    }
                }
        );
    }

    /**
     * Sends the field text as is through LoginApi(false) with client type 2. The existence check
     * reaches this only in code mode. It passes an empty password onward, so saveRememberedLogin
     * leaves stored passwords untouched.
     */
    public final void loginWithPassword(String password) {
        HttpEngine.postRequest(
                this,
                new LoginApi(false)
                        .setAccount(account)
                        .setLoginType(loginType)
                        .setClientType(2)
                        .setPassword(password)
                        .setCountryCode(loginType == 3 ? phoneCode : null),
                new SimpleHttpCallback<HttpData<LoginModel>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<LoginModel> result) {
                        failCount = 0;
                        LoginModel loginModel = result.getData();
                        // A successful response without data is routed to onFail, so it counts in
                        // failCount like any other failure.
                        if (loginModel == null) {
                            onFail(new IllegalArgumentException(StringScrambler.scramble("").intern()));
                            return;
                        }
                        KeyboardUtils.hideSoftInputByToggle(LoginActivity.this);
                        if (loginModel.isNeedConfirmLogin()) {
                            showMultiLoginDialog(loginModel, loginType, account, "");
                        } else {
                            onLoginSuccess(loginModel, loginType, account, "");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        failCount++;
                        Logger.i(StringScrambler.scramble("").intern() + e.getLocalizedMessage());
                    }
                }
        );
    }

    /**
     * Next is enabled only when both the account and the password or code field contain text.
     */
    public final void refreshLoginButton() {
        boolean hasContent = !TextUtils.isEmpty(mBinding.etPhone.getText())
                && !TextUtils.isEmpty(mBinding.etPass.getPassword());
        setNextButtonEnabled(hasContent);
    }

    /**
     * Fetches a text captcha (type 0) for the current account and shows it in imCode. Failures
     * fall through to the default callback handling.
     */
    public final void requestCaptcha() {
        String loginInfo = mBinding.etPhone.getText().toString();
        HttpEngine.postRequest(
                this,
                new CreateTextVerCodeApi().setType(0).setLoginInfo(loginInfo),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        mBinding.imCode.setCaptchaText(result.getData());
                    }
                }
        );
    }

    /**
     * Flips agreement, updates the icon and persists the new value.
     */
    public final void toggleAgreement() {
        agreed = !agreed;
        updateAgreeIcon();
        SPUtil.getInstance().put(StringScrambler.scramble("").intern(), agreed);
    }

    /**
     * Unchecking forgets the stored password for the current type at once. Checking saves nothing
     * until a login with a non-empty password succeeds.
     */
    public final void toggleRemember() {
        rememberPassword = !rememberPassword;
        updateRememberIcon();
        if (!rememberPassword) {
            SpManager.getInstance().forgetPassword(loginType);
        }
    }

    /**
     * Switches between password and code entry. The button text always names the other mode.
     * Entering code mode hides Forget and the captcha row, shows the send button and clears the
     * field. Entering password mode shows the captcha row and requests a captcha only when
     * passChannel matches a fixed channel and needCode is set. It then refills any remembered
     * password.
     */
    public final void togglePasswordMode() {
        boolean wasPasswordMode = passwordMode;
        passwordMode = !wasPasswordMode;
        mBinding.btChange.setText(!wasPasswordMode ? R.string.login_enter_change_verify : R.string.login_enter_change_pass);
        mBinding.btForget.setVisibility(passwordMode ? View.VISIBLE : View.GONE);
        mBinding.etPass.getEditText().setHint(getString(passwordMode ? R.string.login_tips_empty_pass : R.string.login_enter_verify));
        mBinding.btVerify.setVisibility(passwordMode ? View.GONE : View.VISIBLE);
        mBinding.etPass.setPassMode(passwordMode);
        if (passwordMode) {
            if (passChannel.equals(StringScrambler.scramble("").intern()) && needCode) {
                mBinding.llCode.setVisibility(View.VISIBLE);
                requestCaptcha();
            } else {
                mBinding.llCode.setVisibility(View.GONE);
            }
            restoreRememberedPassword();
        } else {
            mBinding.llCode.setVisibility(View.GONE);
            mBinding.etPass.getEditText().setText("");
        }
        updateRememberVisibility();
        refreshLoginButton();
    }

    /**
     * Fills the password for the current type from storage when an item exists, is marked
     * remembered and has a password, with the cursor at the end. Otherwise it clears the field and
     * unticks the box.
     */
    public final void restoreRememberedPassword() {
        SpManager.RememberedPasswordItem remembered = SpManager.getInstance().getRememberedPassword(loginType);
        if (remembered != null && remembered.remember && !TextUtils.isEmpty(remembered.password)) {
            rememberPassword = true;
            mBinding.etPass.getEditText().setText(remembered.password);
            CharSequence text = mBinding.etPass.getEditText().getText();
            if (text != null) {
                mBinding.etPass.getEditText().setSelection(text.length());
            }
        } else {
            rememberPassword = false;
            mBinding.etPass.getEditText().setText("");
        }
        updateRememberIcon();
    }

    /**
     * An empty password returns without touching storage, so logins that pass "" (code or confirm
     * paths) keep the previous remembered state. Otherwise the box state decides whether to store
     * or forget.
     */
    public final void saveRememberedLogin(int loginTypeValue, String accountText, String passwordText) {
        if (TextUtils.isEmpty(passwordText)) {
            return;
        }
        if (rememberPassword) {
            SpManager.getInstance().rememberPassword(loginTypeValue, accountText, passwordText);
        } else {
            SpManager.getInstance().forgetPassword(loginTypeValue);
        }
    }

    /**
     * The dialog is shown only while agreed is false, so toggleAgreement in onConfirm always sets
     * it to true before the login continues.
     */
    public final void showAgreeDialog() {
        if (agreeDialog == null) {
            agreeDialog = new ShowDialog.Builder(this)
                    .setTitle(getString(R.string.tip))
                    .setSpannableMessage(buildLoginAgreementText())
                    .setPositiveText(getString(R.string.login_agree_and_continue))
                    .setListener(new ShowDialog.OnListener() {
                        @Override
                        public void onConfirm() {
                            toggleAgreement();
                            checkLoginLockout();
                        }

                        @Override
                        public void cancel() {
                            setNextButtonEnabled(true);
                        }
                    }).build();
        }
        agreeDialog.show();
    }

    /**
     * Names the current type in the message. Because the activity is the listener, confirming
     * opens registration and dismissing counts as a failure in cancel.
     */
    public final void showRegisterPopup() {
        int resId = loginType == 3
                ? R.string.login_phone
                : (loginType == 2 ? R.string.login_mail : R.string.login_account);
        String typeName = getString(resId);
        if (registerDialog == null) {
            registerDialog = new ShowDialog.Builder(this)
                    .setTitle(getString(R.string.register_pop_title))
                    .setListener(this)
                    .build();
        }
        registerDialog.setMessage(getString(R.string.register_pop_info, typeName));
        registerDialog.show();
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must either confirm
     * (ConfirmLoginApi, then onLoginSuccess) or close it, which logs out the pending token. The
     * session is never left half open.
     */
    public final void showMultiLoginDialog(LoginModel loginModel, int loginTypeValue, String accountText, String passwordText) {
        ShowDialog confirmPopup = new ShowDialog.Builder(this)
                .setTitle(getString(R.string.tip))
                .setMessage(getString(R.string.pop_account_multi_login_content))
                .setSubtitle(getString(R.string.pop_account_multi_login_tips))
                .setPositiveText(getString(R.string.login_agree_and_continue))
                .setClosable(true)
                .setListener(new ShowDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        requestConfirmLogin(loginModel, loginTypeValue, accountText, passwordText);
                    }

                    @Override
                    public void cancel() {
                        logout(loginModel);
                    }
                }).build();
        confirmPopup.setCancelable(false);
        confirmPopup.setTouchOutsideCancelable(false);
        confirmPopup.show();
    }

    /**
     * Confirms the pending login with its token, and only on success finishes it with the same
     * arguments.
     */
    public final void requestConfirmLogin(LoginModel loginModel, int loginTypeValue, String accountText, String passwordText) {
        HttpEngine.postRequest(
                this,
                new ConfirmLoginApi().setToken(loginModel.getToken()),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        onLoginSuccess(loginModel, loginTypeValue, accountText, passwordText);
                    }
                }
        );
    }

    /**
     * Ends the pending session on the server using its token and user UID. The result is ignored.
     */
    public final void logout(LoginModel loginModel) {
        HttpEngine.postRequest(
                this,
                new LogoutApi()
                        .setToken(loginModel.getToken())
                        .setUserUid(loginModel.getUserUID()),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                    }
                }
        );
    }

    /**
     * Installs the token as a default header on both HTTP clients before saving the login model
     * and recent account. Then it applies the remember choice and hands control to the login
     * helper.
     */
    public final void onLoginSuccess(LoginModel loginModel, int loginTypeValue, String accountText, String passwordText) {
        HttpEngine.refreshHeaderInterceptor();
        EasyConfig.getInstance().addHeader(StringScrambler.scramble("").intern(), loginModel.getToken());
        TcpHttpClient.putDefaultHeader(StringScrambler.scramble("").intern(), loginModel.getToken());
        DeviceSecretManager.getInstance().applyLoginInfo(accountText);
        SpManager.getInstance().saveLoginModel(loginModel);
        SpManager.getInstance().saveRecentAccount(loginTypeValue, accountText);
        saveRememberedLogin(loginTypeValue, accountText, passwordText);
        LoginUtils.getInstance().getLoginHelper().notifyLoginSuccess(this, passwordText);
    }

    /**
     * Sends a verification code of type 2. The constructor gets captchaChannel when it equals one
     * fixed channel, and verifyChannel otherwise. Only in the second case are a typed captcha and
     * web-verification data attached, with the fields chosen by channel. The send button is
     * disabled first and comes back on a business refusal, a failure or the end of the countdown.
     */
    public final void sendVerifyCode(WebBean bean, String verifyCode) {
        String loginInfo = mBinding.etPhone.getText().toString();
        mBinding.btVerify.setEnabled(false);
        SendVerifyCodeApi request;
        if (StringScrambler.scramble("").intern().equals(captchaChannel)) {
            request = new SendVerifyCodeApi(captchaChannel, loginType == 3);
        } else {
            request = new SendVerifyCodeApi(verifyChannel, loginType == 3);
            if (loginType == 3 && !TextUtils.isEmpty(verifyCode)) {
                request.setCode(verifyCode);
            }
            if (bean != null) {
                if (verifyChannel.equals(StringScrambler.scramble("").intern())) {
                    request.setCaptchaVerifyParam(bean.getData());
                } else if (verifyChannel.equals(StringScrambler.scramble("").intern())) {
                    request.setTicket(bean.getTicket());
                    request.setRandstr(bean.getRandstr());
                }
            }
        }
        request.setLoginInfo(loginInfo)
                .setType(2)
                .setLoginType(loginType)
                .setAreaCode(loginType == 3 ? phoneCode : null);
        HttpEngine.postRequest(
                this,
                request,
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // Codes 40015, 40029 and 40030 arrive as success but mean refusal: their
                        // message is shown and no countdown starts. Any other success starts a
                        // 60-second countdown.
                        if (result.getCode() == 40015 || result.getCode() == 40029 || result.getCode() == 40030) {
                            ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getMessage(result.getCode()));
                            mBinding.btVerify.setEnabled(true);
                        } else {
                            ToastUtil.showUpperToast(R.string.login_get_verify_success);
                            startVerifyCountdown(60000L);
                        }
                    }

                    // Only phone logins using a channel other than the direct one react to error
                    // codes. 51002 retries the web verification once, and on the second failure
                    // switches verifyChannel and shows the captcha dialog. 51006 and 450010 switch
                    // at once. Other codes only re-enable the button.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mBinding.btVerify.setEnabled(true);
                        if (loginType != 3) {
                            return;
                        }
                        String currentChannel = captchaChannel;
                        if (StringScrambler.scramble("").intern().equals(currentChannel)) {
                            return;
                        }
                        if (e instanceof ResultException) {
                            int code = ((ResultException) e).getHttpData().getCode();
                            String switchChannel = StringScrambler.scramble("").intern();
                            switch (code) {
                                case 51002:
                                    verifyErrorCount++;
                                    if (verifyErrorCount < 2) {
                                        showWebLogin(true, 1, "");
                                    } else {
                                        verifyChannel = switchChannel;
                                        showCaptchaDialog();
                                    }
                                    break;
                                case 51006:
                                case 450010:
                                    verifyChannel = switchChannel;
                                    showCaptchaDialog();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
        );
    }

    /**
     * Ticks once per second and shows whole seconds left, so 59500 ms shows 59. When it finishes,
     * the button is re-enabled and its label reset.
     */
    public final void startVerifyCountdown(long duration) {
        verifyCountDown = new CountDownTimer(duration, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBinding.btVerify.setText(StringUtils.getString(R.string.login_enter_get_verify_again,
                        millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                mBinding.btVerify.setEnabled(true);
                mBinding.btVerify.setText(R.string.login_enter_get_verify);
            }
        }.start();
    }

    /**
     * elapsed / 300000 counts whole five-minute periods since lastFailTime. For example, 420000 ms
     * gives 1 and clears failCount, while 120000 ms gives 0 and keeps it. Either way the flow
     * continues to the existence check.
     */
    public final void checkLoginLockout() {
        // 锁定五分钟后重置失败次数
        if (lastFailTime != 0) {
            long minutesSinceFailure = System.currentTimeMillis() - lastFailTime;
            long cycle = minutesSinceFailure / 300000;
            if (cycle > 0) {
                failCount = 0;
            }
        }
        checkUserPasswordExist();
    }

    /**
     * Applies a login type. It hides the captcha row, clears the typed captcha, resets needCode
     * and forces password mode. Phone and mail show the mode switch and Forget, while account
     * hides both. It then restores saved fields, the remember box, the hints and the Next state
     * for the new type.
     */
    public final void switchLoginType(int type) {
        loginType = type;
        mBinding.tvPhoneCode.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        mBinding.llCode.setVisibility(View.GONE);
        mBinding.etCode.setText("");
        needCode = false;
        switch (type) {
            case 3:
                passwordMode = true;
                mBinding.btChange.setVisibility(View.VISIBLE);
                mBinding.btChange.setText(R.string.login_enter_change_verify);
                mBinding.btForget.setVisibility(View.VISIBLE);
                mBinding.etPass.getEditText().setHint(getString(R.string.login_tips_empty_pass));
                mBinding.btVerify.setVisibility(View.GONE);
                mBinding.etPass.setPassMode(true);
                break;
            case 2:
                passwordMode = true;
                mBinding.btChange.setVisibility(View.VISIBLE);
                mBinding.btChange.setText(R.string.login_enter_change_verify);
                mBinding.btForget.setVisibility(View.VISIBLE);
                mBinding.etPass.getEditText().setHint(getString(R.string.login_tips_empty_pass));
                mBinding.btVerify.setVisibility(View.GONE);
                mBinding.etPass.setPassMode(true);
                break;
            default:
                passwordMode = true;
                mBinding.btChange.setVisibility(View.GONE);
                mBinding.btForget.setVisibility(View.GONE);
                mBinding.etPass.getEditText().setHint(getString(R.string.login_tips_empty_pass));
                mBinding.btVerify.setVisibility(View.GONE);
                mBinding.etPass.setPassMode(true);
                break;
        }
        restoreAccountFields();
        updateRememberVisibility();
        updateInputHint();
        refreshLoginButton();
    }

    /**
     * setCompoundDrawablesRelative uses the drawable's current bounds, so they are set first or
     * the icon would not be drawn. The same holds in updateRememberIcon.
     */
    private void updateAgreeIcon() {
        Drawable drawable = ContextCompat.getDrawable(this, agreed ? R.drawable.ic_agree : R.drawable.ic_no_agree);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        mBinding.tvAgree.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    public final void updateRememberIcon() {
        Drawable drawable = ContextCompat.getDrawable(this, rememberPassword ? R.drawable.ic_agree : R.drawable.ic_no_agree);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        mBinding.tvRememberPassword.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    /**
     * The remember box makes sense only for passwords, so it is hidden in code mode.
     */
    public final void updateRememberVisibility() {
        mBinding.tvRememberPassword.setVisibility(passwordMode ? View.VISIBLE : View.GONE);
    }

    public final void setNextButtonEnabled(boolean enabled) {
        mBinding.btNext.setEnabled(enabled);
    }

    /**
     * Sets the account field's hint and keyboard by type: numeric for phone, mail variation for
     * mail and plain text for account.
     */
    public final void updateInputHint() {
        if (loginType == 3) {
            mBinding.etPhone.setHint(getString(R.string.login_hint_phone));
            mBinding.etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (loginType == 2) {
            mBinding.etPhone.setHint(getString(R.string.login_hint_email));
            mBinding.etPhone.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            mBinding.etPhone.setHint(getString(R.string.login_hint_account));
            mBinding.etPhone.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Keeps the field and the label in step. Every area-code change goes through here.
     */
    public final void setPhoneCode(String value) {
        phoneCode = value;
        mBinding.tvPhoneCode.setText(phoneCode);
    }

    /**
     * Reads the first configured locale (getLocales from API 24, the older locale field before).
     * It maps its country to an area code through InternationalizationHelper. A null locale uses a
     * fixed fallback country.
     */
    public final void initCountryCode() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        String country = locale != null ? locale.getCountry() : StringScrambler.scramble("").intern();
        Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + country);
        setPhoneCode(InternationalizationHelper.getLocalizedText(country));
    }

    /**
     * Register dialog confirmed: clears the failure count and opens registration pre-filled with
     * the checked account.
     */
    @Override
    public void onConfirm() {
        failCount = 0;
        openRegister(false);
    }

    /**
     * Register dialog dismissed. Only the third dismissal records lastFailTime; for example, a
     * fourth leaves failCount at 4 and the time unchanged.
     */
    @Override
    public void cancel() {
        failCount++;
        if (failCount == 3) {
            lastFailTime = System.currentTimeMillis();
        }
    }

    /**
     * Resets the HTTP header name and device secret before clearing the stored session.
     */
    public final void clearLoginSession() {
        HttpEngine.setupHeaderName();
        HttpEngine.prepareDeviceSecret();
        SpManager.getInstance().clearLoginSession();
    }

    /**
     * Shows the live-chat float only when the boot configuration enables it and provides both the
     * app and PC configurations.
     */
    public final void showLiveChatFloat() {
        if (bootInfo != null
                && bootInfo.getConfigInfo() != null
                && bootInfo.getConfigInfo().isInAppLiveChat()) {
            String appLiveConfig = bootInfo.getConfigInfo().getInAppLiveChatConfig();
            String pcLiveConfig = bootInfo.getConfigInfo().getInPCLiveChatConfig();
            if (!TextUtils.isEmpty(appLiveConfig) && !TextUtils.isEmpty(pcLiveConfig)) {
                ImxCustomerFloatHelper.INSTANCE.showFloat(LoginActivity.this, appLiveConfig, pcLiveConfig);
            }
        }
    }

    /**
     * Ignores calls while a fetch is pending. needLogoutOnDestroy stays set until the callback
     * runs, so onDestroy can still clear the session if the activity dies first.
     */
    public final void showForceOfflineTip(String fallbackAccount, String account, String title) {
        if (forceOfflineShowing) {
            return;
        }
        forceOfflineShowing = true;
        needLogoutOnDestroy = true;
        String onlineLabel = getString(R.string.force_offline_tip0);
        String errorMessage = getString(R.string.network_request_failed);

        ForceOfflineInfoHelper.fetchBanInfo(this, 1, fallbackAccount, onlineLabel, errorMessage, title,
                result -> onForceOfflineConfirm(account, result));

    }

    /**
     * Clears the session before showing anything. The dialog is skipped once the activity is
     * finishing or destroyed, since a dialog shown on a dead window would fail.
     */
    public final void onForceOfflineConfirm(String account, String banInfo) {
        forceOfflineShowing = false;
        clearLoginSession();
        needLogoutOnDestroy = false;
        if (!isFinishing() && !isDestroyed()) {
            showForceOfflineDialog(2, account, banInfo);
        }
    }

    /**
     * Forwards a force-offline reason with no fallback account.
     */
    public final void handleForceOfflineSimple(int code, String message) {
        processForceOffline(code, message, null);
    }

    /**
     * Normalises captchaChannel: an empty value becomes the default channel, and a value outside
     * four known channels becomes a fixed fallback. Both per-mode channels then start from it, so
     * later per-mode switches diverge from the boot value independently.
     */
    public final void initAccountInfo() {
        BootInfo info = SpManager.getInstance().getBootInfo();
        String lastServer = SpManager.getInstance().getCurrentAccountKey();
        if (info != null && info.getConfigInfo() != null) {
            captchaChannel = bootInfo.getConfigInfo().getCaptchaChannel();
            if (TextUtils.isEmpty(captchaChannel)) {
                captchaChannel = StringScrambler.scramble("").intern();
            } else if (!StringScrambler.scramble("").intern().equals(captchaChannel)
                    && !StringScrambler.scramble("").intern().equals(captchaChannel)
                    && !StringScrambler.scramble("").intern().equals(captchaChannel)
                    && !StringScrambler.scramble("").intern().equals(captchaChannel)) {
                captchaChannel = StringScrambler.scramble("").intern();
            }
        }

        // Shows the stored current account key in the server label.
        mBinding.tvServer.setText(lastServer);
        passChannel = captchaChannel;
        verifyChannel = captchaChannel;
    }

    /**
     * The "register now" link opens mode selection for the login method. The register dialog opens
     * registration for the current type, pre-filled when an account was checked, with the area
     * code only for phone.
     */
    public final void openRegister(boolean useModeSelect) {
        if (useModeSelect) {
            RegisterModeSelectActivity.launch(LoginActivity.this, loginMethod);
            return;
        }
        if (TextUtils.isEmpty(account)) {
            RegisterWithModeActivity.startWithRegisterType(LoginActivity.this, loginType);
        } else {
            String code = loginType == 3 ? phoneCode : null;
            RegisterWithModeActivity.startWithAccountInfo(LoginActivity.this, loginType, account, code);
        }
    }

    /**
     * Chooses how a password login proceeds once a code has been demanded. The direct channel logs
     * in straight away. Two web channels open the web verification carrying the password. A
     * visible but empty captcha row asks for the code. Anything else logs in with whatever code is
     * typed.
     */
    public final void submitPassword() {
        if (StringScrambler.scramble("").intern().equals(captchaChannel)) {
            encryptPasswordAndLogin(mBinding.etPass.getPassword(), null);
        } else if (StringScrambler.scramble("").intern().equals(passChannel) || StringScrambler.scramble("").intern().equals(passChannel)) {
            showWebLogin(false, 2, mBinding.etPass.getPassword());
        } else if (mBinding.llCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mBinding.etCode.getText().toString().trim())) {
            ToastUtil.showUpperToast(R.string.login_code_input_hint);
        } else {
            encryptPasswordAndLogin(mBinding.etPass.getPassword(), null);
        }
    }

    /**
     * Fetches a fresh key with a GET before every signed login, then signs and sends in doLogin.
     * The ticket carries web-verification data or is null.
     */
    public final void encryptPasswordAndLogin(String password, WebBean ticket) {
        HttpEngine.requestGet(this, new EncryptApi(), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> result) {
                doLogin(password, result.getData(), ticket);
            }
        });
    }

    /**
     * Sends a signed login: sign is LatM's ep over key plus password, and the request carries the
     * sign and key. The LoginApi flag depends on the channels. Typed code and web-ticket fields
     * are attached only outside the direct channel. When the request wants a device secret, login
     * info is applied before sending and the returned model saved on success.
     */
    public final void doLogin(String password, String encryptKey, WebBean ticket) {
        String sign = LatM.getInstance().ep(this, encryptKey + password);
        LoginApi request;
        if (StringScrambler.scramble("").intern().equals(captchaChannel)) {
            request = new LoginApi(true);
        } else {
            String firstChannel = StringScrambler.scramble("").intern();
            String secondChannel = StringScrambler.scramble("").intern();
            boolean needCodeCheck = firstChannel.equals(passChannel)
                    || secondChannel.equals(passChannel);
            request = new LoginApi(needCodeCheck);
            String code = mBinding.etCode.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                request.setCode(code);
            }
            if (ticket != null) {
                if (passChannel.equals(firstChannel)) {
                    request.setCaptchaData(ticket.getData());
                } else if (passChannel.equals(secondChannel)) {
                    request.setTicket(ticket.getTicket());
                    request.setRandstr(ticket.getRandstr());
                }
            }
        }
        request.setAccount(account)
                .setLoginType(this.loginType)
                .setSign(sign)
                .setEncryptKey(encryptKey)
                .setCountryCode(this.loginType == 3 ? phoneCode : null);

        if (request.isSaveDeviceSecret()) {
            DeviceSecretManager.getInstance().applyLoginInfo(account);
        }

        HttpEngine.postRequest(this, request, new SimpleHttpCallback<HttpData<LoginModel>>(new HttpListener<>()) {

            @Override
            public void onSucceed(HttpData<LoginModel> result) {
                String status = result == null ? "null" : String.valueOf(result.getCode());
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), status);
                if (result == null) {
                    Logger.i(StringScrambler.scramble("").intern());
                    return;
                }
                // These codes arrive as success but mean the login is blocked. 40015 starts the
                // ban tip (type 2) with the message, blanked when it equals a fixed string. 40029
                // shows the device dialog (type 11) and 40030 type 10.
                if (result.getCode() == 40015 || result.getCode() == 40029 || result.getCode() == 40030) {
                    switch (result.getCode()) {
                        case 40015:
                            String banInfo = StringScrambler.scramble("").intern().equals(result.getMessage())
                                    ? "" : result.getMessage();
                            processForceOffline(2, banInfo, account);
                            break;
                        case 40029:
                            handleForceOfflineSimple(11, result.getMessage());
                            break;
                        case 40030:
                            handleForceOfflineSimple(10, result.getMessage());
                            break;
                        default:
                            break;
                    }
                    return;
                }
                if (result.getData() == null) {
                    Logger.i(StringScrambler.scramble("").intern());
                    return;
                }

                KeyboardUtils.hideSoftInputByToggle(LoginActivity.this);
                if (request.isSaveDeviceSecret()) {
                    DeviceSecretManager.getInstance().saveLoginModel(result.getData(), account);
                }
                // Another active session needs explicit confirmation; otherwise the login
                // completes at once with the password, so it can be remembered.
                if (result.getData() != null && result.getData().isNeedConfirmLogin()) {
                    showMultiLoginDialog(result.getData(), loginType, account, password);
                } else {
                    onLoginSuccess(result.getData(), loginType, account, password);
                }
            }

            // Re-enables Next first. Server errors (ResultException) are handled here with their
            // own messages, while other failures use the default handling and refresh any visible
            // captcha.
            @Override
            public void onFail(Exception e) {
                setNextButtonEnabled(true);
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    String switchChannel = StringScrambler.scramble("").intern();
                    String bypassChannel = StringScrambler.scramble("").intern();
                    switch (resultException.getHttpData().getCode()) {
                        case 40019:
                            ToastUtil.showUpperToast(getString(R.string.login_common_error_tips, 40019));
                            break;
                        case 2036:
                            ToastUtil.showUpperToast(getString(R.string.login_common_error_tips, 2036));
                            break;
                        case 50001:
                            ToastUtil.showUpperToast(getString(R.string.login_common_error_tips, 50001));
                            break;
                        // A new device is being used: the flow moves to NewDeviceLoginActivity
                        // with the password, and this screen finishes.
                        case 10009:
                            NewDeviceLoginActivity.start(LoginActivity.this, loginType, account, resultException.getHttpData().getMessage(), password);
                            finish();
                            break;
                        // The server wants a code. On the bypass channel only 50002 shows its
                        // message. Otherwise needCode is set, and the captcha row is shown with a
                        // new captcha, except for the two web channels. For 40064 on a web
                        // channel, attemptLogin runs again, and with needCode now set it reaches
                        // submitPassword and opens the web verification.
                        case 40064:
                        case 50002: {
                            if (bypassChannel.equals(captchaChannel)) {
                                if (50002 == resultException.getHttpData().getCode()) {
                                    ToastUtil.showUpperToast(e.getMessage());
                                }
                                break;
                            }
                            needCode = true;
                            String noCodeChannel = StringScrambler.scramble("").intern();
                            String otherNoCodeChannel = StringScrambler.scramble("").intern();
                            if (noCodeChannel.equals(passChannel) || otherNoCodeChannel.equals(passChannel)) {
                                mBinding.llCode.setVisibility(View.GONE);
                            } else {
                                mBinding.llCode.setVisibility(View.VISIBLE);
                                requestCaptcha();
                            }
                            if (40064 == resultException.getHttpData().getCode()) {
                                if (noCodeChannel.equals(passChannel) || otherNoCodeChannel.equals(passChannel)) {
                                    attemptLogin();
                                }
                            } else {
                                ToastUtil.showUpperToast(e.getMessage());
                            }
                            break;
                        }
                        // A failed web verification retries the web page once. The second failure
                        // switches passChannel to the fallback channel and shows the captcha row
                        // instead.
                        case 51002:
                            if (bypassChannel.equals(captchaChannel)) {
                                break;
                            }
                            codeErrorCount++;
                            if (codeErrorCount < 2) {
                                showWebLogin(true, 2, password);
                            } else {
                                passChannel = switchChannel;
                                mBinding.llCode.setVisibility(View.VISIBLE);
                                requestCaptcha();
                            }
                            break;
                        case 51006:
                            if (bypassChannel.equals(captchaChannel)) {
                                break;
                            }
                            passChannel = switchChannel;
                            mBinding.llCode.setVisibility(View.VISIBLE);
                            requestCaptcha();
                            break;
                        default:
                            resetCodeInput();
                            ToastUtil.showUpperToast(e.getMessage());
                            break;
                    }
                } else {
                    super.onFail(e);
                    resetCodeInput();
                }
                Logger.i(StringScrambler.scramble("").intern() + e.getLocalizedMessage());
            }
        });
    }

    /**
     * Ends a failed or closed web verification: closes the dialog and loading view, and switches
     * the current mode's channel to a fallback. If needCode is set, it shows the captcha row with
     * a new captcha. The timer's own onFinish passes cancelTimer false, since it has already run
     * out.
     */
    public final void dismissWebLogin(boolean cancelTimer, Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        hideDialogForce();
        final String failedChannel = StringScrambler.scramble("").intern();
        if (passwordMode) {
            passChannel = failedChannel;
        } else {
            verifyChannel = failedChannel;
        }
        if (needCode) {
            mBinding.llCode.setVisibility(View.VISIBLE);
            requestCaptcha();
        }
        mBinding.btVerify.setEnabled(true);
        ToastUtil.showUpperToast(R.string.contact_verification_fail);
        if (cancelTimer) {
            webTimeoutTimer.cancel();
        }
    }

    /**
     * Opens a full-screen, transparent, undimmed dialog with a JavaScript-enabled WebView that
     * loads no cached pages (cache mode 2). Success from JsBridge continues the interrupted flow:
     * channelType 1 sends the code, 2 signs and logs in with passwordInput. Errors or close go to
     * dismissWebLogin.
     */
    public final void showWebLogin(boolean isRetry, int channelType, String passwordInput) {
        showLoadingDialog("");
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_webview);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.getAttributes().dimAmount = 0f;
        }
        WebView webView = dialog.findViewById(R.id.dialogWebView);
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setCacheMode(2);
        webSettings.setJavaScriptEnabled(true);
        // 网页验证超时后关闭
        webTimeoutTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Logger.i(StringScrambler.scramble("").intern());
                dismissWebLogin(false, dialog);
            }
        };
        String timedChannel = StringScrambler.scramble("").intern();

        // The timeout runs only when the channel for this channel type equals the one timed
        // channel. Other web channels have no time limit.
        if (channelType == 1 && verifyChannel.equals(timedChannel)) {
            webTimeoutTimer.start();
        } else if (channelType == 2 && passChannel.equals(timedChannel)) {
            webTimeoutTimer.start();
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.i(StringScrambler.scramble("").intern() + errorCode + StringScrambler.scramble("").intern() + description);
                dismissWebLogin(true, dialog);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.i(StringScrambler.scramble("").intern() + errorResponse.getStatusCode());
                dismissWebLogin(true, dialog);
            }
        });

        webView.addJavascriptInterface(new JsBridge(dialog, new JsBridge.onWebCallBack() {
            @Override
            public void onSuccess(WebBean webBean) {
                hideDialogForce();
                webTimeoutTimer.cancel();
                switch (channelType) {
                    case 1:
                        sendVerifyCode(webBean, "");
                        break;
                    case 2:
                        encryptPasswordAndLogin(passwordInput, webBean);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClose() {
                dismissWebLogin(true, dialog);
            }
        }), "");
        webView.setOnTouchListener(LoginActivity::consumeTouch);
        // The page is chosen from the current mode's channel and, for one channel, from whether
        // this is a retry. It is loaded only when the URL is non-empty.
        String passCode = "";
        if (passwordMode) {
            passCode = passChannel;
        } else {
            passCode = verifyChannel;
        }
        String url = null;
        if (passCode.equals("")) {
            if (isRetry) {
                url = "";
            } else {
                url = "";
            }
        } else if (passCode.equals(timedChannel)) {
            url = "";
        }
        if (!url.isEmpty()) {
            webView.loadUrl(url);
        }
        dialog.show();
    }

    /**
     * Returning false lets the WebView handle the touch itself.
     */
    public static boolean consumeTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Clears the typed code and fetches a new captcha, but only while the captcha row is visible.
     */
    public final void resetCodeInput() {
        if (mBinding.llCode.getVisibility() == View.VISIBLE) {
            mBinding.etCode.setText("");
            requestCaptcha();
        }
    }

    /**
     * When a remembered item for the current type has a password, it fills both the account and
     * password and ticks the box. Otherwise it fills the account from the recent-accounts map
     * keyed by type, with "" when absent, clears the password and unticks the box.
     */
    public final void restoreAccountFields() {
        SpManager.RememberedPasswordItem remembered = SpManager.getInstance().getRememberedPassword(loginType);
        if (remembered != null && remembered.remember && !TextUtils.isEmpty(remembered.password)) {
            rememberPassword = true;
            String accountText = remembered.account != null ? remembered.account : "";
            mBinding.etPhone.setText(accountText);
            mBinding.etPhone.setSelection(accountText.length());
            mBinding.etPass.getEditText().setText(remembered.password);
            CharSequence text = mBinding.etPass.getEditText().getText();
            if (text != null) {
                mBinding.etPass.getEditText().setSelection(text.length());
            }
        } else {
            rememberPassword = false;
            TreeMap<Integer, String> recent = SpManager.getInstance().getRecentAccounts();
            String accountText = "";
            if (recent != null) {
                accountText = recent.get(loginType);
            }
            mBinding.etPhone.setText(accountText == null ? "" : accountText);
            mBinding.etPhone.setSelection(mBinding.etPhone.getText().toString().length());
            mBinding.etPass.getEditText().setText("");
        }
        updateRememberIcon();
    }

    /**
     * Opens the agreement page with an address formatted from a pattern and the detected language
     * index.
     */
    public final void openAgreement() {
        Object[] arguments = new Object[]{MultiLanguageUtil.getInstance().detectLanguageIndex()};
        WebViewActivity.startWithUrlType(
                LoginActivity.this,
                1,
                String.format(StringScrambler.scramble("").intern(), arguments)
        );
    }

    public final void openPrivacy() {
        Object[] arguments = new Object[]{MultiLanguageUtil.getInstance().detectLanguageIndex()};
        WebViewActivity.startWithUrlType(
                LoginActivity.this,
                1,
                String.format(StringScrambler.scramble("").intern(), arguments)
        );
    }

    /**
     * Builds the "agree to terms and privacy" line with clickable agreement and privacy parts. For
     * language index 17, the prefix is moved to the end; otherwise it leads.
     */
    public final SpannableStringBuilder buildAgreementText() {
        SpannableString prefixText = new SpannableString(getString(R.string.agree));
        SpannableString agreementText = new SpannableString(getString(R.string.agree1));
        SpannableString connectorText = new SpannableString(getString(R.string.and));
        SpannableString privacyText = new SpannableString(getString(R.string.agree2));
        agreementText.setSpan(new AgreementClickSpan(this) {
            @Override
            public void onClick(View widget) {
                openAgreement();
            }
        }, 0, agreementText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(new AgreementClickSpan(this) {
            @Override
            public void onClick(View widget) {
                openPrivacy();
            }
        }, 0, privacyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (17 == MultiLanguageUtil.getInstance().detectLanguageIndex()) {
            builder.append(agreementText).append(connectorText).append(privacyText).append(prefixText);
        } else {
            builder.append(prefixText).append(agreementText).append(connectorText).append(privacyText);
        }
        return builder;
    }

    /**
     * The only clickable part is the register action, which opens register mode selection.
     */
    public final SpannableStringBuilder buildRegisterText() {
        SpannableString prefixText = new SpannableString("");
        SpannableString actionText = new SpannableString(getString(R.string.register_now));
        actionText.setSpan(new AgreementClickSpan(this) {
            @Override
            public void onClick(View widget) {
                openRegister(true);
            }
        }, 0, actionText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefixText).append(actionText);
        return builder;
    }

    /**
     * Same layout as buildAgreementText but with the place_agree prefix, used as the message of
     * the agreement dialog.
     */
    public final SpannableStringBuilder buildLoginAgreementText() {
        SpannableString prefixText = new SpannableString(getString(R.string.place_agree));
        SpannableString agreementText = new SpannableString(getString(R.string.agree1));
        SpannableString connectorText = new SpannableString(getString(R.string.and));
        SpannableString privacyText = new SpannableString(getString(R.string.agree2));
        agreementText.setSpan(new AgreementClickSpan(this) {
            @Override
            public void onClick(View widget) {
                openAgreement();
            }
        }, 0, agreementText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(new AgreementClickSpan(this) {
            @Override
            public void onClick(View widget) {
                openPrivacy();
            }
        }, 0, privacyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (17 == MultiLanguageUtil.getInstance().detectLanguageIndex()) {
            builder.append(agreementText).append(connectorText).append(privacyText).append(prefixText);
        } else {
            builder.append(prefixText).append(agreementText).append(connectorText).append(privacyText);
        }
        return builder;
    }

    /**
     * Builds a new captcha dialog for the current account each time. Confirming sends a
     * verification code with the typed captcha. The dialog is not shown while the activity is
     * finishing.
     */
    public final void showCaptchaDialog() {
        String loginInfo = mBinding.etPhone.getText().toString();
        codeDialog = new CodeDialog(this, loginInfo, this, 2);
        codeDialog.setOnListener(new CodeDialog.OnListener() {
            @Override
            public void onConfirm(String code) {
                sendVerifyCode(null, code);
            }

            @Override
            public void onCancel() {
            }
        });
        if (!isFinishing()) {
            codeDialog.setAccount(loginInfo);
            codeDialog.show();
        }
    }

    /**
     * For a true flag, it shows the common error text with a number per type (50001 phone, 50000
     * mail, 2036 account). For a false flag, it shows the specific message. The existence check
     * calls it with true.
     */
    public final void showLoginError(boolean isWebLogin) {
        switch (loginType) {
            case 3:
                ToastUtil.showUpperToast(isWebLogin
                        ? getString(R.string.login_common_error_tips, 50001)
                        : getString(R.string.business_code_50001));
                break;
            case 2:
                ToastUtil.showUpperToast(isWebLogin
                        ? getString(R.string.login_common_error_tips, 50000)
                        : getString(R.string.business_code_50000));
                break;
            case 1:
                ToastUtil.showUpperToast(isWebLogin
                        ? getString(R.string.login_common_error_tips, 2036)
                        : getString(R.string.login_account_not_exist));
                break;
            default:
                break;
        }
    }

    /**
     * Checks whether the register method allows signing up with the current type. 7 allows all.
     * Otherwise phone needs 3, 4 or 5, mail 2, 4 or 6, and account 1, 5 or 6. For example,
     * registerMethod 5 on mail shows the mail not-found message instead of the register dialog.
     */
    public final void handleRegisterRequest() {
        BootInfo bootState = SpManager.getInstance().getBootInfo();
        if (bootState == null || bootState.getConfigInfo() == null) {
            showLoginError(false);
            return;
        }
        int registerMethod = bootState.getConfigInfo().getRegisterMethod();
        if (registerMethod == 7) {
            showRegisterPopup();
            return;
        }
        switch (loginType) {
            case 3:
                if (containsCode(registerMethod, 3, 5, 4)) {
                    showRegisterPopup();
                } else {
                    ToastUtil.showUpperToast(R.string.business_code_50001);
                }
                break;
            case 2:
                if (containsCode(registerMethod, 2, 6, 4)) {
                    showRegisterPopup();
                } else {
                    ToastUtil.showUpperToast(R.string.business_code_50000);
                }
                break;
            case 1:
                if (containsCode(registerMethod, 1, 5, 6)) {
                    showRegisterPopup();
                } else {
                    ToastUtil.showUpperToast(R.string.login_account_not_exist);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Linear scan. An empty codes list returns false.
     */
    public final boolean containsCode(int source, int... codes) {
        for (int current : codes) {
            if (source == current) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 2 goes to the ban tip, using fallbackAccount or, when that is empty, the saved account,
     * with code as title. Types 10 and 11 build a target label around the code and show the
     * release dialog with the code as its payload. For type 11 with code "A1", the label is the
     * device text followed by "A1".
     */
    public final void processForceOffline(int updateType, String code, String fallbackAccount) {
        String target;
        String content;
        switch (updateType) {
            case 2: {
                content = TextUtils.isEmpty(code) ? account : code;
                target = getString(R.string.login_account);
                break;
            }
            case 10: {
                target = StringScrambler.scramble("").intern() + code + StringScrambler.scramble("").intern();
                content = code;
                break;
            }
            case 11: {
                target = getString(R.string.force_offline_tip_device) + code;
                content = code;
                break;
            }
            default: {
                target = "";
                content = code;
                break;
            }
        }

        if (updateType == 2) {
            String fallback = TextUtils.isEmpty(fallbackAccount) ? getSavedAccount() : fallbackAccount;
            showForceOfflineTip(fallback, fallback, code);
            return;
        }

        String body = getString(R.string.force_offline_tip, target);
        showForceOfflineDialog(updateType, content, body);
    }

    /**
     * Type 2 with a title shows the release dialog at once; without a title, it fetches ban info
     * first. Other types go to processForceOffline.
     */
    public final void handleLoginError(int updateType, String code, String fallbackAccount, String title) {
        String content = title;
        if (updateType == 2) {
            String fallback = TextUtils.isEmpty(fallbackAccount) ? getSavedAccount() : fallbackAccount;
            if (!TextUtils.isEmpty(content)) {
                showForceOfflineDialog(2, fallback, content);
            } else {
                showForceOfflineTip(fallback, fallback, null);
            }
        } else {
            processForceOffline(updateType, code, fallbackAccount);
        }
    }

    /**
     * Maps the reason to a ban type (2 to 1, 10 to 2, 11 to 3, anything else 1) and applies for
     * release. Only on success it logs out through the login helper.
     */
    public final void applyForceOffline(int updateType, String code) {
        int banType = 1;
        switch (updateType) {
            case 2:
                banType = 1;
                break;
            case 10:
                banType = 2;
                break;
            case 11:
                banType = 3;
                break;
            default:
                break;
        }

        HttpEngine.postRequest(
                this,
                new ApplyForceOfflineApi()
                        .setBanType(banType)
                        .setCode(code),
                new SimpleHttpCallback<HttpData<LoginModel>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<LoginModel> result) {
                        LoginUtils.getInstance().getLoginHelper().logout(LoginActivity.this);
                    }
                }
        );
    }

    /**
     * Reuses one dialog. The message and listener are replaced on every call so the buttons act on
     * the latest type and code. It is shown only if not already visible, so a second call while it
     * is open just updates it.
     */
    public final void showForceOfflineDialog(int updateType, String code, String message) {
        if (forceOfflineDialog == null) {
            forceOfflineDialog = new ShowDialog.Builder(this)
                    .setTitle(getString(R.string.tip))
                    .setPositiveText(getString(R.string.apply_force_offline))
                    .setNegativeText(getString(R.string.exit_login))
                    .build();
        }

        forceOfflineDialog.setMessage(message);
        forceOfflineDialog.setOnListener(new ShowDialog.OnListener() {
            @Override
            public void onConfirm() {
                applyForceOffline(updateType, code);
            }

            @Override
            public void cancel() {
                LoginUtils.getInstance().getLoginHelper().logout(LoginActivity.this);
            }
        });
        if (!forceOfflineDialog.isShowing()) {
            forceOfflineDialog.show();
        }
    }
}
