/*
 * Describes one part of a MinIO multipart upload: the source file, the upload id and object it
 * belongs to, its byte range and index, and a latch; a setter and the getter for the same field
 * often carry different names, so the pairs below are easy to mismatch.
 */
package com.alneno.base.oss.minio.model;

import java.util.concurrent.CountDownLatch;

/**
 * MinIO 分片上传中的一个分片
 */
public class SubTaskModel {

    /**
     * The only field set at construction; all others stay null or 0 until their setters run.
     */
    private final String filePath;
    private String uploadId;
    private String contentType;
    private String taskId;
    private String hash;
    private String objectName;
    private String fileName;
    private String partName;
    private long offset;
    private long end;
    private int index;
    private CountDownLatch latch;

    public SubTaskModel(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * 请求头中的内容类型
     */
    public String getHeaderValue() {
        return contentType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    /**
     * setObjectName feeds getObjectPath and setFileName feeds getUploadName; the values pass
     * through unchanged.
     */
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectPath() {
        return objectName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUploadName() {
        return fileName;
    }

    /**
     * setPartName feeds getTaskName, so the part name and the task name are one value.
     */
    public void setPartName(String partName) {
        this.partName = partName;
    }

    /**
     * 分片名，也用作上传线程名
     */
    public String getTaskName() {
        return partName;
    }

    /**
     * setOffset and setEnd feed getStartByte and getEndByte; nothing here checks that the offset
     * is not past the end.
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getStartByte() {
        return offset;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getEndByte() {
        return end;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Only stored here; this class never counts the latch down.
     */
    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public CountDownLatch getLatch() {
        return latch;
    }
}
