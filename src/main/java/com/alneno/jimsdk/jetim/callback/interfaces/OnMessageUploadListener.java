/*
 * Single-method callback invoked with the message whose attachment upload moved forward; the
 * progress is read from that message.
 */
package com.alneno.jimsdk.jetim.callback.interfaces;

import com.alneno.jimsdk.jetim.model.MessageModel;

/**
 * Told how the upload of a message's attachment goes (the message carries its progress).
 */
public interface OnMessageUploadListener {
    void onUploadProgress(MessageModel messageModel);
}
