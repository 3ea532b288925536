/*
 * Dialog for creating or editing one quick-web shortcut with a name, an address and an optional
 * password. onCreate fills the fields from the entity given to the constructor, or leaves them
 * blank when it is null, and that same entity decides both the title and whether a create or an
 * update request is sent. save() validates the input and posts one request. On success the popup
 * closes and hands an entity to the save listener. The password box switches the password field's
 * visibility at start and on every later change.
 */
package com.alneno.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alneno.base.R;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.QuickWebCreateApi;
import com.alneno.base.http.api.QuickWebUpdateApi;
import com.alneno.base.quickweb.QuickWebEntity;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.hjq.http.config.IRequestApi;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 新增/编辑快捷应用 (My App shortcut: name, address, optional password); a null entity creates a new one.
 */
public class QuickWebSetPopup extends CenterPopupView {

    public interface OnSaveListener {
        void onSave(QuickWebEntity entity);
    }

    /**
     * Null means create mode. When non-null, its uuid keys the update request, and this same
     * object is changed and passed to the listener on success.
     */
    public final QuickWebEntity entity;
    public OnSaveListener saveListener;

    public TextView titleView;
    public EditText nameEdit;
    public EditText urlEdit;
    public CheckBox pwdOpenBox;
    public EditText pwdEdit;

    public QuickWebSetPopup(@NonNull Context context, QuickWebEntity entity) {
        super(context);
        this.entity = entity;
    }

    public void setOnSaveListener(OnSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_quick_web_set;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        titleView = findViewById(R.id.pop_quick_web_set_title);
        nameEdit = findViewById(R.id.pop_quick_web_set_name);
        urlEdit = findViewById(R.id.pop_quick_web_set_url);
        pwdOpenBox = findViewById(R.id.pop_quick_web_set_pwd_open);
        pwdEdit = findViewById(R.id.pop_quick_web_set_pwd);
        titleView.setText(entity == null ? R.string.start_quick_web_add_title : R.string.start_quick_web_edit_title);
        if (entity != null) {
            nameEdit.setText(entity.getQaName());
            urlEdit.setText(entity.getQaAppUrl());
            pwdOpenBox.setChecked(entity.isPwdOpen());
            pwdEdit.setText(entity.getQaPwd());
        }
        // Set once from the restored check state, because the listener below only fires on later
        // changes.
        pwdEdit.setVisibility(pwdOpenBox.isChecked() ? View.VISIBLE : View.GONE);
        pwdOpenBox.setOnCheckedChangeListener((button, checked) -> pwdEdit.setVisibility(checked ? View.VISIBLE : View.GONE));
        // Debounced so a quick double tap cannot send two save requests.
        ClickUtils.applySingleDebouncing(findViewById(R.id.pop_quick_web_set_cancel), v -> dismiss());
        ClickUtils.applySingleDebouncing(findViewById(R.id.pop_quick_web_set_save), v -> save());
    }

    /**
     * Stops at the first empty required value with a toast, otherwise sends exactly one request.
     * The name and address are trimmed but the password is taken as typed, so a password of only
     * spaces passes the empty check.
     */
    public final void save() {
        KeyboardUtils.hideSoftInput(this);
        String name = nameEdit.getText().toString().trim();
        String url = urlEdit.getText().toString().trim();
        boolean pwdOpen = pwdOpenBox.isChecked();
        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showUpperToast(R.string.start_quick_web_name_empty);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showUpperToast(R.string.start_quick_web_url_empty);
            return;
        }
        // The password only counts while the box is checked; an empty password with the box
        // unchecked is accepted.
        if (pwdOpen && TextUtils.isEmpty(pwd)) {
            ToastUtil.showUpperToast(R.string.pop_quick_web_manager_set_toast_psw_empty);
            return;
        }
        // Both requests send the flag as 1 or 0 and a null password when the box is off, so text
        // left in the hidden field is dropped. For example, unchecked with "abc" typed sends flag
        // 0 and no password.
        IRequestApi api = entity == null
                ? new QuickWebCreateApi().setQaName(name).setQaAppUrl(url).setQaPwdOpen(pwdOpen ? 1 : 0).setQaPwd(pwdOpen ? pwd : null)
                : new QuickWebUpdateApi().setQaUuid(entity.getQaUuid()).setQaName(name).setQaAppUrl(url)
                .setQaPwdOpen(pwdOpen ? 1 : 0).setQaPwd(pwdOpen ? pwd : null);
        showLoading();
        // Both callbacks hide the loading dialog first, so showLoading above is always balanced
        // whether the request succeeds or fails.
        HttpEngine.postRequest(this, api, new SimpleHttpCallback<HttpData<Object>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<Object> result) {
                hideLoading();
                // In edit mode the caller's own entity is changed in place, so anything holding it
                // sees the new name and address. In create mode a fresh entity receives them.
                QuickWebEntity saved = entity != null ? entity : new QuickWebEntity();
                saved.setQaName(name);
                saved.setQaAppUrl(url);
                // Dismissed before the listener runs, so the listener sees a closed popup.
                dismiss();
                if (saveListener != null) {
                    saveListener.onSave(saved);
                }
            }

            @Override
            public void onFail(Exception e) {
                hideLoading();
                HttpExceptionHandler.showError(e);
            }
        });
    }

    /**
     * The loading dialog only appears when hosted by a BaseActivity; hideLoading makes the same
     * check, so the pair stays balanced on other hosts.
     */
    private void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog("");
        }
    }

    private void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideDialog();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Hides the keyboard on every close, including cancel and outside taps, not only after a
        // save.
        KeyboardUtils.hideSoftInput(this);
    }
}
