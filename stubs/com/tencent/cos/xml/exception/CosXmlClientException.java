// Stand-in for Tencent COS (com.tencent.cos.xml; the SDK is not served): uploads a file by a signed HTTP PUT.
package com.tencent.cos.xml.exception;

/** The upload failed on the client side (file, credentials, connection). */
public class CosXmlClientException extends Exception {

    public final int errorCode;

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
