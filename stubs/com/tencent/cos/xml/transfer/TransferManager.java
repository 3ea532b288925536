// Stand-in for Tencent COS (com.tencent.cos.xml; the SDK is not served): uploads a file by a signed HTTP PUT.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;

/** Starts uploads. */
public class TransferManager {

    private final CosXmlSimpleService mService;
    private final TransferConfig mConfig;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        mService = service;
        mConfig = config;
    }

    /** starts uploading a local file to bucket/cosPath (uploadId: resumed uploads, not used here) */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        // The uploadId argument is ignored by this stub, while the COS SDK uses it to resume an
        // earlier multipart upload.
        COSXMLUploadTask task = new COSXMLUploadTask(mService, bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
