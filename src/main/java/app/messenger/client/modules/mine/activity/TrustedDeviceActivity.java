/*
 * Shows one user's trusted devices and lets the user remove a device or clear its anomaly flag
 * after entering a password. initView sets up the list and calls loadDeviceList, which posts
 * TrustedDeviceListApi and then either fills the adapter or shows the error panel; onResume
 * reloads only after a first load has succeeded. A device action runs through a confirm popup,
 * then a PasswordInputPopup, then clearAnomaly or revokeDevice. Each of those two fetches a key
 * with EncryptApi, passes key plus password to LatM's ep, posts the result and reloads the list on
 * success. The loading and submitting flags drop new calls while a list request or a change
 * request is still running.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.doo.lat.LatM;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.owen.im.OIM;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;

import java.util.ArrayList;
import java.util.List;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter.TrustedDeviceAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.ClearAnomalyApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.RevokeDeviceApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.TrustedDeviceListApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityTrustedDeviceBinding;

public class TrustedDeviceActivity extends BaseActivity<ActivityTrustedDeviceBinding> {

    /**
     * Starts the screen for userId. The extra key is built by the same scramble expression that
     * initView reads with, so the two expressions must be changed together.
     */
    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, TrustedDeviceActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), userId);
        context.startActivity(intent);
    }

    /**
     * Account whose devices are listed. It is sent as the user uid in the list, clear and revoke
     * requests, and is null if the activity was started without the extra.
     */
    public String userId;
    public TrustedDeviceAdapter adapter;
    /**
     * True while a list request is outstanding. loadDeviceList returns at once while it is set, so
     * pull-to-refresh, the reload button and onResume cannot stack requests.
     */
    public boolean loading = false;
    /**
     * True from the start of clearAnomaly or revokeDevice until that request's last callback.
     * Every exit path resets it; if one did not, all later change requests would be ignored
     * silently.
     */
    public boolean submitting = false;
    /**
     * Set after the first successful list load and never cleared. onResume reloads only when it is
     * set, and showError keeps the list visible when it is set.
     */
    public boolean loaded = false;

    @Override
    public void initView() {
        userId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        setTitle(getString(R.string.mine_trusted_device_title));
        adapter = new TrustedDeviceAdapter(R.layout.item_trusted_device);
        // showRemoveConfirm compares device uuids against this same OIM user id and refuses to
        // remove the entry that matches.
        adapter.setCurrentDeviceId(OIM.getInstance().getUserId());
        mBinding.deviceListRv.setLayoutManager(new LinearLayoutManager(this));
        mBinding.deviceListRv.setAdapter(adapter);
        // onSucceed always hands setList a non-null list, using a new empty list for a null or
        // empty result, so the adapter has a list to show this layout over.
        adapter.setEmptyView(R.layout.layout_trusted_device_empty);
        adapter.setOnDeviceActionListener(new TrustedDeviceAdapter.OnDeviceActionListener() {
            @Override
            public void onDeviceRemove(TrustedDeviceListApi.DeviceInfo deviceInfo) {
                showRemoveConfirm(deviceInfo);
            }

            @Override
            public void onAnomalyClear(TrustedDeviceListApi.DeviceInfo deviceInfo) {
                showClearAnomalyConfirm(deviceInfo);
            }
        });
        mBinding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        // A pull gesture calls loadDeviceList while swipeRefresh is already refreshing, so no
        // loading dialog opens. If a request is already running the call returns early, and the
        // spinner is stopped by that earlier request's callback.
        mBinding.swipeRefresh.setOnRefreshListener(this::loadDeviceList);
        mBinding.btnReload.setOnClickListener(this::onReloadClicked);
        loadDeviceList();
    }

    public final void loadDeviceList() {
        if (loading) {
            return;
        }
        loading = true;
        // The dialog is shown only for loads that have no refresh spinner, such as the first load,
        // the reload button and onResume, so the user never sees both indicators at once.
        if (!mBinding.swipeRefresh.isRefreshing()) {
            showLoadingDialog("");
        }
        HttpEngine.postRequest(this, new TrustedDeviceListApi()
                        .setUserUid(userId),
                new SimpleHttpCallback<HttpData<List<TrustedDeviceListApi.DeviceInfo>>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<List<TrustedDeviceListApi.DeviceInfo>> result) {
                        // Both callbacks clear loading first, so a refresh started from later code
                        // in this callback is not dropped by the guard.
                        loading = false;
                        loaded = true;
                        TrustedDeviceActivity.this.hideDialog();
                        mBinding.swipeRefresh.setRefreshing(false);
                        // Hides the error panel left by an earlier failed load before the new data
                        // is shown.
                        showContent();
                        List<TrustedDeviceListApi.DeviceInfo> list = result.getData();
                        if (list == null || list.isEmpty()) {
                            adapter.setList(new ArrayList<>());
                        } else {
                            adapter.setList(list);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // loaded is left as it was, so a failed refresh after a good load keeps
                        // the old list visible behind the error panel.
                        loading = false;
                        TrustedDeviceActivity.this.hideDialog();
                        mBinding.swipeRefresh.setRefreshing(false);
                        showError(getErrorMessage(e));
                    }
                });
    }

    /**
     * Devices with no uuid or type are ignored, because both values go into the request. Devices
     * whose anomaly flag is not set are also ignored. Confirming opens the password popup in clear
     * mode.
     */
    public final void showClearAnomalyConfirm(TrustedDeviceListApi.DeviceInfo deviceInfo) {
        if (deviceInfo == null
                || TextUtils.isEmpty(deviceInfo.getDeviceUuid())
                || TextUtils.isEmpty(deviceInfo.getDeviceType())) {
            return;
        }
        if (!deviceInfo.isAnomalyFlag()) {
            return;
        }
        CustomRightPrimaryPopup popupView = new CustomRightPrimaryPopup(this,
                getString(R.string.chat_cancel),
                getString(R.string.chat_sure),
                getString(R.string.mine_trusted_clear_anomaly_confirm_title),
                getString(R.string.mine_trusted_clear_anomaly_desc));
        popupView.setOnConfirmClickListener(() -> onClearAnomalyConfirmed(deviceInfo));
        new XPopup.Builder(this)
                .isDarkTheme(mCurrentIsNightMod)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(popupView)
                .show();
    }

    public final void showRemoveConfirm(TrustedDeviceListApi.DeviceInfo deviceInfo) {
        if (deviceInfo == null
                || TextUtils.isEmpty(deviceInfo.getDeviceUuid())
                || TextUtils.isEmpty(deviceInfo.getDeviceType())) {
            return;
        }
        // No confirm is shown for a device whose uuid equals the current OIM user id, which leaves
        // that entry without a working remove action.
        if (TextUtils.equals(deviceInfo.getDeviceUuid(), OIM.getInstance().getUserId())) {
            return;
        }
        CustomRightPrimaryPopup popupView = new CustomRightPrimaryPopup(this,
                getString(R.string.chat_cancel),
                getString(R.string.mine_trusted_confirm_remove),
                getString(R.string.mine_trusted_remove_device_title),
                getString(R.string.mine_trusted_remove_device_desc));
        popupView.setOnConfirmClickListener(() -> onRemoveConfirmed(deviceInfo));
        new XPopup.Builder(this)
                .isDarkTheme(mCurrentIsNightMod)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(popupView)
                .show();
    }

    public final void onRemoveConfirmed(TrustedDeviceListApi.DeviceInfo deviceInfo) {
        showRemovePasswordPopup(deviceInfo);
    }

    public final void onClearAnomalyConfirmed(TrustedDeviceListApi.DeviceInfo deviceInfo) {
        showClearAnomalyPasswordPopup(deviceInfo);
    }

    /**
     * Passes true for the mode flag, and PasswordInputPopup's sure button maps true to
     * clearAnomaly.
     */
    public final void showClearAnomalyPasswordPopup(TrustedDeviceListApi.DeviceInfo deviceInfo) {
        PasswordInputPopup passwordPopup = new PasswordInputPopup(this,
                getString(R.string.mine_trusted_clear_anomaly_confirm_title),
                getString(R.string.mine_trusted_input_password_desc),
                deviceInfo,
                true);
        new XPopup.Builder(this)
                .isDarkTheme(mCurrentIsNightMod)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(passwordPopup)
                .show();
    }

    /**
     * Passes false for the mode flag, which the popup's sure button maps to revokeDevice.
     */
    public final void showRemovePasswordPopup(TrustedDeviceListApi.DeviceInfo deviceInfo) {
        PasswordInputPopup passwordPopup = new PasswordInputPopup(this,
                getString(R.string.mine_trusted_remove_device_title),
                getString(R.string.mine_trusted_input_password_desc),
                deviceInfo,
                false);
        new XPopup.Builder(this)
                .isDarkTheme(mCurrentIsNightMod)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(passwordPopup)
                .show();
    }

    /**
     * Works in three asynchronous steps: a GET of EncryptApi for a key, ep on key plus password,
     * then a post of ClearAnomalyApi carrying the uuid, the type, the ep result and the same key.
     * Rejected calls return before submitting is set, so they change no state.
     */
    public final void clearAnomaly(TrustedDeviceListApi.DeviceInfo deviceInfo, String password) {
        if (submitting || deviceInfo == null
                || TextUtils.isEmpty(deviceInfo.getDeviceUuid())
                || TextUtils.isEmpty(deviceInfo.getDeviceType())) {
            return;
        }
        submitting = true;
        showLoadingDialog("");
        HttpEngine.requestGet(this, new EncryptApi(),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<String> encryptKeyData) {
                        String encryptKey = encryptKeyData.getData();
                        // An empty key ends the flow here. submitting and the dialog have to be
                        // reset by hand on each early exit, because no later callback will run.
                        if (TextUtils.isEmpty(encryptKey)) {
                            submitting = false;
                            TrustedDeviceActivity.this.hideDialog();
                            ToastUtil.showUpperToast(TrustedDeviceActivity.this.getString(R.string.mine_trusted_get_key_failed));
                            return;
                        }
                        // The key comes first in the input. For key "k1" and password "pw", ep
                        // receives "k1pw". The same key is then sent beside the result.
                        String encryptPassword = LatM.getInstance().ep(TrustedDeviceActivity.this,
                                encryptKey + password);
                        // An empty ep result is treated as a failure of this action, not of key
                        // fetching, so the toast names the clear operation.
                        if (TextUtils.isEmpty(encryptPassword)) {
                            submitting = false;
                            TrustedDeviceActivity.this.hideDialog();
                            ToastUtil.showUpperToast(TrustedDeviceActivity.this.getString(R.string.mine_trusted_clear_anomaly_failed));
                            return;
                        }
                        ClearAnomalyApi api = new ClearAnomalyApi()
                                .setUserUid(userId)
                                .setDeviceUuid(deviceInfo.getDeviceUuid())
                                .setDeviceType(deviceInfo.getDeviceType())
                                .setPasswd(encryptPassword)
                                .setEncryptKey(encryptKey);
                        HttpEngine.postRequest(TrustedDeviceActivity.this, api,
                                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                                    @Override
                                    public void onSucceed(HttpData<Boolean> result) {
                                        // submitting is reset before loadDeviceList runs, so the
                                        // refreshed list can be acted on as soon as it arrives.
                                        submitting = false;
                                        TrustedDeviceActivity.this.hideDialog();
                                        ToastUtil.showUpperToast(TrustedDeviceActivity.this.getString(R.string.mine_trusted_clear_anomaly_success));
                                        // Reloads the list so the cleared flag shows up. If a list
                                        // request is already running, this call is skipped by the
                                        // loading guard.
                                        loadDeviceList();
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        submitting = false;
                                        TrustedDeviceActivity.this.hideDialog();
                                        ToastUtil.showUpperToast(getErrorMessage(e));
                                    }
                                });
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The key request itself failed. The toast uses getErrorMessage, so a
                        // server message in the response takes priority.
                        submitting = false;
                        TrustedDeviceActivity.this.hideDialog();
                        ToastUtil.showUpperToast(getErrorMessage(e));
                    }
                });
    }

    /**
     * Same three-step flow as clearAnomaly, but it posts RevokeDeviceApi and uses the
     * remove-specific failure and success strings. Changes to the key or ep handling usually need
     * to be made in both methods.
     */
    public final void revokeDevice(TrustedDeviceListApi.DeviceInfo deviceInfo, String password) {
        if (submitting || deviceInfo == null
                || TextUtils.isEmpty(deviceInfo.getDeviceUuid())
                || TextUtils.isEmpty(deviceInfo.getDeviceType())) {
            return;
        }
        submitting = true;
        showLoadingDialog("");
        HttpEngine.requestGet(this, new EncryptApi(),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<String> encryptKeyData) {
                        String encryptKey = encryptKeyData.getData();
                        if (TextUtils.isEmpty(encryptKey)) {
                            submitting = false;
                            TrustedDeviceActivity.this.hideDialog();
                            ToastUtil.showUpperToast(TrustedDeviceActivity.this.getString(R.string.mine_trusted_get_key_failed));
                            return;
                        }
                        String encryptPassword = LatM.getInstance().ep(TrustedDeviceActivity.this,
                                encryptKey + password);
                        // An empty ep result aborts before any revoke request is sent. The state
                        // is reset here as in the empty-key branch.
                        if (TextUtils.isEmpty(encryptPassword)) {
                            submitting = false;
                            TrustedDeviceActivity.this.hideDialog();
                            ToastUtil.showUpperToast(TrustedDeviceActivity.this.getString(R.string.mine_trusted_remove_device_failed));
                            return;
                        }
                        RevokeDeviceApi api = new RevokeDeviceApi()
                                .setUserUid(userId)
                                .setDeviceUuid(deviceInfo.getDeviceUuid())
                                .setDeviceType(deviceInfo.getDeviceType())
                                .setPasswd(encryptPassword)
                                .setEncryptKey(encryptKey);
                        HttpEngine.postRequest(TrustedDeviceActivity.this, api,
                                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                                    @Override
                                    public void onSucceed(HttpData<Boolean> result) {
                                        submitting = false;
                                        TrustedDeviceActivity.this.hideDialog();
                                        ToastUtil.showUpperToast(TrustedDeviceActivity.this.getString(R.string.mine_trusted_remove_device_success));
                                        // Reloads so the revoked device drops out of the list,
                                        // subject to the loading guard.
                                        loadDeviceList();
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        submitting = false;
                                        TrustedDeviceActivity.this.hideDialog();
                                        ToastUtil.showUpperToast(getErrorMessage(e));
                                    }
                                });
                    }

                    @Override
                    public void onFail(Exception e) {
                        submitting = false;
                        TrustedDeviceActivity.this.hideDialog();
                        ToastUtil.showUpperToast(getErrorMessage(e));
                    }
                });
    }

    /**
     * Picks the text in this order: the message in a ResultException's HttpData, then the
     * exception's own message, then the load-failed string. A ResultException with an empty server
     * message and exception message "timeout" yields "timeout". This is used for list, key and
     * change failures alike.
     */
    public final String getErrorMessage(Exception e) {
        if (e instanceof ResultException) {
            HttpData httpData = ((ResultException) e).getHttpData();
            if (httpData != null && !TextUtils.isEmpty(httpData.getMessage())) {
                return httpData.getMessage();
            }
        }
        if (!TextUtils.isEmpty(e.getMessage())) {
            return e.getMessage();
        }
        return getString(R.string.mine_trusted_load_failed);
    }

    public final void showContent() {
        mBinding.errorContainer.setVisibility(View.GONE);
        mBinding.swipeRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * The error panel always appears. The list is hidden only before the first successful load, so
     * later failures show the panel next to the stale list.
     */
    public final void showError(String errorMessage) {
        mBinding.errorContainer.setVisibility(View.VISIBLE);
        mBinding.tvErrorMessage.setText(errorMessage);
        if (!loaded) {
            mBinding.swipeRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * On the first resume, loaded is normally still false, so the request from initView is not
     * doubled. Later resumes, such as after returning from another screen, refresh the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loaded) {
            loadDeviceList();
        }
    }

    @Override
    public void onEvent() {
        // The toolbar back arrow finishes the activity. No result is returned to the caller.
        click(mIvLeftBack, this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    public final void onReloadClicked(View view) {
        loadDeviceList();
    }

    /**
     * An inner, non-static class, so the sure button can call the enclosing activity's
     * clearAnomaly and revokeDevice, and those share its submitting flag.
     */
    public class PasswordInputPopup extends CenterPopupView {
        public final String title;
        public final String content;
        public final TrustedDeviceListApi.DeviceInfo deviceInfo;
        /**
         * true routes the entered password to clearAnomaly and false routes it to revokeDevice.
         */
        public final boolean isRemoveMode;
        public EditText passwordInput;

        public PasswordInputPopup(Context context, String title, String content,
                                  TrustedDeviceListApi.DeviceInfo deviceInfo, boolean isRemoveMode) {
            super(context);
            this.title = title;
            this.content = content;
            this.deviceInfo = deviceInfo;
            this.isRemoveMode = isRemoveMode;
        }

        @Override
        public int getImplLayoutId() {
            return R.layout.dialog_password_input;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Replaces the popup options set by the builder
            popupInfo = new PopupInfo();
            // Because popupInfo is a new instance, these two flags are what remain set. Outside
            // taps and the back key do not close the popup, so only cancel or a valid sure closes
            // it.
            popupInfo.isDismissOnTouchOutside = popupInfo.isDismissOnBackPressed = Boolean.FALSE;
            TextView titleView = findViewById(R.id.pop_title);
            TextView contentView = findViewById(R.id.pop_content_tv);
            passwordInput = findViewById(R.id.et_password);
            TextView cancelView = findViewById(R.id.pop_cancel_tv);
            TextView sureView = findViewById(R.id.pop_sure_tv);
            titleView.setText(title);
            contentView.setText(content);
            cancelView.setOnClickListener(v -> dismiss());
            sureView.setOnClickListener(v -> {
                // The password is trimmed, so an input of only spaces counts as empty. In that
                // case a toast is shown and the popup stays open for another try.
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showUpperToast(TrustedDeviceActivity.this.getString(R.string.mine_trusted_input_password_empty));
                    return;
                }
                // The popup is dismissed before the request starts, so a failed request ends with
                // a toast and the flow must start again from the device list.
                dismiss();
                if (isRemoveMode) {
                    clearAnomaly(deviceInfo, password);
                } else {
                    revokeDevice(deviceInfo, password);
                }
            });
        }
    }
}
