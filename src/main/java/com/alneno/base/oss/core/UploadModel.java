/*
 * Holds the settings for one upload, built with a Builder and then filled in through chained
 * setters. Several setters store values in fields whose names differ from the setter names, so a
 * value must be read back through the getter of the field it landed in. RealBaseUploader reads
 * these fields to choose an uploader and to check for missing values. The Builder's methods set
 * only provider, objectKey, bucket, accessKey and metadata; the other fields start as null or
 * false and are set on the model afterwards.
 */
package com.alneno.base.oss.core;

import apkmanager.stringen.v1.StringScrambler;

import java.util.HashMap;
import java.util.Map;

public class UploadModel {
    public String provider;
    public String bucket;

    public String accessKey;
    public String objectKey;
    public String token;
    public boolean multipart;
    public String contentType;
    public String mimeType;
    public String endpoint;
    public String secretKey;
    public String region;
    public String securityToken;
    /**
     * Raw map taken from the Builder by reference, so the builder and every model it builds share
     * one map.
     */
    public Map metadata;
    public String domain;

    /**
     * Copies each builder field through the Builder's static getters; metadata ends up as the
     * builder's own map, not a copy.
     */
    public UploadModel(Builder builder){
        this.provider = Builder.getProvider(builder);
        this.bucket = Builder.getBucket(builder);
        this.accessKey = Builder.getAccessKey(builder);
        this.objectKey =Builder.getObjectKey(builder);
        this.endpoint = Builder.getEndpoint(builder);
        this.secretKey = Builder.getSecretKey(builder);
        this.region = Builder.getRegion(builder);
        this.token = Builder.getToken(builder);
        this.securityToken = Builder.getSecurityToken(builder);
        this.domain = Builder.getDomain(builder);
        this.contentType = Builder.getContentType(builder);
        this.multipart = Builder.isMultipart(builder);
        this.mimeType = Builder.getMimeType(builder);
        this.metadata = Builder.getMetadata(builder);
    }
    public String getEndpoint() {
        return endpoint;
    }
    public String getSecretKey() {
        return secretKey;
    }
    public String getSecurityToken() {
        return securityToken;
    }
    public boolean isMultipart() {
        return multipart;
    }
    public String getToken(){
        return token;
    }
    public String getContentType(){
        return contentType;
    }
    public String getBucket() {
        return bucket;
    }
    public String getMimeType(){
        return mimeType;
    }
    public String getObjectKey(){
        return objectKey;
    }
    public String getAccessKey(){
        return accessKey;
    }
    public String getProvider(){
        return provider;
    }
    public Map getMetadata(){
        return metadata;
    }
    public String getDomain() {
        return domain;
    }
    public String getRegion() {
        return region;
    }
    /**
     * Every setter returns this for chaining and changes the model in place, which an uploader
     * already holding this model sees when its chain runs.
     */
    public UploadModel setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }
    public UploadModel setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }
    public UploadModel setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }
    public UploadModel setMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }
    public UploadModel setToken(String token) {
        this.token = token;
        return this;
    }
    public UploadModel setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }
    public UploadModel setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }
    public UploadModel setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }
    public UploadModel setProvider(String provider) {
        this.provider = provider;
        return this;
    }
    public UploadModel setDomain(String domain) {
        this.domain = domain;
        return this;
    }
    public UploadModel setRegion(String region) {
        this.region = region;
        return this;
    }
    // ============================
    // UploadManager 使用的名称（字段含义见各存储实现：endpoint=AccessKeyId、secretKey=AccessKeySecret、
    // region=STS SecurityToken、securityToken=Bucket、token=EndPoint、multipart=是否自定义域名、
    // mimeType=自定义访问域名、domain=RegionId、accessKey=对象路径、bucket=本地文件路径、provider=存储类型）
    // ============================

    public UploadModel setAccessKeyId(String accessKeyId) {
        // Stores the access key id in endpoint, so getEndpoint returns it: after
        // setAccessKeyId("k"), getEndpoint() is "k".
        return setEndpoint(accessKeyId);
    }

    public UploadModel setAccessKeySecret(String accessKeySecret) {
        return setSecretKey(accessKeySecret);
    }

    public UploadModel setStsSecurityToken(String stsToken) {
        // Stores the STS token in region, which hasMissingFields then checks.
        return setRegion(stsToken);
    }

    public UploadModel setBucketName(String bucketName) {
        // Writes securityToken directly, with the same result as setSecurityToken.
        this.securityToken = bucketName;
        return this;
    }

    public UploadModel setEndPoint(String endPoint) {
        // Differs from setEndpoint only in the capital P, yet writes token instead:
        // setEndPoint("e") changes getToken() and leaves getEndpoint() untouched.
        return setToken(endPoint);
    }

    public UploadModel setRegionId(String regionId) {
        // Stores into domain, while region, despite its name, holds the STS token.
        return setDomain(regionId);
    }

    /**
     * 凭证过期时间
     */
    public UploadModel setExpiration(String expiration) {
        // The value is kept in contentType and read back with getContentType.
        return setContentType(expiration);
    }

    public UploadModel setConfigType(String configType) {
        // Unlike Builder.setProvider, this does no null or empty check; a null here makes
        // RealBaseUploader.create throw NullPointerException.
        return setProvider(configType);
    }

    public UploadModel setUseCustomDomain(boolean useCustomDomain) {
        return setMultipart(useCustomDomain);
    }

    public UploadModel setCustomDomainGet(String customDomainGet) {
        return setMimeType(customDomainGet);
    }

    /**
     * Collects values for one UploadModel; build may be called repeatedly, and each call creates a
     * new model from the current fields.
     */
    public static class Builder {
        public String objectKey;
        /**
         * A fixed default, so a model built without any provider call still has a non-null
         * provider.
         */
        public String provider = StringScrambler.scramble("").intern();
        public String bucket;
        public String accessKey;
        public String token;
        public String contentType;
        public boolean multipart;
        public String mimeType;
        public String endpoint;
        public String region;
        public String securityToken;
        public String domain;
        public String secretKey;
        /**
         * A fresh HashMap for each builder; it is handed to each built model, not copied.
         */
        public Map metadata = new HashMap();
        public Builder() { }

        public Builder setProvider(String provider){
            // Goes through the checked path, unlike configType.
            checkedSetProvider(provider);
            return this;
        }
        public Builder setObjectKey(String objectKey){
            this.objectKey=objectKey;
            return this;
        }
        public Builder setBucket(String bucket){
            this.bucket=bucket;
            return this;
        }
        public Builder setAccessKey(String accessKey) {
            this.accessKey = accessKey;
            return this;
        }

        public Builder addMetadata(String key,Object data){
            // Putting a key that is already present replaces its earlier value.
            metadata.put(key,data);
            return this;
        }
        public Builder localPath(String localPath) {
            // The local path is kept in bucket.
            this.bucket = localPath;
            return this;
        }

        public Builder fileKey(String fileKey) {
            // Writes the same field as setObjectKey; this key names the Exchange registered by
            // RealBaseUploader.create and the AsyncCall's thread.
            this.objectKey = fileKey;
            return this;
        }

        public Builder objectKey(String objectPath) {
            // Despite the name, this writes accessKey; the objectKey field is written by fileKey
            // and setObjectKey.
            this.accessKey = objectPath;
            return this;
        }

        public Builder configType(String configType) {
            // Assigns without the null and empty checks of setProvider, so a null provider can
            // reach the model.
            this.provider = configType;
            return this;
        }

        public Builder putMetadata(String key, Object value) {
            return addMetadata(key, value);
        }

        public UploadModel build(){
            // Models built from one builder share its metadata map, so later addMetadata calls
            // show up in all of them.
            return new UploadModel(this);
        }
        public final Builder checkedSetProvider(String provider) {
            // Rejects null with NullPointerException and an empty string with
            // IllegalArgumentException, leaving the previous provider in place; any other string
            // is stored as given.
            if (provider == null) throw new NullPointerException(StringScrambler.scramble("").intern());
            if (provider.length() == 0) {
                throw new IllegalArgumentException(StringScrambler.scramble("").intern());
            }
            this.provider = provider;
            return this;
        }
        /**
         * Static accessors that the UploadModel constructor uses to read the builder's fields.
         */
        public static String getProvider(Builder builder) {
            return builder.provider;
        }

        public static String getBucket(Builder builder) {
            return builder.bucket;
        }
        public static String getContentType(Builder builder){
            return builder.contentType;
        }
        public static boolean isMultipart(Builder builder) {
            return builder.multipart;
        }

        public static String getMimeType(Builder builder) {
            return builder.mimeType;
        }
        public static Map getMetadata(Builder builder) {
            return builder.metadata;
        }
        public static String getAccessKey(Builder builder) {
            return builder.accessKey;
        }

        public static String getObjectKey(Builder builder) {
            return builder.objectKey;
        }

        public static String getEndpoint(Builder builder) {
            return builder.endpoint;
        }
        public static String getSecretKey(Builder builder) {
            return builder.secretKey;
        }

        public static String getRegion(Builder builder) {
            return builder.region;
        }

        public static String getToken(Builder builder) {
            return builder.token;
        }

        public static String getSecurityToken(Builder builder) {
            return builder.securityToken;
        }

        public static String getDomain(Builder builder) {
            return builder.domain;
        }
    }
}
