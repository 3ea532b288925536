/*
 * Wraps a WebView and acts as its WebViewClient. setupWebView configures the settings, a chrome
 * client, a download listener and cookies, and it must run before pages load for the progress bar,
 * title and popup handling to work. Page events drive one shared progress bar: onPageStarted shows
 * it, onProgressChanged animates it forward, and the first report of 100 starts a fade that hides
 * and resets it, with the progressDone flag keeping that finish from starting twice. Network
 * images are blocked while a page loads and unblocked in onPageFinished, which also notifies the
 * listener. Navigations are routed by URL prefix to intents or confirmation dialogs, SSL errors
 * ask the user whether to continue, and file chooser requests plus activity and permission results
 * go to WebCameraHelper.
 */
package com.alneno.base.view.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import apkmanager.stringen.v1.StringScrambler;

import com.lxj.xpopup.XPopup;
import com.alneno.base.R;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Delegates the BaseWebViewHelper navigation calls to the wrapped WebView, and setupWebView
 * installs this object as that WebView's client, so the overrides below receive its page events.
 */
public class WebViewHelper extends WebViewClient implements BaseWebViewHelper {
    /**
     * Every delegate method acts on this view, and only getUrl checks it for null.
     */
    public WebView webView;

    public ProgressBar progressBar;
    /**
     * May be null, in which case received page titles are simply not shown.
     */
    public TextView titleView;
    /**
     * Used for string resources, dialogs and starting activities; the SSL dialog is shown only
     * when this is an Activity that is not finishing or destroyed.
     */
    public Context context;
    /**
     * 添加整个web页面加载结束的回调
     */
    public interface WebViewHelperListener {
        /**
         * Invoked from onPageFinished each time the client reports a finished page, just before
         * network images are unblocked.
         */
        void onPageLoaded();
    }

    /**
     * Optional; onPageFinished skips the callback when it is null.
     */
    public WebViewHelperListener listener;
    /**
     * Snapshot of the bar's value taken at each onProgressChanged, used as the start value in
     * animateProgressTo.
     */
    public int  progress;
    /**
     * True from the first 100% report until the finish animation ends, so further 100% reports in
     * that window take the normal animate path instead of starting a second fade.
     */
    public boolean progressDone = false;
    /**
     * One-shot flag: the next doUpdateVisitedHistory clears the back stack and resets it.
     */
    public boolean clearHistoryPending = false;
    public String pendingUrl;
    /**
     * Holds the SSL dialog currently showing, so that a new SSL error can close the previous
     * dialog first.
     */
    public AlertDialog sslDialog;

    /**
     * 动画处理方法
     */
    public final void finishProgressAnimation(final int currentProgress){
        // Runs for 1500 ms on a float property whose name comes from StringScrambler, animating
        // from 1 to 0, while the update listener moves the bar from currentProgress toward 100.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                progressBar,
                StringScrambler.scramble("").intern(),
                1f, 0f
        );
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The interpolated fraction, not the animated float, drives the bar; with
                // currentProgress 40 and a fraction of 0.5 the bar shows (100-40)*0.5+40 = 70.
                float value = valueAnimator.getAnimatedFraction();
                int start = currentProgress;
                int end = 100;
                int progress = (int) ((end - start) * value + start);
                getProgressBar().setProgress(progress);
            }
        });
        // On end the bar is zeroed and hidden, and progressDone is cleared so the next page load
        // can finish again.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                getProgressBar().setProgress(0);
                getProgressBar().setVisibility(View.GONE);
                setProgressDone(false);
            }
        });
        animator.start();
    }

    /**
     * Animates an int property of the bar from the last snapshot in progress to newProgress over
     * 300 ms; the property name comes from StringScrambler.
     */
    public final void  animateProgressTo(int newProgress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, StringScrambler.scramble("").intern(), progress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }



    /**
     * Only stores the references; nothing is configured until setupWebView is called.
     */
    public WebViewHelper(WebView webView, ProgressBar progressBar, TextView titleView, Context context) {
        this.webView = webView;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.context = context;
    }

    @Override
    public void  setupWebView(final Activity activity) {
        AndroidBug5497Workaround.assistActivity(activity);

        //https 页面不加载 http 资源
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Pages get JavaScript and DOM storage, while scripts in file URLs are kept from reading
        // other files or other origins, even though file loading itself stays allowed below.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//js支持打开窗口
        // Together with automatic window opening, this makes the WebView call onCreateWindow below
        // instead of loading popups in place.
        webSettings.setSupportMultipleWindows(true);//多窗口
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);//允许文件
        // ✅ 页面加载时禁图
        webView.getSettings().setBlockNetworkImage(true);
        // Registering this object routes page start, finish, SSL and URL-override events to the
        // overrides in this class.
        webView.setWebViewClient(this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A temporary WebView that only catches the popup's first navigation: the URL is
                // loaded in the main WebView and the temporary view is destroyed 100 ms later.
                WebView newWebView = new WebView(getContext());
                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView target, WebResourceRequest request) {
                        String url = request.getUrl().toString();
                        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url);
                        // An empty URL, or one equal to the StringScrambler value, returns false
                        // and is left to the temporary view itself.
                        if (!TextUtils.isEmpty(url)&&!url.equals(StringScrambler.scramble("").intern())) {
                            getWebView().loadUrl(url);
                            // Posting the destroy lets this callback return before the view that
                            // is calling it goes away.
                            target.postDelayed(() -> destroyViewDelayed(target), 100);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView target, String targetUrl){
                        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + targetUrl);
                        if (!TextUtils.isEmpty(targetUrl)&&!targetUrl.equals(StringScrambler.scramble("").intern())) {
                            getWebView().loadUrl(targetUrl);
                            target.postDelayed(() -> destroyView(target), 100);
                            return true;
                        }
                        return false;
                    }
                });
                // Hands the new view back through the transport, and sendToTarget completes the
                // window creation; returning true tells WebView that a window was made.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            private void destroyView(WebView target) {
                target.destroy();
            }

            private void destroyViewDelayed(WebView target) {
                target.destroy();
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The current bar value is taken first so that animateProgressTo starts from where
                // the bar actually is.
                progress = getProgressBar().getProgress();
                // For reports of 30, 70 and 100, the first two animate forward, while 100 marks
                // the load done, pins the bar and starts the fade; a repeated 100 during the fade
                // goes to the else branch.
                if (newProgress >= 100 && !isProgressDone()) {
                    setProgressDone(true);
                    getProgressBar().setProgress(newProgress);
                    finishProgressAnimation(getProgressBar().getProgress());
                } else {
                    animateProgressTo(newProgress);
                }
            }
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title view is optional, so titles are dropped when it is absent.
                if (getTitleView() != null) {
                    getTitleView().setText(title);
                }
            }
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // The callback is parked in the WebCameraHelper singleton, and returning true
                // means it is expected to report the chosen files or null through that callback
                // later.
                WebCameraHelper.getInstance().mUploadCallbackAboveL = filePathCallback;
                WebCameraHelper.getInstance().showOptions(activity);
                return true;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads with an empty URL are ignored.
                if (TextUtils.isEmpty(downloadUrl)) return;
                // Only URLs starting with one of two StringScrambler prefixes get a confirmation
                // popup; any other download is silently ignored.
                if (downloadUrl.startsWith(StringScrambler.scramble("").intern())
                        || downloadUrl.startsWith(StringScrambler.scramble("").intern())) {
                    CustomRightPrimaryPopup introPopup = new CustomRightPrimaryPopup(
                            getContext(),
                            getContext().getString(R.string.ac_quick_web_tv_browser),
                            getContext().getString(R.string.tip),
                            getContext().getString(R.string.pop_web_content_down_file)
                    );
                    // Confirming hands the URL to openDownloadUrl, which starts an intent whose
                    // action comes from StringScrambler.
                    introPopup.setOnConfirmClickListener(() -> openDownloadUrl(downloadUrl));

                    // 显示弹窗
                    new XPopup.Builder(getContext())
                            .moveUpToKeyboard(false)
                            .isDestroyOnDismiss(true)
                            .asCustom(introPopup)
                            .show();
                }
            }

            private void openDownloadUrl(String downloadUrl) {
                Intent downloadIntent = new Intent(StringScrambler.scramble("").intern(), Uri.parse(downloadUrl));
                getContext().startActivity(downloadIntent);
            }
        });
        // Both first-party and third-party cookies are accepted for this WebView.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    private Context getContext() {
        return context;
    }

    private TextView getTitleView() {
        return  titleView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void    doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
        Log.i(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + isReload);
        // Clears history at the moment the WebView records a visit, so a caller that sets the flag
        // before a load has the back stack wiped once that load is recorded.
        if(clearHistoryPending) {
            view.clearHistory();
            clearHistoryPending = false;
        }
    }

    @Override
    public void  loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public void goBack(){
        webView.goBack();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public String getUrl(){
        // Returns an empty string when there is no WebView; otherwise it returns whatever
        // WebView.getUrl gives, which may itself be null.
        String originalUrl = "";
        if (webView != null) {
            originalUrl = webView.getUrl();
        }
        return originalUrl;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener !=null){
            listener.onPageLoaded();
        }
        // 页面渲染完成后再开启图片加载
        webView.getSettings().setBlockNetworkImage(false);
        // Turns automatic image loading on as well in case it was off, since unblocking network
        // images alone would not load them then.
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }
    @Override
    public void   onPageStarted(android.webkit.WebView view, String url, Bitmap icon) {
        // Visibility and alpha are restored at every page start because the finish path hides the
        // bar.
        getProgressBar().setVisibility(View.VISIBLE);
        getProgressBar().setAlpha(1.0f);
        super.onPageStarted(view, url, icon);
    }


    @Override
    public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest req, android.webkit.WebResourceError rerr) {
        super.onReceivedError(view, req, rerr);
    }
    @Override
    public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + error.toString());
        // Dismissing the old dialog also fires its dismiss listener, which clears the field
        // anyway; the explicit null keeps the state consistent.
        if (sslDialog != null && sslDialog.isShowing()) {
            sslDialog.dismiss();
            sslDialog = null;
        }
        // Mixed content stays disallowed on the view that reported the error.
        view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String message;
        // Maps the primary error code to a message, and any code not listed gets the default text.
        switch (error.getPrimaryError()) {
            case android.net.http.SslError.SSL_UNTRUSTED:
                message = context.getString(R.string.ssl_error_untrusted);
                break;
            case SslError.SSL_EXPIRED:
                message = context.getString(R.string.ssl_error_exprired);
                break;
            case SslError.SSL_IDMISMATCH:
                message = context.getString(R.string.ssl_error_idmismatch);
                break;
            case SslError.SSL_NOTYETVALID:
                message = context.getString(R.string.ssl_error_notyetvalid);
                break;
            case SslError.SSL_DATE_INVALID:
                message = context.getString(R.string.ssl_error_date_invalide);
                break;
            default:
                message = context.getString(R.string.ssl_error_default);
                break;
        }
        // Returns before building a dialog when there is no live Activity to attach one to.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }

        // Appends the question asking whether to continue to whichever message was chosen.
        message += context.getString(R.string.ssl_whether_to_continue);

        // Continue proceeds with the load, Cancel aborts it, and any dismissal, including after
        // either button, clears sslDialog.
        builder.setTitle(context.getString(R.string.ssl_error_title))
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ssl_continue), (dialog, which) -> proceedSslError(handler, dialog, which))
                .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> cancelSslError(handler, dialog, which))
                .setOnDismissListener(dialog -> clearSslDialog(dialog));
        sslDialog = builder.create();
        sslDialog.show();
    }

    public static void proceedSslError(SslErrorHandler handler, DialogInterface dialog, int which) {
        handler.proceed();
    }

    public static void cancelSslError(SslErrorHandler handler, DialogInterface dialog, int which) {
        handler.cancel();
    }

    /**
     * Dropping the reference keeps the check in onReceivedSslError from acting on a dialog that is
     * already gone.
     */
    public final void clearSslDialog(DialogInterface dialog) {
        sslDialog = null;
    }

    @Override
    public void refresh() {
        // Reloads by issuing a fresh loadUrl for the current URL rather than calling
        // WebView.reload.
        String currentUrl = webView.getUrl();
        Log.i(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + currentUrl);
        webView.loadUrl(currentUrl);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its results here so that WebCameraHelper can complete a
        // pending file chooser callback.
        WebCameraHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        WebCameraHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private WebView getWebView() {
        return  webView;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private boolean isProgressDone() {
        return progressDone;
    }

    /**
     * Returns the value it just stored.
     */
    private boolean setProgressDone(boolean progressDone) {
        this.progressDone = progressDone;
        return progressDone;
    }

    /**
     * Only the String overload is overridden here; the default WebResourceRequest overload of
     * WebViewClient forwards to it. The checks run in order: the first prefix starts an intent, a
     * pair of prefixes starts another, and anything not starting with the fourth prefix asks
     * before leaving the page. Only URLs that do start with the fourth prefix reach the last
     * check, and false, meaning the WebView loads the URL itself, is returned only when that last
     * prefix does not match.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + url);
        pendingUrl = null;

        if (url.startsWith(StringScrambler.scramble("").intern())) {
            try {
                Intent intent = new Intent();
                intent.setAction(StringScrambler.scramble("").intern());
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // If the intent cannot be started, the failure is shown as a toast and the URL is
                // still consumed.
                ToastUtil.showUpperToast(context.getString(R.string.failed_to_start_wechat));
            }
            return true;
        }

        if (url.startsWith(StringScrambler.scramble("").intern())
                || url.startsWith(StringScrambler.scramble("").intern())) {
            try {
                Intent intent = new Intent(StringScrambler.scramble("").intern(), Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                // When no activity can handle the intent, a dialog offers launchFallbackApp, and
                // the negative button only closes it.
                new AlertDialog.Builder(context)
                        .setMessage(R.string.no_alipay_app)
                        .setPositiveButton(StringScrambler.scramble("").intern(), (dialog, which) -> launchFallbackApp(dialog, which))
                        .setNegativeButton(StringScrambler.scramble("").intern(), null)
                        .show();
            }
            return true;
        }
        // Any URL without this prefix leads to a confirmation dialog, and the actual launch
        // happens in openInOtherApp only after the user agrees.
        if (!url.startsWith(StringScrambler.scramble("").intern())) {
            try {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.whether_to_jump_to_other_applications)
                        .setPositiveButton(R.string.yes, (dialog, which) -> openInOtherApp(url, dialog, which))
                        .setNegativeButton(StringScrambler.scramble("").intern(), null)
                        .show();
            } catch (Exception e) {
                // This catch covers only building and showing the dialog; failures when launching
                // are handled in openInOtherApp.
                ToastUtil.showUpperToast(R.string.no_other_app);
            }
            return true;
        }
        if (url.startsWith(StringScrambler.scramble("").intern())) {
            Intent intent = new Intent(StringScrambler.scramble("").intern(), Uri.parse(url));
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Shows a hint toast before launching, and starts the activity in a new task with single-top
     * behaviour; a failed launch shows the no-other-app toast.
     */
    public final void openInOtherApp(String url, DialogInterface dialog, int which) {
        try {
            ToastUtil.showUpperToast(R.string.do_go_other_app_hint);
            Intent i = new Intent(StringScrambler.scramble("").intern(), Uri.parse(url));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showUpperToast(R.string.no_other_app);
        }
    }

    /**
     * Opens a fixed URI from StringScrambler with a StringScrambler action, used when the app
     * handling the payment URL cannot be started.
     */
    public final void launchFallbackApp(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(StringScrambler.scramble("").intern());
        Intent intent = new Intent(StringScrambler.scramble("").intern(), uri);
        context.startActivity(intent);
    }

}
