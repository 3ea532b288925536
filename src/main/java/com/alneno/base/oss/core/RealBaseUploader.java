/*
 * Builds a provider-specific uploader from an UploadModel and runs its upload on the client's
 * dispatcher. create picks the subclass from the model's provider string and registers an Exchange
 * under the object key. enqueue wraps the callback in an AsyncCall, which the dispatcher hands to
 * its executor. On the worker thread the call runs the client's interceptors and then a final
 * Upload2SeverInterceptor, and any exception is reported to the callback. The call tells the
 * dispatcher it has finished either when submission fails or when its run ends.
 */
package com.alneno.base.oss.core;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;
import com.alneno.base.oss.core.internal.Exchange;
import com.alneno.base.oss.core.internal.NamedRunnable;
import com.alneno.base.oss.core.internal.RealUploadInterceptorChain;
import com.alneno.base.oss.core.internal.Upload2SeverInterceptor;
import com.alneno.base.oss.core.internal.UploadCallback;
import com.alneno.base.oss.core.internal.ali.AliUploader;
import com.alneno.base.oss.core.internal.huawei.HuaweiUploader;
import com.alneno.base.oss.core.internal.minio.MinioS3Uploader;
import com.alneno.base.oss.core.internal.minio.MinioUploader;
import com.alneno.base.oss.core.internal.qcloud.QCloudUploader;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class RealBaseUploader implements Uploader {
    public final UploadClient client;
    /**
     * Held by reference, so changes made through UploadModel's setters after create are seen when
     * the chain runs.
     */
    public final UploadModel model;
    public UploadCallback callback;
    public RealBaseUploader(UploadClient client, UploadModel model) {
        this.client=client;
        this.model=model;
    }
    /**
     * 维护一个 ObjectKey 和 当前Uploader Map
     */
    public static RealBaseUploader create(UploadClient client, UploadModel model) {
        // A null provider makes equals throw NullPointerException before anything is built or
        // registered.
        String provider = model.getProvider();
        RealBaseUploader uploader;
        if (provider.equals(StringScrambler.scramble("").intern())) {
            uploader = new AliUploader(client,model);
        } else if (provider.equals(StringScrambler.scramble("").intern())) {
            uploader = new MinioS3Uploader(client,model);
        } else if (provider.equals(StringScrambler.scramble("").intern())) {
            uploader = new QCloudUploader(client,model);
        } else if (provider.equals(StringScrambler.scramble("").intern())) {
            uploader = new HuaweiUploader(client,model);
        } else {
            // Any provider that matches no branch above gets this subclass.
            uploader = new MinioUploader(client,model);
        }
        // Registration happens here at creation, before enqueue, keyed by the model's object key.
        client.exchanges().put(model.getObjectKey(),new Exchange(uploader,model));
        return uploader;
    }

    @Override
    public void enqueue(UploadCallback callback) {
        this.callback=callback;
        this.client.dispatcher().enqueue(new AsyncCall(callback));
    }

    public void cancel() {

    }

    @Override
    public Uploader clone() {
        return null;
    }

    public String getObjectKey() {
        return model.getObjectKey();
    }

    public void runInterceptors() throws IOException {
        // Client interceptors keep their order, and the upload interceptor is appended last, so it
        // is the final link in the chain.
        List interceptors = new ArrayList<>();
        interceptors.addAll(client.interceptors());
        interceptors.add(new Upload2SeverInterceptor(client));
        RealUploadInterceptorChain chain = new RealUploadInterceptorChain(interceptors, 0, model);
        chain.proceed(model);
    }
    public final class AsyncCall extends NamedRunnable {
        public final UploadCallback callback;

        public AsyncCall(UploadCallback callback) {
            super(StringScrambler.scramble("").intern(), getObjectKey());
            this.callback = callback;
        }

        @Override
        public void execute() throws IOException {
            runInterceptors();
        }

        /**
         * If submission throws, for example when the executor rejects the call, the failure goes
         * to the callback and finished is called here, because run will never be reached to do it.
         */
        public void executeOn(ExecutorService executorService) {
            boolean success = false;
            try {
                executorService.execute(this);
                success = true;
            } catch (Exception e) {
                Logger.logInfoTagged(StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern() + model.getObjectKey()
                        + StringScrambler.scramble("").intern() + e);
                callback.onFailure(model.getObjectKey(),e);
            } finally {
                if (!success) {
                    client.dispatcher().finished(this); // This call is no longer running!
                }
            }
        }
        @Override
        public void run() {
            // The pooled thread's own name is restored in finally, because the same thread is
            // reused by later calls.
            String oldName = Thread.currentThread().getName();
            Thread.currentThread().setName(name);
            try {
               execute();
            } catch (Exception e) {
                Logger.logInfoTagged(StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern() + model.getObjectKey()
                        + StringScrambler.scramble("").intern() + e);
                callback.onFailure(model.getObjectKey(),e);
            }finally {
                Thread.currentThread().setName(oldName);
                // Runs on every outcome so the dispatcher drops this call from its running queue
                // and promotes waiting ones; a second finished for the same call would hit the
                // dispatcher's AssertionError.
                client.dispatcher().finished(this);
            }

        }
    }
    public String parseScheme(String url){
        try{
            URI uri = new URI(url);
            return uri.getScheme();
        }catch (URISyntaxException e){
           e.printStackTrace();
        }
        return null;
    }
    public String parseHost(String url){
        try{
            URI uri = new URI(url);
            return uri.getHost();
        }catch (URISyntaxException e){
            e.printStackTrace();
        }
        return null;
    }
    public boolean isEmpty(String str){
        return TextUtils.isEmpty(str);
    }
    /**
     * True if any of the five values is null or empty. Through UploadModel's aliasing setters,
     * these are the values stored by setAccessKeyId, setAccessKeySecret, setStsSecurityToken,
     * setBucketName and setEndPoint.
     */
    public boolean hasMissingFields(){
        String endpoint=model.getEndpoint();
        String secretKey=model.getSecretKey();
        String region=model.getRegion();
        String securityToken=model.getSecurityToken();
        String token=model.getToken();
        return isEmpty(endpoint) || isEmpty(secretKey)
                || isEmpty(region) || isEmpty(securityToken) || isEmpty(token);
    }

    /**
     * 凭证/地址配置不完整
     */
    public boolean isEmpty() {
        return hasMissingFields();
    }
}
