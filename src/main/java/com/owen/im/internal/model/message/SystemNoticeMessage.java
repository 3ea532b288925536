/*
 * Holds a system notice's body text, title and images as plain mutable strings. It is built from
 * the protobuf NoticeMessage via from(), from the three-argument constructor, or empty and then
 * filled through the setters.
 */
package com.owen.im.internal.model.message;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.proto.message.NoticeMessage;

/**
 * Module:   SystemNoticeMessage
 *
 * 系统公告
 */
public class SystemNoticeMessage {

    private String notice; //消息主文本
    private String title;//公告标题
    private String images;//消息图片

    /**
     * The constructor takes title before notice, so the getters are passed in that order; swapping
     * them would store the title as the notice text.
     */
    public static SystemNoticeMessage from(NoticeMessage msg){
        return new SystemNoticeMessage(msg.getTitle(), msg.getNotice(),msg.getImages());
    }
    /**
     * Leaves every field null until the setters run.
     */
    public SystemNoticeMessage(){

    }

    /**
     * 构造函数
     *
     * @param   title     String    消息标题
     * @param   notice        String    消息主文本
     * @param   images    String    消息图片
     */
    public SystemNoticeMessage(String title, String notice,String images) {
        // Arguments arrive as title, notice, images but are assigned by name, so field order here
        // does not matter.
        this.notice = notice;
        this.title = title;
        this.images = images;
    }


    /**
     * 获得公告图片
     *
     * @return  String    公告图片
     */
    public String getImages() {
        return images;
    }


    public String getNotice() {
        return notice;
    }

    /**
     * 获得公告标题
     *
     * @return  string    公告标题
     */
    public String getTitle() {
        return title;
    }


    public void setImages(String images) {
        this.images = images;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Joins notice, title and images in that order, each after a prefix from StringScrambler; null
     * fields print as "null".
     */
    @Override
    public String toString(){
        return StringScrambler.scramble("").intern()+notice+""+
                StringScrambler.scramble("").intern()+title+""+
                StringScrambler.scramble("").intern()+images+"";
    }

}
