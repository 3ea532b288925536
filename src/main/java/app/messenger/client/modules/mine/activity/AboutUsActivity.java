/*
 * Shows the about screen: the version label, links to the service agreement and privacy policy, a
 * log upload button, an update check and, in debug builds only, extra test entries. initView fills
 * the views from an intent extra, stored preferences and boot info, and onEvent then wires the
 * click handlers; both read mBinding, so the binding must exist before either runs. The update
 * check posts the current version name to the server and either hides the red dot or hands the
 * result to an UpdateStrategy, which then receives activity results through onActivityResult. Fast
 * repeated logo taps are counted in shared fields to trigger a log popup and a version toast.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.drasano.LoganHelper;
import com.drasano.Logger;
import com.drasano.RecordHelper;
import com.drasano.util.Utils;
import com.lxj.xpopup.XPopup;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.AppUpdateApi;
import com.alneno.base.service.UpdateFactory;
import com.alneno.base.service.UpdateStrategy;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.CacheErrorPopup;
import com.alneno.base.view.web.WebViewActivity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.language.MultiLanguageUtil;
import com.alneno.jimsdk.model.BootInfo;

import java.util.ArrayList;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityAboutUsBinding;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity<ActivityAboutUsBinding> {

    /**
     * Last popup created by showCacheErrorPopup, kept so that a second trigger is ignored while
     * this one is still showing.
     */
    public CacheErrorPopup cacheErrorPopup;
    /**
     * Epoch milliseconds of the previous logo tap; starting at 0 means the first tap always falls
     * outside the interval and resets the count to 1.
     */
    public long lastClickTime = 0; // 记录上次点击时间
    /**
     * Taps in the current burst: a gap of 3000 ms or more restarts it at 1, and reaching
     * versionToastTriggerCount resets it to 0.
     */
    public int clickCount = 0;
    public final int debugLogTriggerCount = 5; // 触发调试日志的点击次数
    public final int versionToastTriggerCount = 10; // 触发版本提示的点击次数
    /**
     * Largest gap, in milliseconds, between two logo taps for them to count as one burst.
     */
    public final long clickIntervalMs = 3000; // 点击间隔
    //应用升级检测
    public boolean hideUpdateButton;
    /**
     * Created only when the server reports a different version; it stays null until then, which
     * onActivityResult checks.
     */
    public UpdateStrategy updateStrategy;

    /**
     * Starts the screen with no extras, so the hide-update flag read in initView falls back to
     * false and the check button is shown.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }


    /**
     * Runs the check only when boot info has a config that enables version verification; otherwise
     * the tap does nothing. The boot info is the value read once in onEvent, not re-read on each
     * tap.
     */
    public final void onCheckUpdateClick(BootInfo bootInfo, View v) {
        if (bootInfo != null && bootInfo.getConfigInfo() != null && bootInfo.getConfigInfo().isVerifyAppVersion()) {
            checkAppUpdate();
        }
    }


    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        setTitle(getString(R.string.mine_about_us));
        // The template receives the version name and an empty second argument, and trim drops any
        // whitespace left at either end.
        mBinding.aboutUsVersionTv.setText(getString(R.string.mine_version_template, AppUtils.getAppVersionName(), "").trim());
        // A missing extra gives false, so the update button stays visible unless the caller passes
        // true.
        hideUpdateButton = this.getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        mBinding.btCheckUpdate.setVisibility(hideUpdateButton ? View.GONE : View.VISIBLE);
        // The red update dot is shown before any check when the stored preferences report a first
        // launch.
        setUpdateTagVisible(SpManager.getInstance().isFirstLaunch());
        // Release builds hide the rating and test entries and switch the agreement row to the
        // top-round-corner background.
        if (!AppUtils.isAppDebug()) {
            mBinding.aboutUsServiceAgreementTv.
                    setBackgroundResource(R.drawable.selector_top_round_corner_8_white);
            mBinding.aboutUsScoreTv.setVisibility(View.GONE);
            mBinding.testUploadTv.setVisibility(View.GONE);
            mBinding.testSendTv.setVisibility(View.GONE);
            mBinding.testLiveWatch.setVisibility(View.GONE);
            mBinding.testLivePublish.setVisibility(View.GONE);
            mBinding.testSwitchUseLivekit.setVisibility(View.GONE);
        } else {
            // These defaults keep the label buildable: if boot info or its config is missing or
            // the app id is not a number, the exception is swallowed and whatever was read before
            // the failure is used.
            String testMode = "";
            long appId = 0L;
            try {
                BootInfo bootInfo = SpManager.getInstance().getBootInfo();
                testMode = bootInfo.getConfigInfo().getVideo_source_config();
                appId = Long.parseLong(bootInfo.getConfigInfo().getVideo_source_config_zg_appId());
            } catch (Exception exception) {

            }
            // The label joins fixed strings with the video source mode and the app id.
            mBinding.testSwitchUseLivekit.setText(StringScrambler.scramble("").intern() + testMode + StringScrambler.scramble("").intern() + appId + StringScrambler.scramble("").intern());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the update strategy, which may have started another activity; nothing is
        // forwarded while no update has been offered.
        if (updateStrategy != null && updateStrategy.getActivityResultListener() != null) {
            updateStrategy.getActivityResultListener().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEvent() {
        // Read once here; the update button's lambda keeps this instance, so later changes to
        // stored boot info do not reach it.
        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.aboutUsServiceAgreementTv, this::onServiceAgreementClick);
        click(mBinding.aboutUsPrivacyPolicyTv, this::onPrivacyPolicyClick);
        click(mBinding.testUploadLogan, this::onUploadLogClick);
        click(mBinding.btCheckUpdate, v -> onCheckUpdateClick(bootInfo, v));
        // Test handlers are attached only in debug builds, matching the views that initView hides
        // in release builds.
        if (AppUtils.isAppDebug()) {
            click(mBinding.aboutUsScoreTv, AboutUsActivity::onScoreClick);
            click(mBinding.testUploadTv, this::onUploadTestClick);
            click(mBinding.testSendTv, this::onSendTestClick);
            click(mBinding.testLivePublish, AboutUsActivity::onLivePublishClick);
            click(mBinding.testLiveWatch, AboutUsActivity::onLiveWatchClick);
        }

        // The logo gets a plain listener, and onLogoClick does its own timing of the taps.
        mBinding.aboutUsLogo.setOnClickListener(this::onLogoClick);
    }

    /**
     * 检查App升级信息
     */
    public final void checkAppUpdate() {
        HttpEngine.postRequest(this, new AppUpdateApi()
                .setVersion(AppUtils.getAppVersionName()), new SimpleHttpCallback<HttpData<AppUpdateApi.UpdateResult>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<AppUpdateApi.UpdateResult> data) {
                if (data.getData() != null) {
                    // Exact string equality: any difference, even an older server version such as
                    // 1.2.0 against a local 1.2.1, takes the update branch.
                    if (data.getData().getVersionNumber().equals(AppUtils.getAppVersionName())) {
                        setUpdateTagVisible(false);
                        // Besides hiding the dot, this clears the stored notify flag.
                        SpManager.getInstance().setNotifyFlag(false);
                        ToastUtil.showUpperToast(R.string.mine_latest_version_tip);
                    } else {
                        setUpdateTagVisible(true);
                        // A fresh strategy is built for each result and replaces the earlier one;
                        // it is the one onActivityResult forwards to.
                        updateStrategy = UpdateFactory.create(AboutUsActivity.this);
                        updateStrategy.updateShow(data.getData());
                    }
                } else {
                    // A successful response with no data is shown as a generic operation failure.
                    ToastUtil.showUpperToast(AboutUsActivity.this.getString(R.string.common_operate_fail));
                }
            }

            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.showError(e);
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onServiceAgreementClick(View view) {
        // Formats the agreement URL pattern with the current language index and opens it in the
        // web view with URL type 1.
        int currentLanguageIndex = MultiLanguageUtil.getInstance().detectLanguageIndex();
        WebViewActivity.startWithUrlType(this, 1,
                String.format(StringScrambler.scramble("").intern(), currentLanguageIndex));

    }

    private void onPrivacyPolicyClick(View view) {
        // Same flow as the agreement link, but with its own URL pattern.
        int currentLanguageIndex = MultiLanguageUtil.getInstance().detectLanguageIndex();
        WebViewActivity.startWithUrlType(this, 1,
                String.format(StringScrambler.scramble("").intern(), currentLanguageIndex));

    }

    private void onUploadLogClick(View view) {
        // Both listener outcomes hide this loading dialog again.
        showLoadingDialog("");
        LoganHelper.getInstance().publishRecently(new LoganHelper.OnPublishListener() {
            @Override
            public void onFailure(String s) {
                hideDialog();
                ToastUtil.showUpperToast(R.string.mine_log_upload_fail);
            }

            @Override
            public void onSuccess(String s) {
                hideDialog();
                ToastUtil.showUpperToast(R.string.mine_log_upload_success);
            }
        });
    }

    /**
     * Example: taps at 0, 1, 2, 2.5 and 4 s count 1 to 5 because each gap is under 3000 ms, and
     * the fifth starts log collection. Tapping on to ten shows the version toast and resets the
     * count to 0, so the next quick tap counts as 1.
     */
    private void onLogoClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < clickIntervalMs) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        lastClickTime = currentTime;
        Logger.logDebug(String.format(StringScrambler.scramble("").intern(), clickCount, lastClickTime));
        // Equality rather than >= means collection runs once per burst, even as taps continue
        // toward ten.
        if (clickCount == debugLogTriggerCount) {
            collectAndUploadLogs();
        }
        if (clickCount >= versionToastTriggerCount) {
            ToastUtil.showUpperToast(AppUtils.getAppVersionName());
            clickCount = 0;
        }

    }

    public final void collectAndUploadLogs() {
        // The log text is built on a cached background thread, and the result or failure comes
        // back through the task callbacks below.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<String>() {

            @Override
            public String doInBackground() {
                // Copied into a new list first, so the loop works on its own snapshot of the
                // recent messages.
                ArrayList<String> messages = new ArrayList<>(RecordHelper.getInstance().getRecentMessages());
                StringBuilder logBuilder = new StringBuilder();
                for (String message : messages) {
                    // The separator follows every message, including the last.
                    logBuilder.append(message).append(StringScrambler.scramble("").intern());
                }
                // The joined text goes through Utils.compressBase64Safe, and that output is what
                // the popup receives.
                return Utils.compressBase64Safe(logBuilder.toString(), false);
            }

            @Override
            public void onSuccess(String result) {
                // Every outcome (success, cancel, failure) hides the dialog.
                hideDialog();
                showCacheErrorPopup(result);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                hideDialog();
            }

            @Override
            public void onFail(Throwable t) {
                hideDialog();
            }
        });
    }


    private static void onScoreClick(View view) {

    }

    private void onUploadTestClick(View view) {
        TestSendMsgActivity.start(this);
    }

    private void onSendTestClick(View view) {
        TestSendMsgActivity.start(this);
    }

    private static void onLivePublishClick(View view) {
    }

    private static void onLiveWatchClick(View view) {
    }

    public final void showCacheErrorPopup(String errorLog) {
        // Returns early while a popup is on screen; a dismissed popup is replaced by a new one.
        if (cacheErrorPopup != null && cacheErrorPopup.isShow()) {
            return;
        }
        cacheErrorPopup = new CacheErrorPopup(this, errorLog);
        // The popup does not move up for the keyboard, and taps outside it do not dismiss it.
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .dismissOnTouchOutside(false)
                .asCustom(cacheErrorPopup)
                .show();
    }

    /**
     * 设置升级红点
     */
    public final void setUpdateTagVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
        mBinding.tvHasUpdate.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
