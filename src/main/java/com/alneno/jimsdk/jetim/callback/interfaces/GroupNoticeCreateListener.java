/*
 * Callback contract for publishing a group notice, with one success method and one failure method.
 */
package com.alneno.jimsdk.jetim.callback.interfaces;

/**
 * Result of publishing a group notice (GroupNoticeCreateTask): the new notice's id, or the failure.
 */
public interface GroupNoticeCreateListener {

    void onSuccess(String noticeId);

    void onFail(int code, String message);
}
