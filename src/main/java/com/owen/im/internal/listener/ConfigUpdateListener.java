/*
 * The four abstract callbacks must be implemented. onTranslateConfigUploaded forwards to
 * onTranslateConfigUpload, while the changed and reset hooks do nothing unless overridden.
 * onUploadLogRequested receives a qaUuid string.
 */
package com.owen.im.internal.listener;

import com.owen.im.proto.message.UserTranslateConfigUploadMessage;

/** Server-pushed configuration changes (translation, role authority, sensitive words, log upload). */
public interface ConfigUpdateListener {
    void onTranslateConfigUpload(UserTranslateConfigUploadMessage message);

    void onRoleAuthorityChanged();

    void onSensitiveWordsChanged();

    void onUploadLogRequested(String qaUuid);

    default void onTranslateConfigUploaded(UserTranslateConfigUploadMessage message) {
        onTranslateConfigUpload(message);
    }

    default void onTranslateConfigChanged() {
    }

    default void onTranslateConfigReset() {
    }
}
