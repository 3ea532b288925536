/*
 * Uploads one file to an S3-compatible endpoint through the AWS mobile TransferUtility and reports
 * the outcome through the inherited callback, keyed by the model's object key. cancel() builds the
 * AmazonS3Client from the model and the client settings, then either reports a configuration error
 * or calls upload(), so upload() depends on s3Client having been set by cancel() first. Progress,
 * completion and failure events from the transfer listener go to the same callback, and progress
 * is throttled through the shared lastProgressTime field.
 */
package com.alneno.base.oss.core.internal.minio;

import apkmanager.stringen.v1.StringScrambler;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.alneno.base.oss.core.RealBaseUploader;
import com.alneno.base.oss.core.UploadClient;
import com.alneno.base.oss.core.UploadModel;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.oss.core.internal.Utils;

import java.io.File;

public class MinioS3Uploader extends RealBaseUploader {

    /**
     * Created anew on every cancel() call and handed to TransferUtility in upload(); it stays null
     * until cancel() has run.
     */
    public AmazonS3Client s3Client;
    public TransferUtility transferUtility;

    /**
     * Epoch milliseconds of the last forwarded progress event; starting at 0 lets the first event
     * through.
     */
    public long lastProgressTime = 0;
    /**
     * Set on every state change of the transfer; no other shown code reads it.
     */
    public int transferId;

    public MinioS3Uploader(UploadClient client, UploadModel uploadModel) {
        super(client,uploadModel);
    }

    @Override
    public void cancel(){
        super.cancel();

        // Timeouts and the retry count come from the owning UploadClient, so each uploader follows
        // that client's settings.
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(client.getConnectTimeout());
        configuration.setSocketTimeout(client.getSocketTimeout());
        configuration.setMaxErrorRetry(client.getMaxRetries());

        // The anonymous credentials read the model on each call, so they reflect the model's
        // values at signing time rather than at construction.
        AWSSessionCredentials credentials = new AWSSessionCredentials(){
            @Override
            public String getAWSAccessKeyId() {
                return model.getEndpoint();
            }

            @Override
            public String getAWSSecretKey() {
                return model.getSecretKey();
            }

            @Override
            public String getSessionToken() {
                return model.getRegion();
            }
        };

        s3Client=new AmazonS3Client(credentials,configuration);
        // Path-style access puts the bucket in the URL path instead of the host name, which
        // S3-compatible servers on a single host usually need.
        S3ClientOptions opts = S3ClientOptions.builder().setPathStyleAccess(true).build();
        s3Client.setS3ClientOptions(opts);
        s3Client.setRegion(Region.getRegion(Utils.resolveRegion(model.getDomain())));
        s3Client.setEndpoint(model.getToken());
        s3Client.setSignerRegionOverride(StringScrambler.scramble("").intern());
        // When isEmpty() is true no transfer starts; the error message includes the model's values
        // but shows the secret key only as "***" or as empty.
        if (isEmpty()) {
            if (callback!=null){
                String msg = String.format(StringScrambler.scramble("").intern(),
                        model.getEndpoint(),isEmpty(model.getSecretKey()) ? "" : "***",model.getRegion(),model.getSecurityToken(),model.getToken());
                callback.onError(model.getObjectKey(), new IllegalArgumentException(msg));
            }
        } else {
            upload();
        }
    }

    public final void upload() {

        final String tokenPrefix=StringScrambler.scramble("").intern();

        try {

            // Initialises the network-loss handler with the app context before the TransferUtility
            // is built.
            TransferNetworkLossHandler.getInstance(Utils.getContext());
            transferUtility = TransferUtility.builder()
                    .s3Client(s3Client)
                    .context(Utils.getContext())
                    .build();
            // The local file path comes from the metadata map first; only when that entry is
            // absent is model.getBucket() used as the path.
            String path = (String)model.getMetadata().get(StringScrambler.scramble("").intern());
            if (path==null){
                path=model.getBucket();
            }
            File file = new File(path);
            // Example: access key "img/" and file "/sdcard/a.png" give the key "img/a.png".
            String key=model.getAccessKey()+file.getName();
            // the object key is stored without the prefix, the reported result carries it
            if (key.startsWith(tokenPrefix)){
                key=key.replaceFirst(tokenPrefix,"");
            }

            // The bucket argument is model.getSecurityToken(); the listener is attached to the
            // returned observer.
            TransferObserver observer=transferUtility.upload(model.getSecurityToken(),key,file);
            final String resultKey = tokenPrefix+key;

            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    transferId=id;
                    // Only the COMPLETED state produces a callback; every other state just updates
                    // transferId.
                    if (TransferState.COMPLETED == state) {
                        UploadResult result=new UploadResult();
                        result.setUrl(resultKey);
                        if (callback!=null){
                            callback.onSuccess(model.getObjectKey(),result);
                        }
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    long now = System.currentTimeMillis();
                    // Example: after an event forwarded at 1000 ms, one at 1050 is dropped and one
                    // at 1150 passes, since 150 > 100.
                    if (now - lastProgressTime > 100) {
                        lastProgressTime = now;
                        if (callback!=null){

                            // The total is passed before the current byte count.
                            callback.onProgress(model.getObjectKey(), bytesTotal,bytesCurrent);
                        }
                    }
                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();
                    if (callback!=null){
                        callback.onError(model.getObjectKey(), ex);
                    }
                }
            });

        }catch (Exception e){
            // Errors thrown while building the transfer or reading the file path reach the
            // callback the same way as transfer errors.
            e.printStackTrace();
            if (callback!=null){
                callback.onError(model.getObjectKey(), e);
            }
        }

    }
}
