/*
 * Base class for data-bound fragments that inflates the layout, forwards lifecycle events to an
 * immersion-bar proxy and loads content lazily. Content is built by loadData, which runs once both
 * onActivityCreated and setUserVisibleHint(true) have happened, in either order. A shared loading
 * dialog is reference-counted, so nested showLoading/hideLoading pairs keep it open until the last
 * pair closes. Helpers read status and navigation bar heights for padding views.
 */
package com.alneno.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.ImmersionOwner;
import com.gyf.immersionbar.components.ImmersionProxy;
import com.alneno.base.R;
import com.alneno.base.view.LoadingDialog;

public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment implements ImmersionOwner {
    public Context context;
    public B binding;
    public ImmersionProxy immersionProxy = new ImmersionProxy(this);
    public boolean isLoaded;
    public LoadingDialog loadingDialog;
    /**
     * Number of showLoading calls not yet matched by hideLoading.
     */
    public int loadingCount;
    public boolean isCreated;
    public boolean userVisible;


    public void hideLoading() {
        // The dialog is dismissed only when the last outstanding request ends; for example, two
        // shows then one hide leaves it showing with the count at 1.
        if (loadingCount == 1) {
            Dialog dialog = loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // Extra hide calls at a count of 0 change nothing, so the count never goes negative.
        if (loadingCount > 0) {
            loadingCount--;
        }
    }

    public abstract void initData();

    public abstract void initView();

    public abstract int getLayoutId();


    /**
     * Replaces all four paddings with top-only padding, so any existing left, right or bottom
     * padding is lost.
     */
    public void setStatusBarPadding(View view) {
        int statusBarHeight = getStatusBarHeight();
        view.setPadding(0, statusBarHeight, 0, 0);
    }

    /** Same as setStatusBarPadding (the contacts and conversation tabs call it by this name). */
    public void applyStatusBarPadding(View view) {
        setStatusBarPadding(view);
    }

    private int getStatusBarHeight() {
        Resources resources = getResources();
        // The resource name, type and package for the lookup are produced by StringScrambler at
        // run time.
        String defType = StringScrambler.scramble("").intern();
        String defPackage = StringScrambler.scramble("").intern();
        int resourceId = resources.getIdentifier(StringScrambler.scramble("").intern(), defType, defPackage);
        return resources.getDimensionPixelSize(resourceId);
    }

    public void showLoading(String msg) {
        // The dialog is built once per fragment, so msg only takes effect on the first call; later
        // calls reuse the existing dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), msg);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        loadingCount++;
    }

    public String getFormattedString(int resId, Object... args) {
        return StringUtils.getString(resId, args);
    }

    @Override
    public void initImmersionBar() {
        // Dark status bar icons are used in day mode and light ones in night mode.
        ImmersionBar.with(this).statusBarDarkFont(!isNightMode(getActivity())).navigationBarColor(R.color.color_ffffff).init();
    }

    @Override
    public void onLazyBeforeView() {

    }

    private boolean isNightMode(Context context) {
        boolean isNightMode = false;
        // A detached fragment passes a null context; the resulting exception falls back to day
        // mode.
        try {
            isNightMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception e) {
            // treated as day mode
        }
        return isNightMode;
    }


    @Override
    public void onInvisible() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // isCreated must be set before tryLazyLoad, which requires it.
        isCreated = true;
        immersionProxy.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    // Loads once, after the activity exists and the page is visible.
    public void tryLazyLoad() {
        // If the page became visible before the activity existed, this call from onActivityCreated
        // performs the load. isLoaded is set after loadData and never cleared here, so each
        // instance loads at most once.
        if (getUserVisibleHint() && isCreated && !isLoaded) {
            loadData();
            isLoaded = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionProxy.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionProxy.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            // The binding is kept across view recreation and reused, so a fragment returning from
            // the back stack gets its old view tree back.
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        immersionProxy.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        immersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        immersionProxy.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        immersionProxy.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        immersionProxy.setUserVisibleHint(isVisible);
        // userVisible is only stored; tryLazyLoad reads getUserVisibleHint instead.
        userVisible = isVisible;
        tryLazyLoad();
    }

    public final void loadData() {
        // initView runs before initData, so data code can assume views are set up.
        initView();
        initData();
    }

    public void setOnSingleClickListener(View view, View.OnClickListener onSingleClickListener) {
        // Repeated fast taps are debounced into a single click.
        ClickUtils.applySingleDebouncing(view, onSingleClickListener);
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度 <= 0 表示获取失败,反之表示获取成功
     */
    public int getStatusBarHeightSafe() {
        Resources resources = getResources();
        String defType = StringScrambler.scramble("").intern();
        String defPackage = StringScrambler.scramble("").intern();
        int resourceId = resources.getIdentifier(StringScrambler.scramble("").intern(), defType, defPackage);
        // getIdentifier returns 0 when nothing matches, in which case 0 is returned without
        // reading a dimension.
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 获取状态栏高度
     *
     * @return status bar inset, 0 below API 35
     */
    public int getStatusBarInset() {
        int statusBarInset = 0;
        // On SDK 34 and lower the resource lookup is skipped and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            statusBarInset = getStatusBarHeightSafe();
        }
        return statusBarInset;
    }

    public String getStringById(int resId) {
        return StringUtils.getString(resId);
    }

    /**
     * 导航栏高度（取宿主 BaseActivity 的计算结果）
     */
    public int getNavigationBarHeight() {
        // A detached fragment has a null activity, which fails instanceof, so 0 is returned as it
        // is for any other host.
        if (getActivity() instanceof com.alneno.base.activity.BaseActivity) {
            return ((com.alneno.base.activity.BaseActivity<?>) getActivity()).getNavigationBarHeight();
        }
        return 0;
    }
}
