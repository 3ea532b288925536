/*
 * Security settings screen with entries for changing the password, the pattern lock, the device
 * security code and trusted devices. The userUid from the launch intent drives the local pattern
 * check and the user info request. loadUserInfo refreshes the device security flag and copies
 * profile fields into the saved preferences, the JIMSdk current user, the OIM user config and the
 * saved login model. All result launchers are registered while the object is constructed, because
 * AndroidX requires registration before the activity starts. Results from the pattern and device
 * screens either recheck local state or reload from the server.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.owen.im.OIM;
import com.owen.im.internal.connect.UserConfig;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.activity.PatternLockActivity;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.http.api.UserPswExistApi;
import com.alneno.base.utils.PatternCipherUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.jetim.JIMSdk;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivitySecuritySettingBinding;

public class SecurityActivity extends BaseActivity<ActivitySecuritySettingBinding> {

    /**
     * The uid is stored under the same extra key that initView reads back with the identical call.
     */
    public static void start(Context context, String userUid) {
        Intent starter = new Intent(context, SecurityActivity.class);
        starter.putExtra(StringScrambler.scramble("").intern(), userUid);
        context.startActivity(starter);
    }

    public String userUid;
    public ActivityResultLauncher patternLockLauncher;
    /**
     * Comes from local pattern storage only, never from the server response.
     */
    public boolean patternLockEnabled;
    /**
     * Comes from the server through loadUserInfo; it stays false until the first successful load.
     */
    public boolean hasSecurityCode;
    /**
     * The device security code screen returns here; a RESULT_OK reloads user info so that
     * hasSecurityCode and its label update.
     */
    public final ActivityResultLauncher deviceSecurityCodeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onDeviceSecurityResult);
    public final ActivityResultLauncher closeDeviceSecurityCodeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onCloseDeviceSecurityResult);

    private void onDeviceSecurityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            loadUserInfo();
        }
    }

    /**
     * Closing the code returns here and reloads on RESULT_OK, which turns the label to closed once
     * the server reports no code.
     */
    private void onCloseDeviceSecurityResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            loadUserInfo();
        }
    }

    @Override
    public void initView() {
        userUid = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        setTitle(getString(R.string.mine_security_setting_title));
        // Pattern state is checked per user, so the same device can show different states for
        // different uids.
        patternLockEnabled = PatternCipherUtil.hasPattern(userUid);
        mBinding.patternLockStatusTv.setText(getString(patternLockEnabled
                ? R.string.mine_pattern_lock_open
                : R.string.mine_pattern_lock_close));
        loadUserInfo();
    }

    @Override
    public void onEvent() {
        // The back arrow just finishes; no result is returned to the caller.
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.securitySettingModifyTv, this::onModifyClick);
        click(mBinding.patternLockLl, this::onPatternLockClick);
        click(mBinding.deviceSecurityLl, this::onDeviceSecurityClick);
        click(mBinding.trustedDeviceLl, this::onTrustedDeviceClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onModifyClick(View view) {
        modifyPassword();
    }

    private void onPatternLockClick(View view) {
        // With a pattern already set, a menu offers the choices. Otherwise, setting one goes
        // through patternLockLauncher, so onPatternLockResult rechecks the state afterwards.
        if (patternLockEnabled) {
            showPatternLockMenu();
        } else {
            patternLockLauncher.launch(PatternLockActivity.createIntent(
                    this,
                    100
            ));
        }
    }

    private void onDeviceSecurityClick(View view) {
        // The branch depends on the last successful server load. If no load has succeeded, the
        // set-code screen always opens.
        if (hasSecurityCode) {
            showDeviceSecurityMenu();
        } else {
            deviceSecurityCodeLauncher.launch(DeviceSecurityCodeActivity.createIntent(this));
        }
    }

    private void onTrustedDeviceClick(View view) {
        TrustedDeviceActivity.launch(this, userUid);
    }

    /**
     * The cached user info is saved whole. Name, avatar and nickname are then copied into three
     * more places, so every module reads the same profile.
     */
    private void syncUserInfo(UserInfoApi.UserInfo userDto) {
        SpManager.getInstance().saveUserInfo(userDto);

        String userName = userDto.getUserName();
        JIMSdk.getInstance().getConfigManager().getCurrentUser().setUserName(userName);
        String avatar = userDto.getAvatar();
        JIMSdk.getInstance().getConfigManager().getCurrentUser().setAvatar(avatar);
        String nickname = userDto.getNickname();
        JIMSdk.getInstance().getConfigManager().getCurrentUser().setNickname(nickname);

        UserConfig userConfig = new UserConfig.Builder()
                .setAvatar(avatar)
                .setNickname(nickname)
                .setUserName(userName)
                .build();
        OIM.getInstance().setUserConfig(userConfig);

        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        // The login model is updated only when one is saved; otherwise the first three copies are
        // still made.
        if (loginModel != null) {
            loginModel.setAvatar(avatar);
            loginModel.setUserName(userName);
            loginModel.setNickname(nickname);
            SpManager.getInstance().saveLoginModel(loginModel);
        }
    }

    /**
     * Asks the server whether the user has a password, using login type 1 and no area code. If one
     * exists, the flow starts by entering the original password; if not, it starts by setting a
     * new one.
     */
    public final void modifyPassword() {
        String userName = SpManager.getInstance().getUserInfo().getUserName();
        HttpEngine.postRequest(this, new UserPswExistApi().setLoginInfo(userName).setLoginType(1).setAreaCode(null), new SimpleHttpCallback<HttpData<UserPswExistApi.Response>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception exception) {
                super.onFail(exception);
                // A failed check falls back to the original-password screen, just like a positive
                // answer.
                OriginPwdActivity.start(SecurityActivity.this, userUid, false);
            }

            @Override
            public void onSucceed(HttpData<UserPswExistApi.Response> data) {
                if (data.getData() != null && data.getData().isPwdExit()) {
                    OriginPwdActivity.start(SecurityActivity.this, userUid, false);
                } else {
                    NewPwdActivity.start(SecurityActivity.this, userUid, false);
                }
            }
        });
    }

    /**
     * Failures are silent, leaving hasSecurityCode and its label as they were.
     */
    public final void loadUserInfo() {
        HttpEngine.postRequest(this, new UserInfoApi().setUserUid(userUid), new SimpleHttpCallback<HttpData<UserInfoApi.UserInfo>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception exception) {

            }

            @Override
            public void onSucceed(HttpData<UserInfoApi.UserInfo> data) {

                // The device security label reuses the pattern lock's open and closed strings.
                hasSecurityCode = data.getData().isHasSecurityCode();
                mBinding.deviceSecurityTv.setText(hasSecurityCode
                        ? getString(R.string.mine_pattern_lock_open)
                        : getString(R.string.mine_pattern_lock_close));

                syncUserInfo(data.getData());
            }
        });
    }

    /**
     * Only RESULT_OK rechecks the stored pattern; a cancelled result leaves the flag and label
     * unchanged.
     */
    public final void onPatternLockResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            patternLockEnabled = PatternCipherUtil.hasPattern(userUid);
            mBinding.patternLockStatusTv.setText(getString(patternLockEnabled
                    ? R.string.mine_pattern_lock_open
                    : R.string.mine_pattern_lock_close));
        }
    }

    { /* 图案锁设置与重置的结果回调 */
        // Runs as part of construction alongside the field initializers, which meets the same
        // before-start registration rule as the two final launchers.
        patternLockLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onPatternLockResult
        );
    }

    public final void showDeviceSecurityMenu() {
        new XPopup.Builder(this)
                .isDarkTheme(true)
                .hasShadowBg(true)
                .enableDrag(false)
                .isViewMode(true)
                .offsetY(-getNavigationBarHeightApi15())
                .asBottomList("", new String[]{
                        StringUtils.getString(R.string.mine_modify_device_security_code_tips),
                        StringUtils.getString(R.string.mine_close_device_security_code_tips)
                }, null, -1, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Position 0 opens the modify screen without awaiting a result, since
                        // modifying leaves the open state unchanged. Any other position goes
                        // through the close launcher, which reloads on success.
                        if (position == 0) {
                            ModifyDeviceSecurityActivity.start(SecurityActivity.this);
                        } else {
                            closeDeviceSecurityCodeLauncher.launch(CloseDeviceSecurityCodeActivity.createIntent(SecurityActivity.this));
                        }
                    }
                }, R.layout.pop_bottom_list, R.layout.pop_bottom_list_item)
                .show();
    }

    public final void showPatternLockMenu() {
        new XPopup.Builder(this)
                .isDarkTheme(true)
                .hasShadowBg(true)
                .enableDrag(false)
                .isViewMode(true)
                .offsetY(-getNavigationBarHeightApi15())
                .asBottomList("", getResources().getStringArray(R.array.mine_pattern_operation), null, -1, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Position 0 launches with argument 101, outside patternLockLauncher, so
                        // no result comes back. Any other position launches with 104 through the
                        // launcher, and onPatternLockResult then rechecks whether a pattern
                        // remains.
                        if (position == 0) {
                            PatternLockActivity.launch(SecurityActivity.this,
                                    101);
                        } else {
                            patternLockLauncher.launch(
                                    PatternLockActivity.createIntent(SecurityActivity.this,
                                            104)
                            );
                        }
                    }
                }, R.layout.pop_bottom_list, R.layout.pop_bottom_list_item)
                .show();
    }
}
