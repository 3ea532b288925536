/*
 * A privacy screen whose single switch controls whether the user's offline status is shown.
 * initView first paints the switch from the cached user info, then fetches the server copy; if the
 * values differ, it saves the server value to the cache and updates the switch. Toggling posts the
 * new value. On success the new value is written to the cache. On failure the switch is reverted
 * while its listener is detached, so the revert does not post again.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.SpManager;
import com.alneno.base.view.custom.button.SwitchButton;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.ShowOffLineStatusApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityPrivacySettingBinding;

public class PrivacySettingActivity extends BaseActivity<ActivityPrivacySettingBinding> {

    /**
     * Launches with no extras; everything shown comes from SpManager and the server.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PrivacySettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_privacy_setting_title));
        UserInfoApi.UserInfo userDto = SpManager.getInstance().getUserInfo();
        int showOffLineStatus = userDto.getShowOfflineStatus();
        // Only the value 1 turns the switch on; any other value shows it off.
        mBinding.mineOnlineSwitch.setChecked(showOffLineStatus == 1);
        HttpEngine.postRequest(this, new UserInfoApi().setUserUid(userDto.getUserUid()), new SimpleHttpCallback<HttpData<UserInfoApi.UserInfo>>(new HttpListener<>()) {
            // On failure the cached value stays on the switch, with no error shown.
            @Override
            public void onFail(Exception exception) {

            }

            @Override
            public void onSucceed(HttpData<UserInfoApi.UserInfo> data) {
                int showOfflineStatus = data.getData().getShowOfflineStatus();
                // Compares against the cached value captured before the request. Cache and switch
                // are touched only when the server holds a different value.
                if (showOffLineStatus != showOfflineStatus) {
                    userDto.setShowOfflineStatus(showOfflineStatus);
                    SpManager.getInstance().saveUserInfo(userDto);
                    mBinding.mineOnlineSwitch.setChecked(showOfflineStatus == 1);
                }
            }
        });
    }

    @Override
    public void onEvent() {
        bindSwitchListener();
    }

    /**
     * Fires for every checked change while bound, programmatic ones included, and each one posts
     * to the server.
     */
    public final void onSwitchChanged(SwitchButton switchButton, boolean checked) {
        submitOfflineStatus(checked);
    }

    /**
     * Paired with bindSwitchListener around programmatic setChecked calls, to keep them from
     * reaching submitOfflineStatus.
     */
    public final void clearSwitchListener() {
        mBinding.mineOnlineSwitch.setOnCheckedChangeListener(null);
    }

    public final void bindSwitchListener() {
        mBinding.mineOnlineSwitch.setOnCheckedChangeListener(this::onSwitchChanged);
    }

    /**
     * Maps true to 1 and false to 0. The uid comes from the login model rather than the cached
     * user info.
     */
    public final void submitOfflineStatus(boolean checked) {
        ShowOffLineStatusApi api = new ShowOffLineStatusApi();
        api.setUserUid(SpManager.getInstance().getLoginModel().getUserUID());
        api.setShowOfflineStatus(checked ? 1 : 0);

        HttpEngine.postRequest(this, api, new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.showError(e);
                clearSwitchListener();
                // For example, the user turns the switch on, the request fails, and the switch
                // goes back off without a second request, because the listener is detached first.
                mBinding.mineOnlineSwitch.setChecked(!checked);
                bindSwitchListener();
            }

            @Override
            public void onSucceed(HttpData<Boolean> data) {
                // The cache is re-read and updated only after the server accepts the change; the
                // Boolean body is not inspected.
                UserInfoApi.UserInfo userDto = SpManager.getInstance().getUserInfo();
                userDto.setShowOfflineStatus(checked ? 1 : 0);
                SpManager.getInstance().saveUserInfo(userDto);
            }
        });
    }
}
