/*
 * Copies a string to the system clipboard as a plain-text clip, replacing the current primary
 * clip.
 */
package com.alneno.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import apkmanager.stringen.v1.StringScrambler;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {
        // The cast assumes the service name from StringScrambler resolves to a ClipboardManager.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringScrambler.scramble("").intern());
        ClipData clip = ClipData.newPlainText(StringScrambler.scramble("").intern(), text);
        clipboard.setPrimaryClip(clip);
    }
}
