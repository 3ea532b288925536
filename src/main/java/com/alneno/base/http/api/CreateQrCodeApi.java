/*
 * Asks the server to create a QR code for the given content, type and user id, sent as a JSON body
 * to the getApi path; the setters chain on one instance. Response exposes the returned content and
 * expiry time.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class CreateQrCodeApi implements IRequestApi, IRequestType {
    private String content;
    private int type;
    private String userUid;

    public CreateQrCodeApi setContent(String content) {
        this.content = content;
        return this;
    }

    public CreateQrCodeApi setType(int type) {
        this.type = type;
        return this;
    }

    public CreateQrCodeApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    public static class Response {

        private String content;
        /**
         * Both times are longs and no unit is set here; createTime has no getter.
         */
        private long createTime;
        private long expireTime;

        public String getContent() {
            return content;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }
}
