// Stand-in for Tencent COS (com.tencent.cos.xml; the SDK is not served): uploads a file by a signed HTTP PUT.
package com.tencent.cos.xml.model;

/** The answer of an upload: HTTP code and message, and the object's URL. */
public class CosXmlResult {

    public int httpCode;
    public String httpMessage;
    public String accessUrl;
}
