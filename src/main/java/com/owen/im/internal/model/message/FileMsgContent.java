/*
 * Holds file message content, either decoded from FileMessage bytes or built from local file data,
 * keeping path, name, type and size both as fields and inside a FileMessage protobuf. The
 * local-path route gets the name and type through FileUtil and the size from the file on disk. The
 * size/name/path route takes its values as given. setNetPath later swaps the protobuf's path for a
 * network path.
 */
package com.owen.im.internal.model.message;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.internal.cache.MessageCacheUtil;
import com.owen.im.internal.cache.file.FileUtil;
import com.owen.im.proto.message.FileMessage;

import java.io.File;

/**
 * 文件消息
 */
public class FileMsgContent extends MsgContent {

    private String path;// 绝对路径
    private String name;// 文件名称

    /**
     * Name with its leading segment removed by MessageCacheUtil.stripLeadingSegment; filled by the
     * byte and local-path constructors and by setNoCacheName.
     */
    private String noCacheName;//没有缓存用的名字
    private String type;// 文件类型
    private long size;// 文件大小
    private FileMessage mFileMessage;

    /**
     * A parse failure prints the trace and leaves every field at its default: null strings and
     * size 0.
     */
    public FileMsgContent(byte[] data) {
        try {
            mFileMessage = FileMessage.parseFrom(data);
            path = mFileMessage.getPath();
            name = mFileMessage.getName();
            noCacheName=MessageCacheUtil.stripLeadingSegment(name);
            type = mFileMessage.getType();
            size = mFileMessage.getSize();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public FileMsgContent(String localPath) {
        path = localPath;
        name = FileUtil.getFileName(localPath);
        noCacheName=MessageCacheUtil.stripLeadingSegment(name);
        type = FileUtil.getFileType(name);
        // File.length returns 0 for a missing file, so a bad path still yields an object, with
        // size 0.
        size = new File(localPath).length();
        mFileMessage = FileMessage.newBuilder().setPath(path).setName(name)
                .setType(FileUtil.getFileType(name)).setSize(size).build();
    }

    /**
     * Size, name and path are stored as given, without touching the disk, and packed into a
     * FileMessage whose type FileUtil derives from the name.
     */
    public FileMsgContent(long size, String name, String path) {
        this.path = path;
        this.size = size;
        this.name = name;
        mFileMessage = FileMessage.newBuilder().setPath(path).setName(name)
                .setType(FileUtil.getFileType(name)).setSize(size).build();
    }

    public static FileMsgContent from(byte[] data) {
        return new FileMsgContent(data);
    }

    public static FileMsgContent obtain(long size, String name, String path) {
        return new FileMsgContent(size, name, path);
    }

    public static FileMsgContent obtain(String localPath) {
        return new FileMsgContent(localPath);
    }

    public FileMessage getFileMessage() {
        return mFileMessage;
    }

    public String getName() {
        return name;
    }

    public String getNoCacheName() {
        return noCacheName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    /**
     * Rebuilds the protobuf from the current name and size with netPath; the path field is left as
     * it was, so getPath keeps returning the earlier path while getFileMessage carries netPath.
     */
    public void setNetPath(String netPath) {
        mFileMessage = FileMessage.newBuilder().setPath(netPath).setName(name)
                .setType(FileUtil.getFileType(name)).setSize(size).build();
    }

    public void setNoCacheName(String noCacheName) {
        this.noCacheName = noCacheName;
    }

    @Override
    public String toString() {
        // Field values appear in declaration order, each preceded by a StringScrambler separator.
        return StringScrambler.scramble("").intern() + path + ""
                + StringScrambler.scramble("").intern() + name + ""
                + StringScrambler.scramble("").intern() + noCacheName + ""
                + StringScrambler.scramble("").intern() + type + ""
                + StringScrambler.scramble("").intern() + size
                + StringScrambler.scramble("").intern() + mFileMessage + "";
    }
}
