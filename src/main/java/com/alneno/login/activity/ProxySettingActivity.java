/*
 * Lets the user choose how traffic is proxied: no proxy, HTTP or SOCKS5. savedType is the type
 * read from ProxyManager when the screen opens, and currentType is the choice that Confirm passes
 * to switchTo. pendingType is a tapped type that is not yet settled while its config popup is
 * open. selectType either commits at once or opens the popup, and every popup outcome ends in
 * commitSelection or revertSelection. refreshIcons redraws the three buttons after each change.
 */
package com.alneno.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dradario.network.proxy.ProxyConfig;
import com.dradario.network.proxy.ProxyManager;
import com.drasano.Logger;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.KeyboardUtils;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.racing.test.EnterpriseTestManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.login.R;
import com.alneno.login.databinding.ActivityProxyBinding;
import com.alneno.login.view.dialog.ProxyConfigPop;

public class ProxySettingActivity extends BaseActivity<ActivityProxyBinding> {

    public ProxyManager.ProxyType pendingType = null; // 预选择的类型（暂不保存）

    /**
     * Within this class it is assigned only in initView, so a revert after an earlier commit still
     * returns to the type active at opening, not to the last committed one.
     */
    public ProxyManager.ProxyType savedType;
    public ProxyManager.ProxyType currentType;
    public Drawable normalIcon;
    public Drawable checkedIcon;
    public Drawable arrowIcon;

    /**
     * 启动方法
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ProxySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setActionBarHeight();
        // Bounds are set by hand because setCompoundDrawables draws each drawable at its own
        // bounds, which a resource drawable does not set by itself; all three icons are 16dp
        // squares.
        normalIcon = ResourceUtils.getDrawable(R.drawable.ic_proxy_select_normal);
        normalIcon.setBounds(0, 0, SizeUtils.dp2px(16.0F), SizeUtils.dp2px(16.0F));
        checkedIcon = ResourceUtils.getDrawable(R.drawable.ic_proxy_select_checked);
        checkedIcon.setBounds(0, 0, SizeUtils.dp2px(16.0F), SizeUtils.dp2px(16.0F));
        arrowIcon = ResourceUtils.getDrawable(R.drawable.ic_proxy_arrow);
        arrowIcon.setBounds(0, 0, SizeUtils.dp2px(16.0F), SizeUtils.dp2px(16.0F));
        savedType = ProxyManager.getInstance().getCurrentConfig().type;
        currentType = ProxyManager.getInstance().getCurrentConfig().type;
        refreshIcons();
    }

    @Override
    public void onEvent() {
        click(mBinding.btCancel, this::onBackClicked);
        click(mBinding.btConfirm, this::onConfirmClicked);
        click(mBinding.btUseSystem, this::onUseSystemClicked);
        click(mBinding.btUseHttp, this::onUseHttpClicked);
        click(mBinding.btUseSocket, this::onUseSocketClicked);
    }

    /**
     * Goes through the back dispatcher and never calls switchTo, so leaving this way does not
     * change the active proxy type.
     */
    private void onBackClicked(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Only the type switch waits for Confirm; host, port and credentials were already passed to
     * ProxyManager.updateConfig when the popup was saved.
     */
    private void onConfirmClicked(View v) {
        ProxyManager instance = ProxyManager.getInstance();
        instance.switchTo(currentType);
        finish();
    }

    private void onUseSystemClicked(View v) {
        selectType(ProxyManager.ProxyType.NONE);
    }

    private void onUseHttpClicked(View v) {
        selectType(ProxyManager.ProxyType.HTTP);
    }

    private void onUseSocketClicked(View v) {
        selectType(ProxyManager.ProxyType.SOCKS5);
    }

    /**
     * 恢复选择（重置为保存状态）
     */
    public final void revertSelection() {
        currentType = savedType;
        pendingType = null; // 清空临时选择
        refreshIcons(); // 重置UI
    }

    /**
     * 提交选择（将临时选择设为当前类型）
     */
    public final void commitSelection() {
        // Expects pendingType to be set, as selectType does before every path that leads here;
        // currentType takes whatever pendingType holds.
        currentType = pendingType;
        pendingType = null; // 清空临时选择
        refreshIcons(); // 更新UI
    }

    /**
     * 更新按钮图标状态
     */
    public final void refreshIcons() {
        // A pending type takes priority, so the tapped button shows as checked while its popup is
        // open. Example: currentType NONE, tap HTTP, HTTP shows checked; cancelling clears
        // pendingType and System shows checked again.
        ProxyManager.ProxyType showType = pendingType != null ? pendingType : currentType;
        if (ProxyManager.ProxyType.HTTP == showType) {
            mBinding.btUseSystem.setCompoundDrawables(normalIcon, null, null, null);
            mBinding.btUseHttp.setCompoundDrawables(checkedIcon, null, arrowIcon, null);
            mBinding.btUseSocket.setCompoundDrawables(normalIcon, null, arrowIcon, null);
        } else if (ProxyManager.ProxyType.SOCKS5 == showType) {
            mBinding.btUseSystem.setCompoundDrawables(normalIcon, null, null, null);
            mBinding.btUseHttp.setCompoundDrawables(normalIcon, null, arrowIcon, null);
            mBinding.btUseSocket.setCompoundDrawables(checkedIcon, null, arrowIcon, null);
        } else {
            // Also covers a null type, so System is checked whenever neither HTTP nor SOCKS5 is
            // shown; it never gets the right arrow because it opens no popup.
            mBinding.btUseSystem.setCompoundDrawables(checkedIcon, null, null, null);
            mBinding.btUseHttp.setCompoundDrawables(normalIcon, null, arrowIcon, null);
            mBinding.btUseSocket.setCompoundDrawables(normalIcon, null, arrowIcon, null);
        }
    }

    /**
     * 选择代理类型（临时状态）
     */
    public final void selectType(ProxyManager.ProxyType type) {
        // Set before branching so both paths see it: NONE needs no host settings and commits at
        // once, while HTTP and SOCKS5 stay pending until the popup resolves.
        pendingType = type;
        refreshIcons();
        if (ProxyManager.ProxyType.NONE == type) {
            commitSelection();
        } else {
            showConfigPopup(type);
        }
    }

    /**
     * 测试结果回调：记录日志并提示
     */
    public final void onTestResult(ProxyConfig proxyConfig, boolean success, String message) {
        String msg = StringScrambler.scramble("").intern() + success +
                StringScrambler.scramble("").intern() +
                message +
                StringScrambler.scramble("").intern() +
                proxyConfig;
        Logger.logDebugTagged(StringScrambler.scramble("").intern(), msg);
        ToastUtil.showUpperToast(success ? R.string.url_setting_proxy_config_test_success
                : R.string.url_setting_proxy_config_test_fail);
        // Runs for both outcomes, so the loading dialog started in testProxyConfig is closed
        // whether the test passed or failed.
        hideDialog();
        KeyboardUtils.hideSoftInput(getWindow());
    }

    /**
     * 更新代理配置（同时提交选择）
     */
    public final void updateConfig(ProxyManager.ProxyType type, ProxyConfig proxyConfig) {
        // A null config is handled like cancelling: the pending type is dropped and nothing
        // reaches ProxyManager.
        if (proxyConfig == null) {
            revertSelection();
            return;
        }
        ProxyManager.getInstance().updateConfig(type,
                proxyConfig.host,
                proxyConfig.port,
                proxyConfig.username,
                proxyConfig.password);
        commitSelection(); // 配置后提交选择
    }

    /**
     * 显示配置弹窗
     */
    public final void showConfigPopup(ProxyManager.ProxyType proxyType) {
        // Prefilled with the stored config for the tapped type. Test does not settle the
        // selection, so pendingType stays set while a test runs.
        ProxyConfigPop proxyConfigPop = new ProxyConfigPop(
                this,
                ProxyManager.getInstance().getConfig(proxyType),
                new ProxyConfigPop.ActionListener() {
                    @Override
                    public void onSave(ProxyConfig config) {
                        updateConfig(proxyType, config);
                    }

                    @Override
                    public void onTest(ProxyConfig config) {
                        testProxyConfig(proxyType, config);
                    }

                    @Override
                    public void onCancel() {
                        revertSelection();
                    }
                }
        );
        // Each call builds a new popup and isDestroyOnDismiss frees it on close; offsetY lifts it
        // by the navigation bar height, and moveUpToKeyboard(false) keeps it from sliding up with
        // the keyboard.
        new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public boolean onBackPressed(BasePopupView basePopupView) {
                        revertSelection();
                        return super.onBackPressed(basePopupView);
                    }

                    @Override
                    public void onClickOutside(BasePopupView basePopupView) {
                        revertSelection();
                    }
                })
                .moveUpToKeyboard(false)
                .offsetY(-getNavigationBarHeightApi15())
                .isRequestFocus(false)
                .isDestroyOnDismiss(true)
                .autoFocusEditText(false)
                .asCustom(proxyConfigPop)
                .show();
    }

    /**
     * 测试代理配置
     */
    public final void testProxyConfig(ProxyManager.ProxyType proxyType, ProxyConfig proxyConfig) {
        // Checked locally before any network work: a null config, an empty host or a port of 0 or
        // less gets the failure toast and no loading dialog. Example: host set, port 0, toast
        // only.
        if (proxyConfig == null || TextUtils.isEmpty(proxyConfig.host) || proxyConfig.port <= 0) {
            ToastUtil.showUpperToast(R.string.url_setting_proxy_config_test_fail);
            return;
        }
        showLoadingDialog("");

        EnterpriseTestManager.getInstance().testProxy(
                proxyConfig,
                StringScrambler.scramble("").intern(),
                (success, message) -> onTestResult(proxyConfig, success, message)
        );
    }

    @Override
    public boolean isShowActionBar() {
        return false;
    }
}
