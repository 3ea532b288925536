/*
 * Builds a report about a user or group for Api.systemComplain: callers chain the setters, each
 * returning this, and the fields that were set go out as a JSON body.
 */
package com.alneno.base.http.api;


import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：向平台举报用户/群
 */
public class SystemComplainApi implements IRequestApi, IRequestType {
    private String content;
    /**
     * A primitive, so it is sent as 0 when setType is never called, while the String fields stay
     * null.
     */
    private int type;
    /**
     * A single string, so several image addresses have to be combined by the caller before
     * setImageUrls.
     */
    private String imageUrls;
    private String targetType;
    private String email;
    private String userUid;
    private String nickname;
    private String userName;
    /**
     * targetId and altTargetId are independent fields; nothing here requires either one or checks
     * that they differ.
     */
    private String targetId;
    private String altTargetId;

    /**
     * No setter validates or trims its input; values are stored as given, empty strings included.
     */
    public SystemComplainApi setContent(String content) {
        this.content = content;
        return this;
    }

    public SystemComplainApi setType(int type) {
        this.type = type;
        return this;
    }

    public SystemComplainApi setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public SystemComplainApi setTargetType(String targetType) {
        this.targetType = targetType;
        return this;
    }

    public SystemComplainApi setEmail(String email) {
        this.email = email;
        return this;
    }

    public SystemComplainApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public SystemComplainApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public SystemComplainApi setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public SystemComplainApi setTargetId(String targetId) {
        this.targetId = targetId;
        return this;
    }

    public SystemComplainApi setAltTargetId(String altTargetId) {
        this.altTargetId = altTargetId;
        return this;
    }

    @Override
    public String getApi() {
        return Api.systemComplain;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
