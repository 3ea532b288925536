/*
 * Abstract base for screens: the locale-wrapped context is attached first, then onCreate sets up
 * the immersive status bar, inflates the subclass's ViewBinding by reflection from its generic
 * type argument, and calls beforeInitView, the action-bar setup, initView and onEvent in that
 * order. The class is also an HTTP listener, so each request's start and end show and hide one
 * shared loading dialog, with a show count kept in mDialogTotal. Action-bar helpers fill in the
 * title and right-side menus, inflating ViewStubs on demand and narrowing the title to fit.
 * Smaller helpers cover permissions, system bar heights applied as padding, night-mode tracking
 * that recreates the screen when the mode flips, and image-request pausing tied to the lifecycle.
 */
package com.alneno.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtil;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.alneno.base.R;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.utils.NotificationManager;
import com.alneno.base.utils.TextAutoSizeUtil;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.LoadingDialog;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.language.MultiLanguageUtil;
import com.alneno.jimsdk.utils.BusinessCodeManager;
import com.alneno.jimsdk.utils.LoginUtils;

import io.sentry.android.core.SentryLogcatAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import okhttp3.Call;

import unnamed.HttpListenerDispatcher;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements OnHttpListener<Object> {
    /**
     * Log tag for logA: the concrete subclass's simple name joined with a fixed suffix, so each
     * screen logs under its own tag.
     */
    private final String TAG = getClass().getSimpleName() + StringScrambler.scramble("").intern();
    /**
     * Night-mode state captured in onCreate; onConfigurationChanged compares against it to decide
     * whether to recreate.
     */
    protected boolean mCurrentIsNightMod;
    /**
     * Filled by reflection in onCreate; stays null if that reflective call fails, so subclasses
     * touching it in initView would then fail.
     */
    public T mBinding;
    /**
     * Action-bar container; only assigned inside setActionBarHeight, so onCreate's hide branch
     * sees it as null unless a subclass assigned it earlier.
     */
    protected FrameLayout mFlRoot;
    protected ImageView mIvLeftBack;
    protected TextView mTvCenterTitle;
    protected TextView mTvRightSubTitle;
    protected ImageView mIvRightIcon;
    protected ViewStub vsRightTvMenu;
    protected ViewStub vsRightIvMenu;
    protected TextView mTvLeftMenu;
    /**
     * Read by setActionBarHeight to skip the top padding; it must be set in beforeInitView, which
     * onCreate runs before the action bar is built.
     */
    private boolean mFitSystemWindow = false;
    /**
     * One dialog instance is created lazily and reused for every loading request on this screen.
     */
    private LoadingDialog mDialog;
    /**
     * Number of outstanding show calls; hideDialog dismisses only when the last one ends.
     */
    private int mDialogTotal;

    // ============================
    // 1. 生命周期方法
    // ============================

    @Override
    public void attachBaseContext(Context newBase) {
        // The context is wrapped before super so resources resolved through this activity use the
        // chosen language; the later calls refresh language-dependent managers.
        super.attachBaseContext(MultiLanguageUtil.wrapContext(newBase));
        MultiLanguageUtil.getInstance().applyLocale(newBase);
        BusinessCodeManager.getInstance().refreshLanguage(this);
        NotificationManager.getInstance().refresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the screen is being restored; if the HTTP client can't be
        // obtained then, the user is logged out and setup stops early, so no binding or views are
        // created.
        if (savedInstanceState != null) {
            try {
                EasyConfig.getInstance().getClient();
            } catch (Exception e) {
                logout();
                return;
            }
        }
        // Stored so a later configuration change can detect a day/night switch.
        mCurrentIsNightMod = isNightMode(this);
        // 初始化沉浸式状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this)
                .navigationBarColor(R.color.color_ffffff)
                ;
        // In day mode the status bar icons are switched to dark so they stay visible on a light
        // bar.
        if (!mCurrentIsNightMod) {
            // 适配白天模式时状态栏字体颜色
            immersionBar.statusBarDarkFont(true);
        }
        immersionBar.init();
        // 初始化 ViewBinding
        Class<T> aClass = (Class<T>) ((ParameterizedType) getActivityClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // Looks up a static method on the binding class that takes a LayoutInflater; invoke
            // uses a null receiver because the method is static.
            Method inflate = aClass.getDeclaredMethod(StringScrambler.scramble("").intern(), LayoutInflater.class);
            mBinding = (T) inflate.invoke(null, getLayoutInflater());
            setContentView(mBinding.getRoot());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // On reflection failure the error is only printed, leaving mBinding null and no
            // content view set.
            e.printStackTrace();
        }

        boolean isActionBarTitleHidden = isActionBarTitleHidden();
        // Runs before the action bar is built, which is the place for setFitSystemWindow and other
        // pre-layout settings.
        beforeInitView();
        if (isShowActionBar()) {
            initActionBar(isActionBarTitleHidden);
        } else if (mFlRoot != null) {
            mFlRoot.setVisibility(View.GONE);
        }
        initView();
        onEvent();

        // 返回按钮
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // 触发返回按键
                if (!onHandleOnBackPressed()){
                    finish();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases HTTP work bound to this activity so it does not outlive the screen.
        TcpHttpClient.unbindLifecycle(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Image loads are paused, resumed and stopped in step with visibility to avoid work on a
        // hidden screen.
        ImageLoader.getInstance().pauseRequests(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        ImageLoader.getInstance().resumeRequests(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        ImageLoader.getInstance().stopRequests(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The application context is read for the current mode; a mismatch with the value saved at
        // creation recreates the screen so themed resources reload.
        if (mCurrentIsNightMod != isNightMode(getApplicationContext())) {
            SentryLogcatAdapter.d(TAG, StringScrambler.scramble("").intern());
            recreate();
        }
    }

    // ============================
    // 2. Activity基础配置
    // ============================

    public boolean onHandleOnBackPressed() {
        // Default lets the back callback finish the screen; return true to consume back.
        return false;
    }

    public void beforeInitView() {
        // 空实现，子类可覆写
    }

    public abstract void initView();

    public abstract void onEvent();

    public boolean isShowActionBar() {
        return true;
    }

    public final boolean isActionBarTitleHidden() {
        return false;
    }

    /**
     * Pads the action-bar container under the status bar, then sizes it once layout has measured
     * the inner bar.
     */
    public void setActionBarHeight() {
        mFlRoot = findViewById(R.id.fl_action_bar);
        // 获取状态栏高度
        int statusBarHeight = getStatusBarHeight();
        // When the window already fits system windows the padding is skipped, though the height
        // below still includes the status bar.
        if (!mFitSystemWindow) {
            // 给根部局添加paddingTop值，撑出状态栏位置
            mFlRoot.setPadding(0, statusBarHeight, 0, 0);
        }
        // 布局完成后，将根布局高度设为状态栏高度加 actionBar 高度
        findViewById(R.id.rl_action_bar).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height is set only once.
                findViewById(R.id.rl_action_bar)
                        .getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = mFlRoot.getLayoutParams();
                // Example: status bar 72 px and measured bar 168 px give a container height of 240
                // px.
                layoutParams.height = statusBarHeight +
                        findViewById(R.id.rl_action_bar).getMeasuredHeight();
                mFlRoot.setLayoutParams(layoutParams);
            }
        });
    }

    public final void initActionBar(boolean isActionBarTitleHidden) {
        // Layouts without the action-bar container are left untouched, so all title and menu
        // fields stay null.
        if (findViewById(R.id.fl_action_bar) != null) {
            if (isActionBarTitleHidden) {
                setActionBarHeight();
                // 初始化 ActionBar 中 title 为隐藏
                TextView mTvTitle = findViewById(R.id.tv_center_title);
                mTvTitle.setVisibility(View.GONE);
            } else {
                setActionBarHeight();
                // 初始化 ActionBar 中返回按钮
                mIvLeftBack = findViewById(R.id.iv_left_back);
                mIvLeftBack.setOnClickListener(this::onBackClick);
                // 初始化 ActionBar 中标题
                mTvCenterTitle = findViewById(R.id.tv_center_title);
                // 初始化 ActionBar 中 隐藏的menu,只需设置状态即可显示menu
                vsRightTvMenu = findViewById(R.id.vs_right_tv_menu);
                vsRightIvMenu = findViewById(R.id.vs_right_iv_menu);
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Must be called before the action bar is built, for example in beforeInitView, to take
     * effect.
     */
    public void setFitSystemWindow(boolean fitSystemWindow) {
        this.mFitSystemWindow = fitSystemWindow;
    }

    // ============================
    // 3. 设置导航栏toolbar的相关信息
    // ============================

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Null or empty titles are ignored, as is any call made when the action bar wasn't built.
        if (mTvCenterTitle != null && !TextUtils.isEmpty(title)) {
            mTvCenterTitle.setText(title);
            TextAutoSizeUtil.adjustTextSize(mTvCenterTitle, 16.0F);
        }
    }

    /**
     * 设置右边标题控件是否可以显示
     */
    public void showRightTv(boolean show) {
        // Making the ViewStub visible inflates it, after which the subtitle view can be found;
        // mTvCenterTitle must already exist or this throws.
        if (show) {
            visible(vsRightTvMenu);
            mTvRightSubTitle = findViewById(R.id.tv_right_subtitle);
            // Posted so the width calculation runs after layout, when the subtitle and back button
            // have real widths.
            mTvCenterTitle.post(this::adjustTitleWidthForRightText);
        } else {
            gone(vsRightTvMenu);
            mTvCenterTitle.setMaxWidth(
                    SizeUtils.dp2px(getResources().getDimensionPixelOffset(R.dimen.dp_250))
            );
        }
    }

    /**
     * 设置右边标题文字
     */
    public void setRightTvText(String text) {
        // Does nothing until showRightTv(true) has inflated the subtitle.
        if (mTvRightSubTitle != null) {
            mTvRightSubTitle.setText(text);
        }
    }

    /**
     * 设置右边标题字号（sp）
     */
    public void setRightTvTextSize(int textSize) {
        if (mTvRightSubTitle != null) {
            mTvRightSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * Same pattern as showRightTv, for the right-side icon stub.
     */
    public void showRightIm(boolean show) {
        if (show) {
            visible(vsRightIvMenu);
            mIvRightIcon = findViewById(R.id.iv_right_icon);
            mTvCenterTitle.post(this::adjustTitleWidthForRightIcon);
        } else {
            gone(vsRightIvMenu);
            mTvCenterTitle.setMaxWidth(
                    SizeUtils.dp2px(getResources().getDimensionPixelOffset(R.dimen.dp_250))
            );
        }
    }

    /**
     * 设置右边图标
     */
    public void setRightIm(int imgRes) {
        // Requires showRightIm(true) first, since the icon view only exists after the stub
        // inflates.
        mIvRightIcon.setImageResource(imgRes);
    }


    /**
     * Gives the title whatever width the screen leaves after the subtitle, back button and a
     * margin; e.g. 1080 px screen, 200 px subtitle and 120 px back button leave 760 px before the
     * margin.
     */
    public final void adjustTitleWidthForRightText() {
        mTvCenterTitle.setMaxWidth(
                ScreenUtils.getScreenWidth() -
                        mTvRightSubTitle.getWidth() -
                        mIvLeftBack.getWidth() -
                        SizeUtils.dp2px(getResources().getDimension(R.dimen.dp_16))
        );
    }

    /**
     * Same width rule as adjustTitleWidthForRightText but subtracting the right icon's width.
     */
    public final void adjustTitleWidthForRightIcon() {
        mTvCenterTitle.setMaxWidth(
                ScreenUtils.getScreenWidth() -
                        mIvRightIcon.getWidth() -
                        mIvLeftBack.getWidth() -
                        SizeUtils.dp2px(getResources().getDimension(R.dimen.dp_16))
        );
    }

    /**
     * 获取右边图标菜单
     */
    public ImageView getRightIvMenu() {
        // Null until showRightIm(true) has run.
        return mIvRightIcon;
    }

    /**
     * 获取右边标题控件
     */
    public TextView getRightTvMenu() {
        return mTvRightSubTitle;
    }

    /**
     * 页面恢复时网络配置不可用，清除登录状态
     */
    public final void logout() {
        LoginUtils.getInstance().getLoginHandler().logout();
    }

    public String pk(String str) {
        // Turns null or empty input into an empty string so it can be shown or concatenated
        // directly.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    // ============================
    // 4. Dialog相关方法
    // ============================

    @Override
    public void onStart(Call call) {
        // Each request start adds one to the dialog count; onEnd removes it, so overlapping
        // requests keep one dialog up.
        showLoadingDialog("");
    }

    @Override
    public void onSucceed(Object result) {
        // Only HttpData results have a message to show; other result types are ignored here.
        if (result instanceof HttpData) {
            ToastUtil.showUpperText(((HttpData) result).getMessage());
        }
    }

    @Override
    public void onSucceed(Object result, boolean cache) {
        // Results that carry the cache flag are handed to the shared dispatcher along with this
        // listener.
        HttpListenerDispatcher.dispatchSucceed(this, result, cache);
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    public void onFail(Exception e) {
        // 网络请求异常交给统一处理
        HttpExceptionHandler.showError(e);
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, false);
    }

    public void showLoadingDialog(String message, boolean cancelAble) {
        // A finishing or destroyed window can't show a dialog, so the call is skipped and the
        // count is left unchanged.
        if (!isFinishing() && !isDestroyed()) {
            if (mDialog == null) {
                // The message is used only when the dialog is first created; later calls reuse the
                // existing text.
                mDialog = new LoadingDialog(this, message);
                mDialog.setCanceledOnTouchOutside(false);
            }
            // Cancelability is reapplied on every call, so the latest caller's choice wins.
            mDialog.setCancelable(cancelAble);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            mDialogTotal++;
        }
    }

    public void showLoadingDialogWithProgress(String message) {
        if (!isFinishing() && !isDestroyed()) {
            if (mDialog == null) {
                // Unlike showLoadingDialog, the message is set on every call so progress text can
                // be updated repeatedly.
                mDialog = new LoadingDialog(this, message);
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            mDialog.setMessage(message);
            mDialogTotal++;
        }
    }

    public void hideDialog() {
        // Dismisses only when this is the last outstanding show; e.g. two requests raise the count
        // to 2, the first end lowers it to 1 and keeps the dialog, the second end dismisses it.
        if (mDialogTotal == 1) {
            if (isFinishing() || isDestroyed()) {
                // 如果 Activity 界面销毁，Dialog 自然也会消失
                return;
            }
            if ((mDialog != null) && (mDialog.isShowing())) {
                if(!isFinishing())
                    mDialog.dismiss();
            }
        }
        // The count never goes below zero, so extra hide calls are harmless.
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
    }

    public void hideDialogForce() {
        // Clears all outstanding shows at once, so a later hideDialog won't dismiss a dialog shown
        // afterwards too early.
        mDialogTotal = 0;
        if ((mDialog != null) && (mDialog.isShowing())) {
            mDialog.dismiss();
        }
    }

    public boolean isShowDialog() {
        return (mDialog != null) && (mDialog.isShowing());
    }


    // ============================
    // 5. 权限相关方法
    // ============================

    /**
     * 申请权限
     */
    public boolean getPermission(List<IPermission> permissions) {
        // A one-element array lets the anonymous callback write a value the enclosing method can
        // read.
        boolean[] granted = new boolean[1];
        XXPermissions.with(this)
                .permissions(permissions)// 申请多个权限
                .request(new OnPermissionCallback() {

                    @Override
                    public void onResult(List<IPermission> list, List<IPermission> deniedList) {
                        // Denied permissions are split into permanently denied, which opens the
                        // system settings page, and ordinarily denied, which only shows a message.
                        if (!deniedList.isEmpty()) {
                            if (XXPermissions.isDoNotAskAgainPermissions(BaseActivity.this, deniedList)) {
                                //对于被永久拒绝的权限，直接跳转到系统设置页面开启
                               ToastUtil.showUpperToast(R.string.permission_denied_forever);
                                XXPermissions.startPermissionActivity(BaseActivity.this, deniedList);
                            } else {
                                //对于普通拒绝的权限，给出自定义提示
                                if (permissions.size() > 1) {
                                    ToastUtil.showUpperToast(R.string.permission_denied_not_all);
                                } else {
                                    ToastUtil.showUpperToast(R.string.permission_denied);
                                }
                            }
                            granted[0] = false;
                        } else {
                            granted[0] = true;
                        }
                    }
                });

        return granted[0];
    }

    // ============================
    // 6. 状态栏、导航栏高度相关方法
    // ============================

    /**
     * 要求获取状态栏的高度
     */
    public int getStatusBarHeight() {
        @SuppressLint({"InternalInsetResource", "DiscouragedApi"})
        int resourceId = getResources().getIdentifier(StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        // getIdentifier returns 0 when no resource matches, so the height falls back to 0.
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 要求获取导航底部的高度
     */
    public int getNavigationBarHeight() {
        @SuppressLint({"InternalInsetResource", "DiscouragedApi"})
        int resourceId = getResources().getIdentifier(StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        // As with the status bar, a missing resource yields 0.
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Android 15 及以上返回导航栏高度，否则返回0
     */
    public int getNavigationBarHeightApi15() {
        // VANILLA_ICE_CREAM is API 35; earlier versions report 0 here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return getNavigationBarHeight();
        }
        return 0;
    }

    // ============================
    // 7. 模式查询相关
    // ============================

    /**
     * 判断当前的模式，是夜间还是日间
     */
    public boolean isNightMode(Context context) {
        boolean nightFlag = false;
        try {
            Configuration mConfiguration = context.getResources().getConfiguration();
            // Only the night bits of uiMode matter; any failure reading the configuration leaves
            // the result as day mode.
            int ui_MODE_TYPE = mConfiguration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            nightFlag = ui_MODE_TYPE == Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception e) {
        }
        return nightFlag;
    }

    // ============================
    // 8. 日志输出
    // ============================

    public void logA(String msg) {
        LogUtil.aTag(TAG, msg);
    }

    public final Class getActivityClass() {
        Class aClass = getClass();
        // Walks up until the direct subclass of BaseActivity, so deeper hierarchies still find the
        // class that declares the binding type; onCreate relies on this.
        while (aClass.getSuperclass() != BaseActivity.class) {
            aClass = aClass.getSuperclass();
        }
        return aClass;
    }

    public void click(View view, View.OnClickListener clickListener) {
        // Debounced so rapid repeated taps trigger the listener only once.
        ClickUtils.applySingleDebouncing(view, clickListener);
    }

    public void gone(View view) {
        view.setVisibility(View.GONE);
    }

    public void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void setViewHeight(View view) {
        // setPadding replaces all four sides, so existing left, right and bottom padding is reset
        // to 0.
        view.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    public void setViewNavigationHeight(View view) {
        // Bottom padding for the navigation bar is applied only on API 35 and above; older
        // versions keep the view's padding unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            view.setPadding(0, 0, 0, getNavigationBarHeight());
        }
    }

    public void setViewSystemBarHeight(View view) {
        int statusBarHeight = getStatusBarHeight();
        // On API 35 and above both bars are padded; older versions pad only the top, and all other
        // sides become 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            view.setPadding(0, statusBarHeight, 0, getNavigationBarHeight());
        } else {
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }

}
