/*
 * Settings screen for message alerts, cache, language, about, keep-alive guide, account removal
 * and logout. Token and user UID come from the intent written by start and feed every request. The
 * three alert switches read their saved state from SpManager, and each change posts an
 * UpdateSystemSettingApi request with a type code 0 (notify), 1 (voice) or 2 (shake). On success
 * the new value is saved locally and pushed to the chat SDK settings. On failure the switch is
 * flipped back with its listener detached. Cache size is recalculated at start and after each
 * clear.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.drasano.Logger;
import com.lxj.xpopup.XPopup;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.racing.enterprise.EnterpriseManagerEX;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.base.view.custom.button.SwitchButton;
import com.alneno.base.view.web.WebViewActivity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.LoginUtils;
import com.alneno.login.http.LogoutApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.UpdateSystemSettingApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivitySystemSettingBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.util.BrandUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.util.CacheUtils;

/**
 * 系统设置
 */
public class SystemSettingActivity extends BaseActivity<ActivitySystemSettingBinding> {
    /**
     * Read from the intent in initView; used as the key for every local switch flag and as the UID
     * in the update and logout requests.
     */
    public String userId;
    /**
     * Sent only with the logout request.
     */
    public String token;

    /**
     * 0: 新消息通知, 1: 声音, 2: 震动
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateType {
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        setTitle(getString(R.string.mine_system_setting_title));
        token = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        userId = getIntent().getStringExtra(StringScrambler.scramble("").intern());

        // 读取消息提醒本地设置
        boolean notify = SpManager.getInstance().isSwitchOn(userId);
        // The notify, voice and shake states are read with three different SpManager getters, each
        // keyed by the same userId.
        boolean sound = SpManager.getInstance().isVoiceSwitchOn(userId);
        boolean shock = SpManager.getInstance().isExtraSwitchOn(userId);

        // Shows the saved state; the listeners that send requests on change are attached
        // separately by the bind*Listener methods called from onEvent.
        mBinding.mineNotifySwitch.setChecked(notify);
        mBinding.mineVoiceSwitch.setChecked(sound);
        mBinding.mineShockSwitch.setChecked(shock);

        calculateCacheSize();
        showBrandGuide();
    }

    /**
     * Picks the brand label for the guide text by checking brands in a fixed order, so the first
     * matching check wins; any device matching none falls back to the generic Android label.
     */
    public final void showBrandGuide() {
        if (BrandUtils.isHuawei()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_huawei)));
        } else if (BrandUtils.isHonor()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_honor)));
        } else if (BrandUtils.isOppo()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_oppo)));
        } else if (BrandUtils.isOnePlus()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_oneplus)));
        } else if (BrandUtils.isVivo()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_vivo)));
        } else if (BrandUtils.isXiaomi()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_xiaomi)));
        } else if (BrandUtils.isRedmi()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_redmi)));
        } else if (BrandUtils.isSmartisan()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_smartisan)));
        } else if (BrandUtils.isSamsung()) {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_samsung)));
        } else {
            mBinding.brandGuideTip.setText(String.format(getString(R.string.system_setting_guide), getString(R.string.brand_android)));
        }
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, v -> {
            finish();
        });

        click(mBinding.systemSettingMultilingualTv, v -> {
            LanguageSelectActivity.start(this);
        });

        click(mBinding.systemSettingAboutUsTv, v -> {
            AboutUsActivity.start(this);
        });

        click(mBinding.systemSettingClearCacheLayout, v -> {
            showClearCachePopup();
        });

        click(mBinding.systemSettingLogoutTv, v -> {
            showLogoutPopup();
        });

        // 接收新消息通知
        bindNotifyListener();
        // 声音
        bindVoiceListener();
        // 震动
        bindShockListener();

        click(mBinding.unsubscribeTv, v -> {
            VerPassActivity.launch(this);
        });

        click(mBinding.guideTv, v -> {
            openKeepAliveGuide();
        });
    }

    /**
     * Opens the keep-alive guide page from the boot config. A missing boot info, missing config or
     * empty URL logs a message, shows the invalid-link toast and returns without opening anything.
     */
    public final void openKeepAliveGuide() {
        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        if (bootInfo == null || bootInfo.getConfigInfo() == null) {
            Logger.i(StringScrambler.scramble("").intern());
            ToastUtil.showUpperToast(StringUtils.getString(R.string.chat_link_toast_url_invalid));
            return;
        }
        String url = bootInfo.getConfigInfo().getAndroidKeppliveUrl();
        if (TextUtils.isEmpty(url)) {
            Logger.i(StringScrambler.scramble("").intern());
            ToastUtil.showUpperToast(StringUtils.getString(R.string.chat_link_toast_url_invalid));
            return;
        }
        // The configured URL plus a fixed suffix is used as a format pattern filled with the
        // device brand string and the SDK level integer, so the suffix must hold one string
        // placeholder and then one integer placeholder, in that order.
        String fullUrl = String.format(url + StringScrambler.scramble("").intern(), BrandUtils.getBrand(), Build.VERSION.SDK_INT);
        WebViewActivity.startWithUrlType(this, 1, fullUrl);
    }

    /**
     * Starts the screen with the token and user UID as two string extras, which initView reads
     * back in the same order.
     */
    public static void start(Context context, String token, String userId) {
        Intent intent = new Intent(context, SystemSettingActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), token);
        intent.putExtra(StringScrambler.scramble("").intern(), userId);
        context.startActivity(intent);
    }

    /**
     * 处理开关
     */
    public final void onNotifyChecked(SwitchButton view, boolean checked) {
        // Each switch callback maps to its UpdateType code; the switch already shows the new value
        // before the request is sent.
        updateSwitchSetting(checked, 0);
    }

    public final void onVoiceChecked(SwitchButton view, boolean checked) {
        updateSwitchSetting(checked, 1);
    }

    public final void onShockChecked(SwitchButton view, boolean checked) {
        updateSwitchSetting(checked, 2);
    }

    public final void showLogoutPopup() {
        CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(this,
                getResources().getString(R.string.mine_logout),
                getResources().getString(R.string.mine_logout_tip));

        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(popup).show();

        // The confirm listener is set after show(); logout runs only when the user confirms.
        popup.setOnConfirmClickListener(() -> {
            logout2();
        });
    }

    public final void showClearCachePopup() {
        CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(this,
                getResources().getString(R.string.mine_clear_immediate),
                getResources().getString(R.string.mine_clear_cache),
                getResources().getString(R.string.mine_clear_cache_tip));

        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(popup).show();

        popup.setOnConfirmClickListener(() -> {
            clearCache();
        });
    }

    /**
     * Shows a loading dialog, resets enterprise state, then clears the cache asynchronously. The
     * callback hides the dialog, shows a toast and recalculates the size so the label reflects the
     * emptied cache.
     */
    public final void clearCache() {
        showLoadingDialog("");
        EnterpriseManagerEX.getInstance().resetState(false);
        // 清空缓存
        CacheUtils.clearAllCache(this, new CacheUtils.ClearCacheListener() {
            @Override
            public void onCacheCleared() {
                hideDialog();
                ToastUtil.showToast(R.string.mine_clear_cache_success);
                calculateCacheSize();
            }
        });
    }

    /**
     * Removing the listener lets code change the switch without sending another update request.
     */
    public final void clearNotifyListener() {
        mBinding.mineNotifySwitch.setOnCheckedChangeListener(null);
    }

    public final void clearVoiceListener() {
        mBinding.mineVoiceSwitch.setOnCheckedChangeListener(null);
    }

    public final void clearShockListener() {
        mBinding.mineShockSwitch.setOnCheckedChangeListener(null);
    }

    public final void bindNotifyListener() {
        mBinding.mineNotifySwitch.setOnCheckedChangeListener((view, checked) -> {
            onNotifyChecked(view, checked);
        });
    }

    public final void bindVoiceListener() {
        mBinding.mineVoiceSwitch.setOnCheckedChangeListener((view, checked) -> {
            onVoiceChecked(view, checked);
        });
    }

    public final void bindShockListener() {
        mBinding.mineShockSwitch.setOnCheckedChangeListener((view, checked) -> {
            onShockChecked(view, checked);
        });
    }

    /**
     * Reverts a switch after a failed update by setting it to the opposite of the value that was
     * sent. The listener is detached around setChecked so the revert does not re-enter
     * updateSwitchSetting and post a second request, and it is bound again afterwards. Any type
     * other than 0 or 1 is handled as the shake switch.
     */
    public final void applySwitch(boolean oriValue, @UpdateType int type) {
        if (type == 0) {
            clearNotifyListener();
            mBinding.mineNotifySwitch.setChecked(!oriValue);
            bindNotifyListener();
        } else if (type == 1) {
            clearVoiceListener();
            mBinding.mineVoiceSwitch.setChecked(!oriValue);
            bindVoiceListener();
        } else {
            clearShockListener();
            mBinding.mineShockSwitch.setChecked(!oriValue);
            bindShockListener();
        }
    }

    /**
     * Sends one alert field in the request, chosen by type, with the on or off value, and sets no
     * other switch field. Success stores the value locally and applies it to the SDK client
     * settings; failure shows the error and reverts the switch through applySwitch.
     */
    public final void updateSwitchSetting(boolean switchValue, @UpdateType int type) {
        UpdateSystemSettingApi updateSystemSettingApi = new UpdateSystemSettingApi();
        String switchOff = StringScrambler.scramble("").intern();
        String switchOn = StringScrambler.scramble("").intern();
        if (type == 0) {
            updateSystemSettingApi.setIsNewMsgNotify(switchValue ? switchOn : switchOff);
        } else if (type == 1) {
            updateSystemSettingApi.setIsVoiceNotice(switchValue ? switchOn : switchOff);
        } else {
            // Every type other than 0 and 1 lands here, so an out-of-range value still sends the
            // shake field.
            updateSystemSettingApi.setIsShakeNotice(switchValue ? switchOn : switchOff);
        }
        updateSystemSettingApi.setUserUid(userId);

        HttpEngine.postRequest(this, updateSystemSettingApi, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData data) {
                if (type == 0) {
                    // Each type writes its local flag through a different SpManager setter keyed
                    // by userId; the values initView reads at startup come from these local flags.
                    SpManager.getInstance().setKeyedFlag(userId, switchValue);
                    JIMSdk.getInstance().getClient().getSettings().setNotifyEnabled(switchValue);
                } else if (type == 1) {
                    SpManager.getInstance().setLocalFlag(userId, switchValue);
                    JIMSdk.getInstance().getClient().getSettings().setVoiceEnabled(switchValue);
                } else if (type == 2) {
                    SpManager.getInstance().setKeyedSwitch(userId, switchValue);
                    JIMSdk.getInstance().getClient().getSettings().setShakeEnabled(switchValue);
                }
            }

            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.showError(e);
                applySwitch(switchValue, type);
            }
        });

    }

    /**
     * Runs asynchronously; the listener writes the formatted size text into the cache label.
     */
    public final void calculateCacheSize() {
        CacheUtils.calculateCacheSize(this, new CacheUtils.CalculationListener() {
            @Override
            public void onCalculated(String size) {
                mBinding.systemSettingCacheSizeTv.setText(size);
            }
        });
    }

    /**
     * Posts the logout request with token and UID. Both success and failure then run the local
     * logout handler, so the user is signed out on this device even when the server call fails; on
     * failure the error is logged and shown first.
     */
    public final void logout2() {
        HttpEngine.postRequest(this, new LogoutApi().setToken(token).setUserUid(userId), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData data) {
                Logger.i(StringScrambler.scramble("").intern());
                LoginUtils.getInstance().getLogoutHandler().logout(SystemSettingActivity.this);
            }

            @Override
            public void onFail(Exception e) {
                Logger.i(StringScrambler.scramble("").intern() + e.getLocalizedMessage());
                HttpExceptionHandler.showError(e);
                LoginUtils.getInstance().getLogoutHandler().logout(SystemSettingActivity.this);
            }
        });
    }
}
