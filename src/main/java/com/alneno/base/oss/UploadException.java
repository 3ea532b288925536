/*
 * A checked upload failure that carries a mediaErrorType string beside its message; no cause is
 * chained, so getCause returns null.
 */
package com.alneno.base.oss;

/**
 * 上传失败，附带当前对象存储配置的说明（用于错误上报）
 */
public class UploadException extends Exception {

    private final String mediaErrorType;

    public UploadException(String message, String mediaErrorType) {
        super(message);
        this.mediaErrorType = mediaErrorType;
    }

    public String getMediaErrorType() {
        return mediaErrorType;
    }
}
