/*
 * Builds a JSON request about the mute state of one user in one group, and declares the Response
 * the reply is read into. A caller chains setUserUid (or its alias setUserId) and setGroupId on a
 * new instance, then passes it to the hjq HTTP library. The library takes the path from getApi and
 * the body format from getBodyType. Response carries two mute flags plus a start and an end time,
 * each kept both as text and as a long millisecond value.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupGetForbidApi implements IRequestApi , IRequestType{

    /**
     * The path comes from StringScrambler and is interned, so every call returns the same
     * canonical String instance.
     */
    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    private String userUid;

    /**
     * Setters return this so calls can be chained; nothing here checks for null or blank ids.
     */
    public GroupGetForbidApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    private String groupId;
    public GroupGetForbidApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }




    /**
     * JSON makes the library send the set fields as a JSON body rather than as form fields.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /** The asking user (same as setUserUid). */
    public GroupGetForbidApi setUserId(String userId) {
        // Forwards to setUserUid, so whichever of the two is called last decides the value.
        return setUserUid(userId);
    }

    public static class Response {
        /** 1 when the whole group is muted (isGroupForbid). */
        public int getForbidAll() {
            return isGroupForbid;
        }

        /** 1 when the asking member is muted for a time (isGroupChat). */
        public int getForbidTimed() {
            return isGroupChat;
        }


        /**
         * Only the two Milli fields have setters, so they are the only Response values the shown
         * code lets a caller change after the object exists.
         */
        private String endTime;
        private long endTimeMilli;
        private int isGroupChat;
        private int isGroupForbid;
        private String startTime;
        private long startTimeMilli;

        public String getEndTime() {
            return endTime;
        }


        public long getEndTimeMilli() {
            return endTimeMilli;
        }


        public int getIsGroupChat() {
            return isGroupChat;
        }

        public int getIsGroupForbid() {
            return isGroupForbid;
        }



        public String getStartTime() {
            return startTime;
        }



        public long getStartTimeMilli() {
            return startTimeMilli;
        }

        public void setEndTimeMilli(long endTimeMilli) {
            this.endTimeMilli = endTimeMilli;
        }

        public void setStartTimeMilli(long startTimeMilli) {
            this.startTimeMilli = startTimeMilli;
        }

        @Override
        public String toString() {
            // Joins each value after a label from StringScrambler, in the order end millis, start
            // millis, end text, start text, isGroupChat, isGroupForbid.
            return StringScrambler.scramble("").intern() + endTimeMilli + StringScrambler.scramble("").intern() + startTimeMilli + StringScrambler.scramble("").intern() + endTime + StringScrambler.scramble("").intern() + startTime + StringScrambler.scramble("").intern() + isGroupChat+ StringScrambler.scramble("").intern() + isGroupForbid + "";
        }
    }

}
