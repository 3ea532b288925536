// Stand-in for Tencent COS (com.tencent.cos.xml; the SDK is not served): uploads a file by a signed HTTP PUT.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
