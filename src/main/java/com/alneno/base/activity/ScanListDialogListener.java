/*
 * Starts another screen when the dialog is confirmed, passing the list as a JSON string made by a
 * new Gson. activity and list must be set before confirm, and cancel does nothing.
 */
package com.alneno.base.activity;

import android.content.Intent;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.view.ShowDialog;

import java.util.List;

class ScanListDialogListener implements ShowDialog.OnListener {
    public ScanActivity activity;
    public List list;

    @Override
    public void onConfirm() {
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("")
                .intern());
        Gson gson = new Gson();
        String json = gson.toJson(list);
        intent.putExtra(StringScrambler.scramble("")
                .intern(), json);
        activity.startActivity(intent);
    }

    @Override
    public void cancel() {

    }
}
