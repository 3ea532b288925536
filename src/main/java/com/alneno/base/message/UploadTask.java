/*
 * Holds one message file for upload, with two getter names each for the path, the key and the
 * message.
 */
package com.alneno.base.message;

import com.alneno.jimsdk.jetim.model.MessageModel;

/**
 * One file of a message to upload: the local file, the key its upload is known by (the message's clientSeq, or
 * a key of its own for a video cover), what kind of file it is, and the message it belongs to.
 */
public class UploadTask {
    private String filePath;
    private final String key;
    private final int type;
    private final String fileName;
    private final MessageModel messageModel;

    /**
     * Derives fileName from the text after the last '/', e.g. "/sdcard/pic/a.jpg" gives "a.jpg"; a
     * path with no '/' is used whole, since lastIndexOf returns -1, and a null path gives a null
     * name.
     */
    public UploadTask(String filePath, int type, String key, MessageModel messageModel) {
        this.filePath = filePath;
        this.type = type;
        this.key = key;
        this.messageModel = messageModel;
        this.fileName = filePath == null ? null : filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    /**
     * Takes the file name as given instead of deriving it, and always sets type to 0; its argument
     * order differs from the other constructor's.
     */
    public UploadTask(String localPath, String uploadKey, String fileName, MessageModel message) {
        this.filePath = localPath;
        this.key = uploadKey;
        this.fileName = fileName;
        this.messageModel = message;
        this.type = 0;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Changes only the path; fileName was fixed at construction and is not recomputed.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLocalPath() {
        return filePath;
    }

    public String getKey() {
        return key;
    }

    public String getUploadKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public MessageModel getMessageModel() {
        return messageModel;
    }

    public MessageModel getMessage() {
        return messageModel;
    }
}
