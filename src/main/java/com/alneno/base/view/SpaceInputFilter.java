/*
 * Drops an insertion by returning an empty replacement when the inserted text exactly equals one
 * fixed string from StringScrambler; otherwise it returns null, so Android keeps the input.
 */
package com.alneno.base.view;

import android.text.InputFilter;
import android.text.Spanned;

import apkmanager.stringen.v1.StringScrambler;

public class SpaceInputFilter implements InputFilter {
    public SpaceInputFilter() {

    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        boolean isSpace = charSequence.toString().equals(StringScrambler.scramble("").intern());
        if (isSpace){
            return "";
        }
        return null;
    }
}
