/*
 * Builds a request that mutes or unmutes group members. operationType picks the action, expireTime
 * the length, forbidUidList the targets and userUid the operator. Each field can be set through
 * two or three setters that all write it, and the last call wins. All the fields, token included,
 * go out as a JSON body to the path from getApi. The nested Response gives the resulting mute
 * window both as millisecond numbers and as strings.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.ArrayList;

public class GroupSaveMemberForbidApi implements IRequestApi, IRequestType {
    private int expireTime;
    private String groupId;
    private int operationType;
    private String userUid;

    /**
     * Declared as ArrayList rather than List, so every setter for it accepts only ArrayList
     * arguments.
     */
    private ArrayList<String> forbidUidList;

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Serialized like the other fields even though it is declared among the methods; unlike them
     * it has only one setter.
     */
    private String token;

    /** The login token, sent with the request. */
    public GroupSaveMemberForbidApi setToken(String token) {
        this.token = token;
        return this;
    }

    /** Same as setOperationType (0 lifts the mute). */
    public GroupSaveMemberForbidApi setForbidStatus(int status) {
        return setOperationType(status);
    }

    /** Same as setExpireTime. */
    public GroupSaveMemberForbidApi setForbidDuration(int seconds) {
        // This and setForbidTime both forward to setExpireTime, so the last one called wins:
        // setForbidDuration(60).setForbidTime(-1) sends -1.
        return setExpireTime(seconds);
    }

    /** Same as setForbidUidList. */
    public GroupSaveMemberForbidApi setForbidUserUids(ArrayList uids) {
        return setForbidUidList(uids);
    }

    /**
     * Filled reflectively from the reply; each end of the window appears twice, as a long in
     * milliseconds and as a string, and the two flags stay raw ints.
     */
    public static class Response {

        private long endTimeMilli;
        private long startTimeMilli;
        private String endTime;
        private String startTime;
        private int isGroupChat;
        private int isGroupForbid;

        @Override
        public String toString() {
            // Labelled one-line dump of the mute window for logging.
            return StringScrambler.scramble("").intern() + endTimeMilli +
                    StringScrambler.scramble("").intern() + startTimeMilli +
                    StringScrambler.scramble("").intern() + endTime +
                    StringScrambler.scramble("").intern() + startTime +
                    StringScrambler.scramble("").intern() + isGroupChat +
                    StringScrambler.scramble("").intern() + isGroupForbid + "";
        }
    }

    public GroupSaveMemberForbidApi setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    /**
     * Stores the caller's list itself; the raw ArrayList parameter leaves its element type
     * unchecked.
     */
    public GroupSaveMemberForbidApi setForbidUidList(ArrayList forbidUidList) {
        this.forbidUidList = forbidUidList;
        return this;
    }

    public GroupSaveMemberForbidApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupSaveMemberForbidApi setOperationType(int operationType) {
        this.operationType = operationType;
        return this;
    }

    public GroupSaveMemberForbidApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /** The operating owner/admin (same as setUserUid). */
    public GroupSaveMemberForbidApi setOperatorId(String operatorId) {
        return setUserUid(operatorId);
    }

    /** Same as setOperationType. */
    public GroupSaveMemberForbidApi setType(int type) {
        return setOperationType(type);
    }

    /** Mute length in seconds, -1 forever (same as setExpireTime). */
    public GroupSaveMemberForbidApi setForbidTime(int seconds) {
        return setExpireTime(seconds);
    }

    /** The members to mute (same as setForbidUidList). */
    public GroupSaveMemberForbidApi setMemberIds(ArrayList memberIds) {
        return setForbidUidList(memberIds);
    }
}
