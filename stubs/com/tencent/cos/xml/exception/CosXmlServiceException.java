// Stand-in for Tencent COS (com.tencent.cos.xml; the SDK is not served): uploads a file by a signed HTTP PUT.
package com.tencent.cos.xml.exception;

/** The server refused the upload. */
public class CosXmlServiceException extends Exception {

    private final int mStatusCode;
    private final String mErrorBody;

    /**
     * No getters here; the SDK's exception exposes status code, error code and request id.
     */
    public CosXmlServiceException(int statusCode, String message, String errorBody) {
        super(message);
        mStatusCode = statusCode;
        mErrorBody = errorBody;
    }
}
