// Stand-in for Tencent COS (com.tencent.cos.xml; the SDK is not served): uploads a file by a signed HTTP PUT.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One upload, run on its own thread: PUT of the file with the COS signature and session token. The result goes to
 * the result listener (also when the listener is set after the upload ended); progress to the progress listener.
 */
public class COSXMLUploadTask {

    private final CosXmlSimpleService mService;
    private final CosXmlRequest mRequest;
    private CosXmlResultListener mResultListener;
    private CosXmlProgressListener mProgressListener;
    private CosXmlResult mResult;
    private CosXmlClientException mClientException;
    private CosXmlServiceException mServiceException;
    private boolean mDone;
    private volatile boolean mCanceled;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        mService = service;
        mRequest = new CosXmlRequest(bucket, cosPath, srcPath);
    }

    void start() {
        Thread thread = new Thread(this::run, "cos-upload");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        mResultListener = listener;
        if (mDone) {
            deliver(listener);
        }
    }

    public synchronized void setCosXmlProgressListener(CosXmlProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * This only sets a flag that run() reads between 16 KiB chunks; the SDK's task also offers
     * pause and resume, which this stub lacks.
     */
    public void cancel() {
        mCanceled = true;
    }

    /**
     * The whole file always goes in one PUT, whatever its size; the SDK's upload task switches to
     * a multipart upload for files above its slice threshold.
     */
    private void run() {
        CosXmlResult result = null;
        CosXmlClientException clientException = null;
        CosXmlServiceException serviceException = null;
        try {
            if (mRequest.srcPath == null || !new File(mRequest.srcPath).isFile()) {
                throw new CosXmlClientException(10000, "source file does not exist: " + mRequest.srcPath, null);
            }
            File file = new File(mRequest.srcPath);
            String url = mService.getConfig().objectUrl(mRequest.bucket, mRequest.cosPath);
            QCloudLifecycleCredentials credentials = mService.getCredentials();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Authorization", CosXmlSimpleService.sign(credentials, "PUT", url));
            String token = CosXmlSimpleService.sessionToken(credentials);
            if (token != null) {
                connection.setRequestProperty("x-cos-security-token", token);
            }
            long total = file.length();
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (mCanceled) {
                        throw new CosXmlClientException(10001, "canceled", null);
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    CosXmlProgressListener progress;
                    synchronized (this) {
                        progress = mProgressListener;
                    }
                    if (progress != null) {
                        progress.onProgress(sent, total);
                    }
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 == 2) {
                result = new CosXmlResult();
                result.httpCode = code;
                result.httpMessage = connection.getResponseMessage();
                result.accessUrl = url;
            } else {
                String body = "";
                try (InputStream error = connection.getErrorStream()) {
                    if (error != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = error.read(buffer)) > 0) {
                            bytes.write(buffer, 0, n);
                        }
                        body = bytes.toString("UTF-8");
                    }
                }
                serviceException = new CosXmlServiceException(code, connection.getResponseMessage(), body);
            }
            connection.disconnect();
        } catch (CosXmlClientException e) {
            clientException = e;
        } catch (Exception e) {
            clientException = new CosXmlClientException(10002, String.valueOf(e.getMessage()), e);
        }
        synchronized (this) {
            mResult = result;
            mClientException = clientException;
            mServiceException = serviceException;
            mDone = true;
            if (mResultListener != null) {
                deliver(mResultListener);
            }
        }
    }

    private void deliver(CosXmlResultListener listener) {
        if (mResult != null) {
            listener.onSuccess(mRequest, mResult);
        } else {
            listener.onFail(mRequest, mClientException, mServiceException);
        }
    }
}
