/*
 * Describes the invite-share request for one user: userUid goes as a JSON body to Api.inviteApi,
 * and the reply is read into ShareInviteResult, which TeamDefaultShareApi and TeamShareApi also
 * reuse.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

/**
 * 描述：邀请分享信息
 */
public class ShareInviteApi implements IRequestApi, IRequestType {
    private String userUid;

    public ShareInviteApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        return Api.inviteApi;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Response holder with getters only; its fields stay null or 0 unless the parsed response
     * fills them.
     */
    public static class ShareInviteResult implements Serializable {
        private String inviteCode;
        private int inviteNum;
        private String shareTitle;

        public String getInviteCode() {
            return inviteCode;
        }

        public int getInviteNum() {
            return inviteNum;
        }

        public String getShareTitle() {
            return shareTitle;
        }
    }
}
