package com.alneno.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import apkmanager.stringen.v1.H4be49245;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(H4be49245._se_v1("").intern());
        ClipData clip = ClipData.newPlainText(H4be49245._se_v1("").intern(), text);
        clipboard.setPrimaryClip(clip);
    }
}
