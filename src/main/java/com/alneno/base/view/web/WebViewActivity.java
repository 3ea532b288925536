/*
 * Shows a web page in a full-screen activity, using either a new MyWebView or one that
 * QuickWebManager already holds for a QuickWebEntity. The static start methods put an open type,
 * URL, HTML, base URL or entity into intent extras, and initView reads them back. initView then
 * attaches the view to the flWebView container, sets up a WebViewHelper and picks how content is
 * loaded. The more menu opens the current URL in a browser, floats the page, or copies the URL.
 * Closing writes the shown title back into a cached entity before finishing.
 */
package com.alneno.base.view.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ClipboardUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.alneno.base.R;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.databinding.ActivityWebViewBinding;
import com.alneno.base.quickweb.QuickWebEntity;
import com.alneno.base.quickweb.QuickWebFloatPopHelper;
import com.alneno.base.quickweb.QuickWebManager;
import com.alneno.base.utils.ToastUtil;

import kotlin.Unit;

public class WebViewActivity extends BaseActivity<ActivityWebViewBinding> {
    /**
     * 1 loads url, 3 loads htmlContent against baseUrl, and any other value passes url to
     * loadData; it defaults to 1 when the extra is missing.
     */
    public int openType;
    public String url;
    public String customTitle;
    public String baseUrl;
    public String htmlContent;
    public BaseWebViewHelper webViewHelper;
    public QuickWebEntity entity;
    public MyWebView webView;

    @Override
    public void initView() {
        setViewSystemBarHeight(mBinding.ll);
        Intent intent = this.getIntent();
        if (intent != null) {
            // Each key must match the one used by the start method that built the intent; missing
            // extras leave the fields null.
            this.openType = intent.getIntExtra(StringScrambler.scramble("").intern(), 1);
            url = intent.getStringExtra(StringScrambler.scramble("").intern());
            this.customTitle = intent.getStringExtra(StringScrambler.scramble("").intern());
            this.entity = intent.getParcelableExtra(StringScrambler.scramble("").intern());
            this.baseUrl = intent.getStringExtra(StringScrambler.scramble("").intern());
            this.htmlContent = intent.getStringExtra(StringScrambler.scramble("").intern());
        }

        boolean needLoadUrl = false;
        // A view returned by the manager is treated as already loaded, so needLoadUrl later stops
        // the entity URL from being loaded again.
        this.webView = QuickWebManager.getInstance().getWebView(this.entity);
        if (this.webView == null) {
            this.webView = new MyWebView(WebViewActivity.this);
        } else {
            needLoadUrl = true;
        }

        // -1 is MATCH_PARENT for both width and height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.webView.setLayoutParams(layoutParams);
        // A reused view may still belong to another parent, and adding a view that already has a
        // parent throws IllegalStateException, so it is detached first.
        if (this.webView.getParent() != null) {
            ((ViewGroup)this.webView.getParent()).removeView(this.webView);
        }

        this.mBinding.flWebView.addView(this.webView);
        // The title view is passed to the helper only when no custom title is given; otherwise the
        // custom text is set and the helper receives null.
        if (TextUtils.isEmpty(this.customTitle)) {
            this.webViewHelper = new WebViewHelper(this.webView, this.mBinding.progressBar, this.mBinding.tvCenterTitle, this);
        } else {
            this.mBinding.tvCenterTitle.setText(this.customTitle);
            this.webViewHelper = new WebViewHelper(this.webView, this.mBinding.progressBar, (TextView)null, this);
        }

        this.webViewHelper.setupWebView(this);
        // An entity takes precedence over openType, and its name overrides any custom title; the
        // right-side controls are visible only in this case.
        if (this.entity != null) {
            this.mBinding.tvCenterTitle.setText(this.entity.getQaName());
            this.mBinding.llRight.setVisibility(View.VISIBLE);
            if (!needLoadUrl) {
                this.webViewHelper.loadUrl(this.entity.getQaAppUrl());
            }
        } else {
            this.mBinding.llRight.setVisibility(View.GONE);
            if (this.openType == 1) {
                this.webViewHelper.loadUrl(url);
            } else if (this.openType == 3) {
                // The HTML body is wrapped between two fixed strings, and baseUrl is used to
                // resolve relative links; the history URL is null.
                String html = StringScrambler.scramble("").intern() + this.htmlContent + StringScrambler.scramble("").intern();
                this.webView.loadDataWithBaseURL(this.baseUrl, html, StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), (String)null);
            } else {
                this.webViewHelper.loadData(url, StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            }
        }

    }

    @Override
    public void onEvent() {
        this.click(this.mBinding.ivLeftBack, this::onBackClick);
        this.click(this.mBinding.btMore, this::onMoreClick);
        this.click(this.mBinding.btClose, this::onCloseClick);
    }

    private void onBackClick(View v) {
        // Sends the button through the dispatcher, so it takes the same back-handling path as the
        // system back key.
        this.getOnBackPressedDispatcher().onBackPressed();
    }

    private void onMoreClick(View v) {
        this.showMoreMenu();
    }

    private void onCloseClick(View v) {
        this.closeAndFinish();
    }

    public QuickWebEntity getEntity() {
        return this.entity;
    }

    public static void startWithHtml(Context context, String baseUrl, String htmlContent) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Sets open type 3 and puts a fixed value in one extra, so initView takes the HTML branch.
        intent.putExtra(StringScrambler.scramble("").intern(), 3);
        intent.putExtra(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), baseUrl);
        intent.putExtra(StringScrambler.scramble("").intern(), htmlContent);
        context.startActivity(intent);
    }

    public static void startWithEntity(Context context, QuickWebEntity entity) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Only the entity is stored, so openType falls back to 1, but initView checks the entity
        // first and ignores the type.
        intent.putExtra(StringScrambler.scramble("").intern(), entity);
        context.startActivity(intent);
    }

    /**
     * Only an entity found in the manager's cache has its name replaced with the trimmed visible
     * title and saved; otherwise the activity just finishes.
     */
    public final void closeAndFinish() {
        if (QuickWebManager.getInstance().getCacheList().contains(this.entity)) {
            this.entity.setQaName(this.mBinding.tvCenterTitle.getText().toString().trim());
            QuickWebManager.getInstance().updateQuickWeb(this.entity);
        }

        this.finish();
    }

    private void openInBrowser() {
        // Does nothing when there is no helper or the current URL is empty.
        if (this.webViewHelper != null && this.webViewHelper.getUrl().length() != 0) {
            String currentUrl = this.webViewHelper.getUrl();
            Intent intent = new Intent();
            intent.setAction(StringScrambler.scramble("").intern());
            intent.setData(Uri.parse(currentUrl));
            this.startActivity(intent);
        }
    }

    public static void startWithUrlType(Context context, int openType, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), openType);
        intent.putExtra(StringScrambler.scramble("").intern(), url);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the helper after the base class has handled it.
        this.webViewHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.webViewHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onHandleOnBackPressed() {
        // Steps back through web history first and closes only when none is left; returning true
        // marks the press as handled in both cases.
        if (this.webViewHelper.canGoBack()) {
            this.webViewHelper.goBack();
        } else {
            this.closeAndFinish();
        }

        return true;
    }

    private void requestFloatPermission() {
        // onFloatPermissionGranted runs once permission is granted; null is passed for the other
        // callback.
        QuickWebFloatPopHelper.INSTANCE.checkFloatPermission(this, this::onFloatPermissionGranted, null);
    }

    /**
     * The order of the three item strings must match the indices in onSelect: 0 opens the browser,
     * 1 floats the page, and any other index copies the URL.
     */
    private void showMoreMenu() {
        (new XPopup.Builder(this))
                .isDarkTheme(true)
                .hasShadowBg(true)
                .enableDrag(false)
                .isViewMode(true)
                .offsetY(-this.getNavigationBarHeightApi15())
                .asBottomList("", (new String[]{this.getString(R.string.ac_quick_web_tv_browser),
                        this.getString(R.string.ac_quick_web_tv_float),
                        this.getString(R.string.ac_quick_web_tv_copy)}),
                        (int[])null, -1, new OnSelectListener(){
                            @Override
                            public void onSelect(int i, String s) {
                                if (i == 0) {
                                    openUrlInBrowserFrom(WebViewActivity.this);
                                } else if (i == 1) {
                                    requestFloatFrom(WebViewActivity.this);
                                } else {
                                    copyUrlFrom(WebViewActivity.this);
                                }
                            }
                        }, R.layout.pop_bottom_list, R.layout.pop_bottom_list_item).show();
    }

    /**
     * Static bridges that let the anonymous listener call the private actions on the given
     * activity.
     */
    public static void openUrlInBrowserFrom(WebViewActivity activity) {
        activity.openInBrowser();
    }

    public static void requestFloatFrom(WebViewActivity activity) {
        activity.requestFloatPermission();
    }

    public static void copyUrlFrom(WebViewActivity activity) {
        activity.copyUrl();
    }

    private void copyUrl() {
        if (this.webViewHelper != null && this.webViewHelper.getUrl().length() != 0) {
            String currentUrl = this.webViewHelper.getUrl();
            ClipboardUtils.copyText(currentUrl);
            ToastUtil.showUpperToast(R.string.copy_success);
        }
    }

    /**
     * A cached entity is renamed, saved and the activity finishes; otherwise the renamed entity is
     * floated with this same webView. Returns null because the Kotlin caller expects Unit.
     */
    private Unit onFloatPermissionGranted() {
        if (QuickWebManager.getInstance().getCacheList().contains(this.entity)) {
            this.entity.setQaName(this.mBinding.tvCenterTitle.getText().toString().trim());
            QuickWebManager.getInstance().updateQuickWeb(this.entity);
            this.finish();
        } else {
            this.entity.setQaName(this.mBinding.tvCenterTitle.getText().toString().trim());
            QuickWebFloatPopHelper.INSTANCE.showFloat(this, this.entity, this.webView, false);
        }

        return null;
    }
}
