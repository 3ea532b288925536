/*
 * Receives the request code, the result code and the returned Intent, which may be null when the
 * screen returns no data.
 */
package com.alneno.base.service;

import android.content.Intent;

/**
 * 更新流程中的页面返回结果 (e.g. coming back from the "install unknown apps" setting).
 */
public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
