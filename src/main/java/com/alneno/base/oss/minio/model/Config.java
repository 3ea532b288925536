/*
 * Shared, mutable static MinIO settings; by these defaults a 12 MiB file exceeds the 10 MiB
 * multipart threshold.
 */
package com.alneno.base.oss.minio.model;

/**
 * MinIO 上传参数
 */
public final class Config {

    /**
     * 上传服务地址（MinioUploader 按服务器配置设置）
     */
    public static String baseUrl = "";
    /**
     * 分片大小（字节）
     */
    public static long partSize = 5L * 1024 * 1024;
    /**
     * 超过该大小使用分片上传
     */
    public static long multipartThreshold = 10L * 1024 * 1024;
    /**
     * 读超时（秒）
     */
    public static int timeout = 30;

    private Config() {
    }
}
