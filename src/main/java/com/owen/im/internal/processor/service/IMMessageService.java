/*
 * Declares a handler for one data type of IMMessage, given the core to act on.
 */
package com.owen.im.internal.processor.service;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.proto.message.IMMessage;

/** Handles one kind of IMMessage (by data type). */
public interface IMMessageService {
    void handle(IMMessage message, IMCore core);
}
