/*
 * Shows a dialog where the user types a text captcha fetched from the server, and checks the entry
 * locally before reporting it. Each call to show() and each tap on the captcha image or the change
 * link posts CreateTextVerCodeApi with the stored account and codeType. The reply is kept in
 * captchaCode and drawn into captchaView on the UI thread of the owning Activity, or of the owning
 * Fragment's Activity. The confirm handler compares the typed text to captchaCode ignoring case. A
 * match goes to the OnListener, while a mismatch clears the input and fetches a fresh captcha.
 */
package com.alneno.login.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.drasano.Logger;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.BaseDialog;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.login.R;
import com.alneno.login.http.CreateTextVerCodeApi;
import com.alneno.login.view.CaptchaView;

public class CodeDialog extends BaseDialog {

    public EditText codeInput;
    public CaptchaView captchaView;
    public TextView changeCodeView;
    public TextView cancelView;
    public TextView sureView;
    public OnListener listener;
    /**
     * Holds the last captcha text from the server and is null until the first reply; since
     * equalsIgnoreCase(null) is false, every entry fails until a reply arrives.
     */
    public String captchaCode;
    /**
     * Scopes the HTTP request and decides which Activity's UI thread the captcha is drawn on.
     */
    public LifecycleOwner lifecycleOwner;
    public String account;
    public int codeType;


    /**
     * The three values are only stored here and are read at each captcha request; nothing is
     * fetched until show().
     */
    public CodeDialog(Context context, String account, LifecycleOwner lifecycleOwner, int codeType) {
        super(context);
        this.account = account;
        this.lifecycleOwner = lifecycleOwner;
        this.codeType = codeType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_code;
    }

    @Override
    public void initViews() {
        codeInput = findViewById(R.id.etCode);
        captchaView = findViewById(R.id.imCode);
        changeCodeView = findViewById(R.id.changeCode);
        cancelView = findViewById(R.id.cancel);
        sureView = findViewById(R.id.sure);
        ClickUtils.applySingleDebouncing(changeCodeView, this::onChangeCodeClick);
        ClickUtils.applySingleDebouncing(captchaView, this::onCaptchaClick);

        cancelView.setOnClickListener(v -> onCancelClick(v));
        // Confirm is debounced to 500 ms, so a double tap cannot run the check twice or start two
        // refreshes; cancel has no debouncing.
        ClickUtils.applySingleDebouncing(sureView, 500L, v -> onSureClick(v));
    }

    private void onChangeCodeClick(View view) {
        requestCaptchaCode();
    }

    private void onCaptchaClick(View view) {
        requestCaptchaCode();
    }

    public final void requestCaptchaCode() {
        CreateTextVerCodeApi createTextVerCodeApi = new CreateTextVerCodeApi().setCodeType(codeType).setAccount(account);

        HttpEngine.postRequest(lifecycleOwner, createTextVerCodeApi, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> data) {
                if (lifecycleOwner == null) {
                    return;
                }
                // Skip the update when the owning screen is already gone
                if (lifecycleOwner instanceof Fragment && isFragmentGone((Fragment) (lifecycleOwner))) {
                    return;
                }
                if (lifecycleOwner instanceof Activity && isActivityGone((Activity) (lifecycleOwner))) {
                    return;
                }

                captchaCode = data.getData();
                // If the owner is neither an Activity nor a Fragment, captchaCode is still updated
                // but captchaView keeps its previous text.
                if (lifecycleOwner instanceof Activity) {
                    ((Activity) (lifecycleOwner)).runOnUiThread(() -> applyCaptchaText());
                } else if (lifecycleOwner instanceof Fragment) {
                    Fragment fragment = (Fragment) (lifecycleOwner);
                    // A Fragment with no Activity at this point gets no view update, though
                    // captchaCode already holds the new value.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(() -> applyCaptchaText());
                    }
                }
            }

            private void applyCaptchaText() {
                try {
                    if (captchaView != null) {
                        captchaView.setCaptchaText(captchaCode);
                    }
                } catch (Exception e) {
                    Logger.i(StringScrambler.scramble("").intern() + e.getLocalizedMessage());
                }
            }
        });
    }

    public final boolean isFragmentGone(Fragment fragment) {
        // Any one of these states drops the captcha update in onSucceed, so views of a screen on
        // its way out are not touched.
        if (fragment == null || fragment.isRemoving() || fragment.isDetached() || !fragment.isAdded()) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isActivityGone(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }

    public final void onCancelClick(View view) {
        // The dialog is dismissed before onCancel runs, so the listener sees it already closed.
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public final void onSureClick(View view) {
        String code = codeInput.getText().toString().trim();
        // The input was trimmed above, so whitespace-only entries also get the empty-code message.
        if (StringUtils.isTrimEmpty(code)) {
            ToastUtil.showUpperToast(StringUtils.getString(R.string.code_empty));
            return;
        }

        // A wrong code clears the input and fetches a new captcha
        if (!code.equalsIgnoreCase(captchaCode)) {
            ToastUtil.showUpperToast(StringUtils.getString(R.string.code_error));
            codeInput.setText("");
            requestCaptchaCode();
            return;
        }

        // With no listener set, a correct code leaves the dialog open and nothing is reported.
        if (listener != null) {
            dismiss();
            listener.onConfirm(code);
        }
    }

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }


    public interface OnListener {
        void onConfirm(String code);

        void onCancel();
    }


    @Override
    public void show() {
        // The dialog is shown before the request is made, so captchaView shows whatever it held
        // until the reply is applied.
        super.show();
        requestCaptchaCode();
    }

    public void setAccount(String account) {
        this.account = account;
    }

}
