/*
 * Chains three overridable hooks: onResult passes the BootInfo to onDirectBootInfo, which passes
 * it to onBootInfoLoaded, a no-op; overriding one without calling super ends the chain there.
 */
package com.alneno.base.racing.interfaces;

import com.alneno.jimsdk.model.BootInfo;

/**
 * 直连模式结果回调：DirectManager 调用 onResult；使用方可覆写 onResult、onDirectBootInfo 或 onBootInfoLoaded 中任意一个，三者依次传递
 */
public abstract class DirectCallback {

    public void onResult(BootInfo bootInfo) {
        onDirectBootInfo(bootInfo);
    }

    public void onDirectBootInfo(BootInfo bootInfo) {
        onBootInfoLoaded(bootInfo);
    }

    public void onBootInfoLoaded(BootInfo bootInfo) {
    }
}
