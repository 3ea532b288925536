/*
 * One callback with a type, a source id, a date type, a date and a timeout.
 */
package com.owen.im.internal.listener;

public interface ReadStatusChangedListener {
    void onReadStatusChanged(String type, String srcId, int dateType, long date, long timeout);
}
