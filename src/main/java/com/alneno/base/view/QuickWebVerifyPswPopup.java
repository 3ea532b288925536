/*
 * Shows a centered popup that asks for a password and checks it against the server for the
 * quick-web entry given at construction. Tapping confirm runs verifyPsw, which rejects empty input
 * and then calls requestVerify to post the entry's qaUuid and the password. While the request
 * runs, a loading dialog is shown on the host activity. If the server returns detail data, the
 * popup closes and passes that returned entity to the listener; otherwise it shows an error toast
 * and stays open. The listener must be set before confirming to receive the result.
 */
package com.alneno.base.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.R;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.QuickWebGetDetailApi;
import com.alneno.base.quickweb.QuickWebEntity;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

public class QuickWebVerifyPswPopup extends CenterPopupView {

    public EditText passwordEdit;
    public View cancelView;
    public View sureView;

    public OnVerifyListener verifyListener;

    public QuickWebEntity entity;

    public QuickWebVerifyPswPopup(Context context, QuickWebEntity entity) {
        super(context);
        this.entity = entity;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_quick_web_verify_psw;
    }

    /**
     * The keyboard is hidden first so the toast or loading dialog is not covered; empty input
     * stops here and no request is sent.
     */
    public final void verifyPsw(){
        KeyboardUtils.hideSoftInput(this);
        String psw = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(psw)){
            ToastUtil.showUpperToast(R.string.pop_quick_web_manager_set_toast_psw_empty);
            return;
        }
        //校验
        requestVerify(psw);
    }

    public final void requestVerify(String psw) {
        showLoading();
        // A null entity sends a null qaUuid. Every branch below hides the loading dialog that
        // showLoading opened.
        HttpEngine.postRequest(this, new QuickWebGetDetailApi().setQaUuid(entity != null ? entity.getQaUuid() : null).setPassword(psw), new SimpleHttpCallback<HttpData<QuickWebEntity>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData result) {
                // Non-null data means the password was accepted. The popup is dismissed before the
                // listener runs, and the listener gets the server's entity, not the constructor's.
                if (result.getData() != null) {
                    hideDialog();
                    QuickWebVerifyPswPopup.this.dismiss();
                    //校验通过
                    if (verifyListener != null) {
                        verifyListener.onVerified((QuickWebEntity) result.getData());
                    }
                } else {
                    // A null payload is treated as a wrong password, and the popup stays open so
                    // the user can retry.
                    hideDialog();
                    ToastUtil.showUpperToast(R.string.business_code_40019);
                }
            }
            @Override
            public void onFail(Exception e) {
                hideDialog();
                HttpExceptionHandler.showError(e);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        passwordEdit = findViewById(R.id.pop_content_edt);
        cancelView = findViewById(R.id.pop_cancel_tv);
        sureView = findViewById(R.id.pop_sure_tv);
        // The filter and watcher are attached here because the views exist only after the layout
        // is inflated in onCreate.
        passwordEdit.setFilters(new InputFilter[]{new SpaceInputFilter()});
        passwordEdit.addTextChangedListener(new NoEmptyTextWatcher(passwordEdit));
        // Debouncing ignores rapid repeat taps, so one confirm sends a single verification
        // request.
        ClickUtils.applySingleDebouncing(cancelView, v -> dismiss());
        ClickUtils.applySingleDebouncing(sureView, v -> verifyPsw());
    }

    private void showLoading() {
        // The loading dialog appears only when the host is a BaseActivity; with any other host
        // this does nothing, and so does hideDialog.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog("");
        }
    }

    private void hideDialog() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideDialog();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Also runs on cancel or outside dismissal, so the keyboard never outlives the popup.
        KeyboardUtils.hideSoftInput(this);
    }

    public interface OnVerifyListener{
        void onVerified(QuickWebEntity entity);
    }

    public void setOnVerifyListener(OnVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }
}
