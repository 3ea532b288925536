/*
 * Builds a request that names one group, the acting user and a list of target user ids, so several
 * members are covered in one call. EasyHttp sends the fields as JSON to the path from getApi.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.ArrayList;

public class GroupDeleteGroupMemberHistoryApi implements IRequestApi, IRequestType {
    /**
     * Holds several target users in one request. It stays null if setTargetUidList is never
     * called.
     */
    private ArrayList<String> targetUidList;
    private String userUid;
    private String groupId;
    private String reason;

    public GroupDeleteGroupMemberHistoryApi() {
    }

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    public GroupDeleteGroupMemberHistoryApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Takes a raw ArrayList, so the element type is not checked at compile time; pass Strings
     * only. The list itself is stored, not a copy, so later changes to it still show up before the
     * request is sent.
     */
    public GroupDeleteGroupMemberHistoryApi setTargetUidList(ArrayList targetUidList) {
        this.targetUidList = targetUidList;
        return this;
    }

    public GroupDeleteGroupMemberHistoryApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
