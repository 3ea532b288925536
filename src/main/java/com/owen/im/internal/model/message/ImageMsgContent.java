/*
 * Holds the fields of an image chat message alongside an ImageMessage protobuf that encodes them.
 * It can be built from a remote upload result, from a local file on disk, or from received bytes.
 * The local-file route measures the image and reads the file size itself. setNetPath later
 * rebuilds the protobuf once a remote path is known, so the encoded message then carries the
 * remote path in place of the local one.
 */
package com.owen.im.internal.model.message;

import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.proto.message.ImageMessage;

import java.io.File;

public class ImageMsgContent extends MsgContent {

    private int width;
    private int height;
    /**
     * Only filled from a local file; stays null for the remote and byte-array constructors.
     */
    private String name;
    private long size;
    private String localPath;
    private String netPath;
    private String localThumbPath;
    private ImageMessage mImageMessage;

    public ImageMsgContent(int width, int height, long size, String netPath,
            String iImg) {
        this.width = width;
        this.height = height;
        this.size = size;
        this.netPath = netPath;
        // The protobuf name field carries netPath here, while the name field stays null.
        mImageMessage = ImageMessage.newBuilder().setHeight(height).setWidth(width).setName(netPath)
                .setIImg(iImg).setSize(size).build();
    }

    public ImageMsgContent(String localPath, String localThumbPath) {
        this.localPath = localPath;
        File file = new File(localPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the image header, so outWidth and outHeight are filled without loading
        // pixels; if the file cannot be decoded, BitmapFactory sets them to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        this.width = options.outWidth;
        this.height = options.outHeight;
        this.name = file.getName();
        // File.length() gives 0 for a missing file, so size can be 0 here.
        this.size = file.length();
        this.localThumbPath = localThumbPath;
        // Before upload the protobuf name is the local path and no iImg is set.
        mImageMessage = ImageMessage.newBuilder().setHeight(height).setWidth(width).setName(localPath)
                .setSize(size).build();
    }

    public ImageMsgContent(byte[] data) {
        // On a parse failure the exception is only printed: mImageMessage stays null and the
        // numeric fields stay 0, so callers get an object rather than an exception.
        try {
            mImageMessage = ImageMessage.parseFrom(data);
            height = mImageMessage.getHeight();
            width = mImageMessage.getWidth();
            size = mImageMessage.getSize();
            // The protobuf name is read back as netPath; localPath and name are not restored from
            // bytes.
            netPath = mImageMessage.getName();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    public static ImageMsgContent from(byte[] data) {
        return new ImageMsgContent(data);
    }

    public static ImageMsgContent obtain(int width, int height, long size, String netPath,
            String iImg) {
        return new ImageMsgContent(width, height, size, netPath, iImg);
    }

    public static ImageMsgContent obtain(String localPath, String localThumbPath) {
        return new ImageMsgContent(localPath, localThumbPath);
    }

    public int getHeight() {
        return height;
    }

    public ImageMessage getImageMessage() {
        return mImageMessage;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getLocalThumbPath() {
        return localThumbPath;
    }

    public String getName() {
        return name;
    }

    public String getNetPath() {
        return netPath;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLocalThumbPath(String localThumbPath) {
        this.localThumbPath = localThumbPath;
    }

    /**
     * Rebuilds the protobuf from the current width, height and size, putting netPath in its name
     * where the local path was and adding iImg; localPath itself is left unchanged.
     */
    public void setNetPath(String netPath, String iImg) {
        this.netPath = netPath;
        mImageMessage = ImageMessage.newBuilder().setHeight(height).setWidth(width).setName(netPath)
                .setIImg(iImg).setSize(size).build();
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + width
                + StringScrambler.scramble("").intern() + height
                + StringScrambler.scramble("").intern() + name + ""
                + StringScrambler.scramble("").intern() + size
                + StringScrambler.scramble("").intern() + localPath + ""
                + StringScrambler.scramble("").intern() + netPath + ""
                + StringScrambler.scramble("").intern() + mImageMessage + "";
    }
}
