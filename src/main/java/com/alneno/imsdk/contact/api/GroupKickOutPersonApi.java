/*
 * Builds a request that removes members from a group. The uids to remove go in groupMemberUidList,
 * and delMemberMsg, false unless set, travels with them in the JSON body sent to the path from
 * getApi.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public class GroupKickOutPersonApi implements IRequestApi, IRequestType {
    private boolean delMemberMsg;
    private String groupId;
    private String userUid;
    private List<String> groupMemberUidList;

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupKickOutPersonApi setDelMemberMsg(boolean delMemberMsg) {
        this.delMemberMsg = delMemberMsg;
        return this;
    }

    public GroupKickOutPersonApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * The reference is stored as is; the raw List parameter lets any element type through, while
     * the field declares String uids.
     */
    public GroupKickOutPersonApi setGroupMemberUidList(List groupMemberUidList) {
        this.groupMemberUidList = groupMemberUidList;
        return this;
    }

    public GroupKickOutPersonApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
