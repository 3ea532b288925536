/*
 * Runs file uploads through one shared UploadClient and sends the results to the registered
 * listeners. upload checks its arguments and then takes one of two routes. It either enqueues a
 * model at once, or it first requests STS credentials over HTTP and adds them, together with the
 * storage settings, to the model. The single callback object receives each task's progress,
 * success, failure and completion, and posts listener notifications to the main thread through
 * handler. The storage settings come from SpManager boot info, first in the constructor and again
 * on each loadConfig call. The STS route reads them only when the token response arrives, so a
 * reload in between changes what that upload uses.
 */
package com.alneno.base.oss;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.alneno.base.http.api.StsTokenApi;
import com.alneno.base.oss.core.UploadClient;
import com.alneno.base.oss.core.UploadModel;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.oss.core.internal.UploadCallback;
import com.alneno.base.oss.core.internal.Utils;
import com.alneno.base.oss.interceptor.FileEncryptInterceptor;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadManager {

    /**
     * The holder class creates the instance when getInstance is first called, and class
     * initialization makes that creation happen exactly once.
     */
    public static class InstanceHolder {
        public static final UploadManager instance = new UploadManager();
    }

    public static UploadManager getInstance() {
        return InstanceHolder.instance;
    }

    public UploadClient client;

    public UploadCallback callback = new UploadCallback() {
        @Override
        public void onProgress(String objectKey, long currentSize, long totalSize) {
            // 进度回调限流，两次通知至少间隔 50ms
            if (System.currentTimeMillis() - lastProgressTime > 50) {
                lastProgressTime = System.currentTimeMillis();
                post(() -> notifyProgress(objectKey, currentSize, totalSize));
            }
        }

        @Override
        public void onSuccess(String objectKey) {
            post(() -> notifySuccess(objectKey));
        }

        @Override
        public void onFailure(String objectKey, Exception e) {
            // This goes through dispatchFailure so that non-UploadException errors are wrapped by
            // notifyFailure, as on the other failure paths.
            dispatchFailure(objectKey, e);
        }

        @Override
        public void onComplete(String objectKey, UploadResult result) {
            post(() -> notifyComplete(objectKey, result));
        }

        public final void notifyProgress(String objectKey, long currentSize, long totalSize) {
            for (UploadListener listener : listeners) listener.onProgress(objectKey, currentSize, totalSize);
        }

        public final void notifySuccess(String objectKey) {
            for (UploadListener listener : listeners) listener.onSuccess(objectKey);
        }

        public final void notifyComplete(String objectKey, UploadResult result) {
            for (UploadListener listener : listeners) listener.onComplete(objectKey, result);
        }
    };

    public List<UploadListener> listeners = new ArrayList<>();
    public Handler handler;
    
    // Config 相关字段
    public String endPoint;
    public String bucketName;
    public String regionId;
    public String configType;
    public String customDomainGet;
    public boolean useCustomDomain;
    /**
     * This starts at zero, so the first progress event of the process is always forwarded.
     */
    public long lastProgressTime;

    private UploadManager() {
        // The handler is bound to the main looper, so listeners always run on the main thread,
        // whatever thread the client reports from.
        this.handler = new Handler(Looper.getMainLooper());

        // Every task from this client has 15-second connect and read timeouts and up to three
        // retries, and passes through FileEncryptInterceptor.
        this.client = new UploadClient.Builder()
                .connectTimeout(15000)
                .readTimeout(15000)
                .maxRetries(3)
                .addInterceptor(new FileEncryptInterceptor())
                .build();

        // Runs on first getInstance, so SpManager boot info must already be available by then.
        loadConfig();
    }

    public void loadConfig() {
        this.configType = SpManager.getInstance().getBootInfo().getConfigInfo().getOss_config_type();
        // In the matching branch, the endpoint is the custom put domain if one is set, otherwise
        // the regular endpoint. customDomainGet is assigned only in the custom-domain case. Fields
        // that a branch doesn't assign keep their earlier values.
        if (this.configType.equals(StringScrambler.scramble("").intern())) {
            this.bucketName = SpManager.getInstance().getBootInfo().getConfigInfo().getOss_obs_bucket_name();

            String putCustomDomain = SpManager.getInstance().getBootInfo().getConfigInfo().getOss_obs_custom_domain_put();
            if (TextUtils.isEmpty(putCustomDomain)) {
                this.endPoint = SpManager.getInstance().getBootInfo().getConfigInfo().getOss_obs_end_point();
                this.useCustomDomain = false;
            } else {
                this.endPoint = putCustomDomain;
                this.customDomainGet = SpManager.getInstance().getBootInfo().getConfigInfo().getOss_obs_custom_domain_get();
                this.useCustomDomain = true;
            }
        } else {
            this.endPoint = SpManager.getInstance().getBootInfo().getConfigInfo().getOss_config_end_point();
            this.bucketName = SpManager.getInstance().getBootInfo().getConfigInfo().getOss_config_bucket_name();
            this.regionId = SpManager.getInstance().getBootInfo().getConfigInfo().getOss_config_region_id();
        }
    }

    /**
     * Empty arguments never cause a throw. They are reported to listeners later, on the main
     * thread.
     */
    public void upload(final String localFilePath, final int fileType, final String fileKey) {
        if (TextUtils.isEmpty(localFilePath)) {
            dispatchFailure(fileKey, new IllegalArgumentException(StringScrambler.scramble("").intern()));
            return;
        }
        if (TextUtils.isEmpty(fileKey)) {
            dispatchFailure(fileKey, new IllegalArgumentException(StringScrambler.scramble("").intern()));
            return;
        }

        // This route makes no token request. The object key is the resolved path alone, with no
        // generated file name, and only path, key, config type and metadata are set on the model.
        if (configType.equals(StringScrambler.scramble("").intern())) {
            String effectivePath = OssPathFactory.resolvePath(configType, fileType);

            UploadModel.Builder builder = new UploadModel.Builder()
                    .localPath(localFilePath)
                    .fileKey(fileKey)
                    .configType(configType)
                    .objectKey(effectivePath);
            // fileType goes into the metadata under a fixed key, so later stages can read it back.
            builder.putMetadata(StringScrambler.scramble("").intern(), fileType);
            UploadModel model = builder.build();

            client.newTask(model).enqueue(callback);

        } else {
            // STS 上传逻辑
            StsTokenApi stsTokenApi = new StsTokenApi();
            // The token request is tied to the application lifecycle. The model is built only
            // after the response arrives.
            HttpEngine.postRequest(
                    ApplicationLifecycle.getInstance(),
                    stsTokenApi,
                    new SimpleHttpCallback<HttpData<StsTokenApi.STSTokenResult>>(new HttpListener<>()) {
                        @Override
                        public void onSucceed(HttpData<StsTokenApi.STSTokenResult> result) {
                            // An empty token response becomes an UploadException that carries the
                            // config description.
                            if (result.getData() == null) {
                                dispatchFailure(fileKey, new UploadException(StringScrambler.scramble("").intern(),
                                        describeConfig(true)));
                                return;
                            }

                            StsTokenApi.STSTokenResult stsInfo = result.getData();
                            File localFile = new File(localFilePath);
                            // The name is md5WithSuffix of the current millis joined to the file
                            // name, e.g. 123 and photo.jpg give "123photo.jpg". Repeat uploads of
                            // the same file therefore get different keys.
                            String rawName = StringUtils.md5WithSuffix(System.currentTimeMillis() + localFile.getName());

                            String effectivePath = OssPathFactory.resolvePath(getConfigType(), fileType);
                            // Unlike the direct route, the final key here is the resolved path
                            // followed by the generated name.
                            String finalObjectKey = effectivePath + rawName;

                            UploadModel.Builder builder = new UploadModel.Builder()
                                    .localPath(localFilePath)
                                    .fileKey(fileKey)
                                    .objectKey(finalObjectKey);
                            builder.putMetadata(StringScrambler.scramble("").intern(), fileType);
                            UploadModel model = builder.build();

                            // The credentials and the current config fields are copied onto the
                            // model, so the task carries everything it needs to sign the upload.
                            StsTokenApi.STSTokenResult.CredentialsBean creds = stsInfo.getCredentials();
                            model.setAccessKeyId(creds.getAccessKeyId())
                                    .setBucketName(getBucketName())
                                    .setEndPoint(getEndPoint())
                                    .setRegionId(getRegionId())
                                    .setAccessKeySecret(creds.getAccessKeySecret())
                                    .setStsSecurityToken(creds.getSecurityToken())
                                    .setExpiration(creds.getExpiration())
                                    .setConfigType(getConfigType())
                                    .setUseCustomDomain(isCustomDomain())
                                    .setCustomDomainGet(getCustomDomainGet());

                            client.newTask(model).enqueue(callback);
                        }

                        @Override
                        public void onFail(Exception e) {
                            // The failure message is a fixed prefix followed by e.toString().
                            dispatchFailure(fileKey, new UploadException(StringScrambler.scramble("").intern() + e.toString(),
                                    describeConfig(true)));
                        }
                    });
        }
    }

    // Helper methods ...
    private String getConfigType() { return configType; }
    private boolean isCustomDomain() { return useCustomDomain; }
    private String getCustomDomainGet() { return customDomainGet; }
    private String getRegionId() { return regionId; }
    private String getEndPoint() { return endPoint; }
    private String getBucketName() { return bucketName; }

    /**
     * Failures are always posted, so listeners see them on the main thread even when upload was
     * called elsewhere.
     */
    public final void dispatchFailure(String fileKey, Exception e) {
        post(() -> notifyFailure(e, fileKey));
    }

    public final String describeConfig(boolean forException) {
        return Utils.getConfigDescription(configType, forException);
    }

    /**
     * An UploadException is passed on unchanged. Any other exception is wrapped in a new
     * UploadException, using its toString() and the non-exception config description. This path
     * therefore always hands listeners an UploadException.
     */
    public final void notifyFailure(Exception e, String fileKey) {
        for (UploadListener listener : listeners) {
            if (e instanceof UploadException) {
                listener.onFailure(fileKey, e);
            } else {
                listener.onFailure(fileKey, new UploadException(e.toString(), describeConfig(false)));
            }
        }
    }

    /**
     * There is no duplicate check. A listener added twice is notified twice, and remove deletes
     * only one occurrence.
     */
    public void addListener(UploadListener listener) { listeners.add(listener); }
    public void removeListener(UploadListener listener) { listeners.remove(listener); }
    public final void post(Runnable task) { handler.post(task); }
}
