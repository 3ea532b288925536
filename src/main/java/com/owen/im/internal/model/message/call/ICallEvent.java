package com.owen.im.internal.model.message.call;

/** A call signalling event (single call, group call, group call notice, call message) handed to the call module. */
public abstract class ICallEvent {
}
