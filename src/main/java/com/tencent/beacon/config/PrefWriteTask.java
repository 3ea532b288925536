/*
 * Runnable that puts one configuration string, given with its StrategyConfig, into the SDK's
 * shared preferences under a fixed key.
 */
package com.tencent.beacon.config;

import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringScrambler;
import com.tencent.beacon.base.store.PrefStore;
import com.tencent.beacon.base.util.EditorUtil;

class PrefWriteTask implements Runnable {
    final StrategyConfig owner;
    final String config;

    public PrefWriteTask(StrategyConfig strategyConfig, String str) {
        this.owner = strategyConfig;
        this.config = str;
    }

    @Override
    public void run() {
        // The editor is checked with EditorUtil.isValid before use; when that check fails, nothing
        // is put.
        SharedPreferences.Editor edit = PrefStore.getSharedPreferences().edit();
        if (EditorUtil.isValid(edit)) {
            String intern = StringScrambler.scramble("").intern();
            String str = this.config;
            edit.putString(intern, str);
        }
    }
}
