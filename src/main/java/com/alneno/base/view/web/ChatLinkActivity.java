/*
 * Static entry points for opening chat links. Every path ends in WebViewActivity.startWithUrlType
 * with the given open type and URL. The class cannot be instantiated.
 */
package com.alneno.base.view.web;

import android.app.Activity;

/**
 * 打开聊天中的链接：交给页面内浏览器（WebViewActivity）按打开方式加载
 */
public final class ChatLinkActivity {

    private ChatLinkActivity() {
    }

    /**
     * @param openType  打开方式（同 WebViewActivity.startWithUrlType）
     * @param url       链接
     * @param clientSeq 链接所在消息
     */
    public static void start(Activity activity, int openType, String url, String clientSeq) {
        WebViewActivity.startWithUrlType(activity, openType, url);
    }

    /**
     * Delegates straight to start with identical arguments.
     */
    public static void startWithUrl(Activity activity, int openType, String url, String clientSeq) {
        start(activity, openType, url, clientSeq);
    }

    /**
     * 会话顶部的链接标签
     */
    public static void startWithTag(Activity activity, int openType, String tagUrl, String tagName, String tagIcon, String tagId) {
        // Opens the tag's URL the same way a message link is opened.
        WebViewActivity.startWithUrlType(activity, openType, tagUrl);
    }
}
