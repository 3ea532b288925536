/*
 * Callback contract for a group mute query, delivering the two mute flags and the time span, or a
 * failure code and message.
 */
package com.alneno.jimsdk.jetim.callback.interfaces;

/**
 * Result of the group mute query (GroupGetForbidTask): everyone muted, me muted for a time, and that time span.
 * Screens implement the one of the result methods that they name; the task reports through onSuccess, which
 * hands the result on to both.
 */
public interface GroupGetForbidListener {

    /**
     * Calls onResult before onForbidInfo with the same four values; overriding this method
     * replaces both forwards.
     */
    default void onSuccess(boolean forbidAll, boolean forbidTimed, long startTime, long endTime) {
        onResult(forbidAll, forbidTimed, startTime, endTime);
        onForbidInfo(forbidAll, forbidTimed, startTime, endTime);
    }

    /**
     * Both result methods are empty by default, so implementing either one, or neither, compiles.
     */
    default void onResult(boolean forbidAll, boolean forbidTimed, long startTime, long endTime) {
    }

    default void onForbidInfo(boolean forbidAll, boolean forbidTimed, long startTime, long endTime) {
    }

    void onFail(int code, String message);
}
