/*
 * Styles clickable link text in the agreement colour with no underline. Subclasses must supply
 * onClick, which ClickableSpan leaves abstract.
 */
package com.alneno.base.view.clickspan;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alneno.base.R;

/**
 * 协议链接文字 (user agreement / privacy policy links): link colour, no underline; the screen says what a click opens.
 */
public abstract class AgreementClickSpan extends ClickableSpan {

    private final int linkColor;

    public AgreementClickSpan(Context context) {
        // Resolved once here from the given context and reused on every draw.
        this.linkColor = ContextCompat.getColor(context, R.color.color_agreement_link);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
