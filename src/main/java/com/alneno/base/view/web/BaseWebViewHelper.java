/*
 * Declares the WebView operations an in-page browser needs: setting up against an activity,
 * loading a URL or raw data, back navigation, refreshing, and taking the activity's result and
 * permission callbacks.
 */
package com.alneno.base.view.web;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面内浏览器的 WebView 操作（实现：WebViewHelper）
 */
public interface BaseWebViewHelper {

    void setupWebView(Activity activity);

    void loadUrl(String url);

    void loadData(String baseUrl, String data, String mimeType);

    void goBack();

    boolean canGoBack();

    String getUrl();

    void refresh();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
