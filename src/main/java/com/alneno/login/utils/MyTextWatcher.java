/*
 * Implements every TextWatcher callback as an empty method, so a subclass overrides only the one
 * it needs.
 */
package com.alneno.login.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只需重写关心的回调的 TextWatcher
 */
public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
