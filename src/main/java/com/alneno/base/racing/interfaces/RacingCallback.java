/*
 * The same forwarding chain for racing results: onResult passes all four arguments unchanged to
 * onRacingResult, then to onBootInfo, which does nothing.
 */
package com.alneno.base.racing.interfaces;

import com.drasano.code.ErrorCodeBuilder;
import com.alneno.jimsdk.model.BootInfo;

import java.util.List;

/**
 * 竞速结果回调：竞速方调用 onResult；使用方可覆写 onResult、onRacingResult 或 onBootInfo 中任意一个，三者依次传递
 */
public abstract class RacingCallback {

    /**
     * Overriding this without calling super means onRacingResult and onBootInfo are never reached.
     */
    public void onResult(BootInfo bootInfo, List serverList, String message, ErrorCodeBuilder.ErrorCodeInfo errorCodeInfo) {
        onRacingResult(bootInfo, serverList, message, errorCodeInfo);
    }

    public void onRacingResult(BootInfo bootInfo, List serverList, String message, ErrorCodeBuilder.ErrorCodeInfo errorCodeInfo) {
        onBootInfo(bootInfo, serverList, message, errorCodeInfo);
    }

    public void onBootInfo(BootInfo bootInfo, List serverList, String message, ErrorCodeBuilder.ErrorCodeInfo errorCodeInfo) {
    }
}
