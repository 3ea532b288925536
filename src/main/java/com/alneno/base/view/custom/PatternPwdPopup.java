/*
 * Centered popup that checks the user's login password. Tapping confirm with non-empty text sends
 * two requests in a row: a GET to EncryptApi whose data is used as a salt, then a POST to
 * CheckPwdApi carrying that salt, the result of LatM's ep applied to salt plus password, and the
 * stored login token. A true result clears the failure count for the user's UID and calls
 * onSuccess. Any other result raises that count, and once it reaches MAX_FAIL_COUNT the popup
 * closes and calls onFail; below the limit it only shows an error toast. The count is kept by
 * PatternCipherUtil per UID, not by this popup.
 */
package com.alneno.base.view.custom;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.doo.lat.LatM;
import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.R;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.CheckPwdApi;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.utils.PatternCipherUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;

/**
 * 手势密码多次错误后，用登录密码验证身份；连续输错 {@link #MAX_FAIL_COUNT} 次回调 onFail
 */
public class PatternPwdPopup extends CenterPopupView {

    /**
     * The limit is compared with the count stored for the UID, so failures already recorded under
     * that UID before this popup opened also count toward it.
     */
    public static final int MAX_FAIL_COUNT = 5;

    private final FragmentActivity activity;
    private PwdValidCallback pwdValidCallback;
    private EditTextShowAndHideBtn pwdEdt;

    public PatternPwdPopup(@NonNull FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_pattern_pwd_base;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // pwdEdt is only assigned here, so verify can only be reached after the popup's onCreate
        // has run.
        pwdEdt = findViewById(R.id.pop_pattern_pwd_edt);
        findViewById(R.id.pop_primary_cancel_tv).setOnClickListener(v -> {
            dismiss();
            if (pwdValidCallback != null) {
                pwdValidCallback.onCancel();
            }
        });
        findViewById(R.id.pop_primary_confirm_tv).setOnClickListener(v -> {
            String pwd = pwdEdt.getPassword();
            // Empty input is ignored without any message and without touching the failure count.
            if (TextUtils.isEmpty(pwd)) {
                return;
            }
            verify(pwd);
        });
    }

    private String userUid() {
        LoginModel model = SpManager.getInstance().getLoginModel();
        // Returns "" when no login model is stored.
        return model == null ? "" : model.getUserUID();
    }

    private void verify(String pwd) {
        HttpEngine.get(activity, new EncryptApi(), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> data) {
                // The salt arrives in the first response and is passed straight into the second
                // request, which fixes the order of the two calls.
                checkPwd(pwd, data.getData());
            }
        });
    }

    private void checkPwd(String pwd, String salt) {
        LoginModel model = SpManager.getInstance().getLoginModel();
        CheckPwdApi api = new CheckPwdApi()
                .setSalt(salt)
                .setPassword(LatM.getInstance().ep(activity, salt + pwd))
                .setToken(model == null ? "" : model.getToken());
        HttpEngine.post(activity, api, new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<Boolean> data) {
                String uid = userUid();
                // A null result is counted as a wrong password, the same as false.
                if (data.getData() != null && data.getData()) {
                    PatternCipherUtil.clearFailCount(uid);
                    // The popup is dismissed before the callback runs, so the callback can open
                    // other UI without this popup still on top.
                    dismiss();
                    if (pwdValidCallback != null) {
                        pwdValidCallback.onSuccess();
                    }
                    return;
                }
                PatternCipherUtil.incrementFailCount(uid);
                if (PatternCipherUtil.getFailCount(uid) >= MAX_FAIL_COUNT) {
                    dismiss();
                    if (pwdValidCallback != null) {
                        pwdValidCallback.onFail();
                    }
                } else {
                    ToastUtil.showRes(R.string.base_pwd_error);
                }
            }

            @Override
            public void onFail(Exception e) {
                // Network errors go to the shared handler and leave the failure count unchanged.
                HttpExceptionHandler.handle(e);
            }
        });
    }

    public void setPwdValidCallback(PwdValidCallback pwdValidCallback) {
        this.pwdValidCallback = pwdValidCallback;
    }

    public interface PwdValidCallback {
        void onSuccess();

        void onFail();

        void onCancel();
    }
}
