/*
 * One callback taking an array of member ids.
 */
package com.owen.im.internal.listener;

public interface DeleteGroupMemberMessageListener {
    void onDeleteGroupMemberMessage(String[] memberIds);
}
