/*
 * Lets each request path turn a raw failure and a reason text into the exception it reports. It
 * also offers a group lookup as a default method.
 */
package com.owen.im.internal.connect.http.request;

/** Turns a failure of a request into the exception that callers get. */
public interface IExceptionHandler {
    Exception convertException(Throwable throwable, String reason);

    /**
     * Only delegates, so an implementation needs just convertException.
     */
    default Exception handleException(Throwable throwable, String reason) {
        return convertException(throwable, reason);
    }

    /** The stored group with this id (for callers that reach the group store through the exception handler). */
    default com.owen.im.internal.connect.db.model.GroupEntity findGroupById(String groupId) {
        // Reaches the group store through the OIM singleton, not through anything held by the
        // handler.
        return com.owen.im.OIM.getInstance().getGroupInfoManager().getGroup(groupId);
    }
}
