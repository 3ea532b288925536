/*
 * Uploads one file to Tencent COS with the COS XML TransferManager and reports progress, success
 * and failure through the inherited callback, keyed by the model's object key. cancel() triggers
 * startUpload(), which builds the service config, the session credential provider and a
 * simple-upload transfer, then attaches a result listener and a progress listener. Progress goes
 * through onProgress(), which throttles callbacks using the shared lastProgressTime field.
 */
package com.alneno.base.oss.core.internal.qcloud;

import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.Utils;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.alneno.base.oss.core.RealBaseUploader;
import com.alneno.base.oss.core.UploadClient;
import com.alneno.base.oss.core.UploadModel;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.oss.core.internal.UploadCallback;

import java.util.Map;

public class QCloudUploader extends RealBaseUploader {
    /**
     * Holds the task created by the most recent startUpload() call.
     */
    public COSXMLUploadTask uploadTask;
    /**
     * Epoch milliseconds of the last forwarded progress; starting at 0 lets the first progress
     * event through.
     */
    public long lastProgressTime = 0;

    public QCloudUploader(UploadClient client, UploadModel uploadModel) {
        super(client,uploadModel);
    }

    private void startUpload() {

        // The region comes from model.getDomain(), and acceleration is turned on whenever
        // model.getToken() is non-empty.
        final CosXmlServiceConfig cosXmlServiceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(model.getDomain())
                .isHttps(true) // 使用 HTTPS 请求
                .setAccelerate(!TextUtils.isEmpty(model.getToken())) //判断是否加速地址
                .builder();


        // Credentials are fetched from the model through this provider when the service asks for
        // them, rather than being passed in as fixed values.
        MySessionCredentialProvider provider=new MySessionCredentialProvider(model);

        CosXmlSimpleService cosXmlService1 = new CosXmlSimpleService(Utils.getApp(), cosXmlServiceConfig, provider);

        // Forcing simple upload sends the file in a single request instead of splitting it into
        // multipart chunks.
        TransferConfig transferConfig = new TransferConfig.Builder()
                .setForceSimpleUpload(true)
                .build();
        TransferManager transferManager = new TransferManager(cosXmlService1, transferConfig);

        String keyPath;
        Map json=model.getMetadata();
        // The local path comes from the metadata map, with model.getBucket() used when that entry
        // is absent.
        keyPath = (String)json.get(StringScrambler.scramble("").intern());
        if (keyPath==null){
            keyPath=model.getBucket();
        }
        // The bucket is model.getSecurityToken(), the object path is model.getAccessKey(), and no
        // upload id is given.
        uploadTask=
                transferManager.upload(model.getSecurityToken(),model.getAccessKey(), keyPath,null);

        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                String msg= StringScrambler.scramble("").intern()+Thread.currentThread().getName();
                Log.d( StringScrambler.scramble("").intern(), msg );
                // A client-side exception wins; the service exception is reported only when there
                // is no client exception, and when both are null a generic IllegalStateException
                // is sent, so the caller still receives an error.
                if (clientException != null) {
                    clientException.printStackTrace();
                    if (callback!=null){
                        callback.onError(model.getObjectKey(), clientException);
                    }
                } else {
                    if (serviceException != null) {
                        if (callback!=null){
                            callback.onError(model.getObjectKey(), serviceException);
                        }
                    } else {
                        if (callback!=null){
                            callback.onError(model.getObjectKey(), new IllegalStateException(StringScrambler.scramble("").intern()));
                        }
                    }
                }
            }

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {

                String msg= StringScrambler.scramble("").intern()+Thread.currentThread().getName();
                Log.d( StringScrambler.scramble("").intern(), msg );
                UploadResult upload_result=new UploadResult();
                String accessUrl=result.accessUrl;
                upload_result.setUrl(accessUrl);
                if (callback!=null){
                    // A success without an access URL is turned into an error carrying the HTTP
                    // message, so onSuccess is only called with a non-empty URL.
                    if (TextUtils.isEmpty(accessUrl)){
                        callback.onError(model.getObjectKey(), new NullPointerException(StringScrambler.scramble("").intern()+result.httpMessage));
                    }else {
                        callback.onSuccess(model.getObjectKey(),upload_result);
                    }

                }
            }
        });
        QCloudUploader uploader=this;
        // The lambda passes completed bytes then target bytes on to onProgress.
        uploadTask.setCosXmlProgressListener((complete, target) -> uploader.onProgress(complete,target));

    }


    @Override
    public void cancel() {
        // Calling cancel() builds and starts the upload through startUpload(); super.cancel() is
        // not invoked here.
        startUpload();
    }


    public final void onProgress(long currentSize, long totalSize){
        // Each progress event is logged twice, once with the byte counts and once with the thread
        // name, before the throttle applies.
        String msg= StringScrambler.scramble("").intern()+currentSize + StringScrambler.scramble("").intern()+ totalSize;
        Log.d( StringScrambler.scramble("").intern(), msg );
        msg= StringScrambler.scramble("").intern()+Thread.currentThread().getName();
        Log.d( StringScrambler.scramble("").intern(), msg );

        // report progress at most once per second
        long now = System.currentTimeMillis();
        // Example: after a forward at 1500 ms, an event at 2000 is dropped and one at 2600 passes,
        // because 1100 > 1000.
        if (now - lastProgressTime > 1 * 1000) {
            lastProgressTime = now;
            // Copying callback into a local keeps the null check and the call on the same
            // reference even if the field changes between them.
            UploadCallback tmpCallback=callback;
            if (tmpCallback!=null){
                tmpCallback.onProgress(model.getObjectKey(), totalSize,currentSize);
            }
        }
    }

}
