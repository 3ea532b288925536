/*
 * Describes a video message as local fields plus the protobuf VideoMessage carried on the wire,
 * whose name holds the video path and cImg the thumbnail path. Objects come from explicit
 * dimensions, from local files whose duration and thumbnail size are read at construction, or from
 * received bytes. setNetPath later rebuilds only the protobuf with remote paths, leaving the local
 * path fields as they were.
 */
package com.owen.im.internal.model.message;

import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.internal.tool.MediaUtils;
import com.owen.im.proto.message.VideoMessage;

import java.io.File;

public class VideoMsgContent extends MsgContent {

    /**
     * Width and height are copied into the protobuf as cWidth and cHeight on every rebuild.
     */
    private int width;//视频显示区域
    private int height;
    private String videoName;
    private String thumbName;//缩略图名称
    private long length;//时长

    private String thumbPath;
    private String videoPath;

    private VideoMessage mVideoMessage;

    public static VideoMsgContent from(byte[] bytes) {
        return new VideoMsgContent(bytes);
    }

    public static VideoMsgContent obtain(int width, int height, long length, String videoPath, String thumbPath) {
        return new VideoMsgContent(width, height, length, videoPath, thumbPath);
    }

    public static VideoMsgContent obtain(String videoPath, String thumbPath) {
        return new VideoMsgContent(videoPath, thumbPath);
    }

    /**
     * 视频
     *
     * @param width     视频显示的区域宽
     * @param height    视频显示的区域高
     * @param length    时长
     * @param videoPath 视频路径
     * @param thumbPath 视频第一帧的地址
     */
    public VideoMsgContent(int width, int height, long length, String videoPath, String thumbPath) {

        // This path never sets videoName or thumbName, so their getters return null.
        this.width = width;
        this.height = height;
        this.length = length;
        this.videoPath = videoPath;
        this.thumbPath = thumbPath;
        mVideoMessage = VideoMessage.newBuilder().setCWidth(this.width).setCHeight(
                this.height).setName(this.videoPath).setCImg(this.thumbPath).setLength(this.length).build();
    }

    public VideoMsgContent(String videoPah, String imgPath) {

        this.thumbPath = imgPath;
        this.videoPath = videoPah;
        File file = new File(videoPah);
        File file1 = new File(imgPath);
        videoName = file.getName();
        length = MediaUtils.getVideoDuration(videoPah);
        thumbName = file1.getName();
        // inJustDecodeBounds makes decodeFile read only the thumbnail's size without allocating
        // pixels; BitmapFactory reports -1 for outWidth and outHeight when decoding fails, and
        // those values go straight into the message.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        this.width = options.outWidth;
        this.height = options.outHeight;
        // The protobuf length comes from a second call to MediaUtils.getVideoDuration on the same
        // path rather than from the length field.
        mVideoMessage = VideoMessage.newBuilder().setCWidth(this.width).setCHeight(
                this.height).setName(this.videoPath).setCImg(this.thumbPath).setLength(MediaUtils.getVideoDuration(videoPah)).build();
    }

    public VideoMsgContent(byte[] bytes) {
        try {
            // On a parse failure mVideoMessage stays null and the fields keep 0 or null; videoName
            // and thumbName are never filled from bytes.
            mVideoMessage = VideoMessage.parseFrom(bytes);
            this.width = mVideoMessage.getCWidth();
            this.height = mVideoMessage.getCHeight();
            this.length = mVideoMessage.getLength();
            this.videoPath = mVideoMessage.getName();
            this.thumbPath = mVideoMessage.getCImg();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    public int getHeight() {
        return height;
    }

    public long getLength() {
        return length;
    }

    public String getThumbName() {
        return thumbName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public VideoMessage getVideoMessage() {
        return mVideoMessage;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getWidth() {
        return width;
    }

    public void setNetPath(String cImg, String vPath) {
        // Width and height come from the fields, while the duration is measured again from the
        // local videoPath; for an object built from bytes that path is the received name value.
        mVideoMessage = VideoMessage.newBuilder().setCWidth(this.width).setCHeight(
                this.height).setName(vPath).setCImg(cImg).setLength(MediaUtils.getVideoDuration(this.videoPath)).build();

    }

    /**
     * Lists every field, including the whole protobuf, each after a StringScrambler prefix.
     */
    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + width +
                StringScrambler.scramble("").intern() + height +
                StringScrambler.scramble("").intern() + videoName + "" +
                StringScrambler.scramble("").intern() + thumbName + "" +
                StringScrambler.scramble("").intern() + length +
                StringScrambler.scramble("").intern() + thumbPath + "" +
                StringScrambler.scramble("").intern() + videoPath + "" +
                StringScrambler.scramble("").intern() + mVideoMessage + "";
    }
}
