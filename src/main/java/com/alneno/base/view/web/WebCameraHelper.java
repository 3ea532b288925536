/*
 * Serves a web page's file input through the system content picker and hands the picked URIs back
 * to the waiting WebView callback. One shared instance holds that callback. showOptions launches
 * the picker, and the host activity passes its result on to onActivityResult. deliver then sends
 * the outcome and drops the callback, so each request is answered once.
 */
package com.alneno.base.view.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * 网页中 &lt;input type="file"&gt; 选择文件：打开系统文件选择，把结果交回网页
 */
public final class WebCameraHelper {

    public static final int REQUEST_CODE_FILE_CHOOSER = 0x5E1;

    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    private WebCameraHelper() {
    }

    public static WebCameraHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 打开系统文件选择（图片、拍照或文件）
     */
    public void showOptions(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("*/*");
        Intent chooser = Intent.createChooser(pick, null);
        try {
            activity.startActivityForResult(chooser, REQUEST_CODE_FILE_CHOOSER);
        } catch (RuntimeException e) {
            // If no picker can be started, the pending callback gets null at once instead of being
            // left pending.
            deliver(null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Several picks arrive as ClipData and a single pick through getData. A ClipData with
            // no items gives an empty array, while a cancel or missing data gives null.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                result = new Uri[count];
                for (int i = 0; i < count; i++) {
                    result[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
        }
        deliver(result);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 文件选择使用系统选择器，无需运行时权限
    }

    private void deliver(Uri[] result) {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(result);
            mUploadCallbackAboveL = null;
        }
    }

    private static class Holder {
        private static final WebCameraHelper INSTANCE = new WebCameraHelper();
    }
}
