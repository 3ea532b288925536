/*
 * Builds the paged request for every recipient of a broadcast and maps the answer into Result. The
 * chained setters fill the fields, getApi gives ApiPath.groupSendMembers and getBodyType asks the
 * com.hjq.http library for a JSON body; fields and Result match GroupSendErrorMemberApi, so only
 * the path differs.
 */
package app.client.social.messenger.chat.api;


import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * 群发接收人列表 (recipients of a broadcast)
 */
public class GroupSendMembersApi implements IRequestApi, IRequestType {

    private int page;
    private int pageSize;
    private String userUid;
    private String groupUid;
    private String sessionId;

    /**
     * Paging is page plus pageSize; both stay 0 until set, and the setters return this for
     * chaining.
     */
    public GroupSendMembersApi setPage(int page) {
        this.page = page;
        return this;
    }

    public GroupSendMembersApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GroupSendMembersApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public GroupSendMembersApi setGroupUid(String groupUid) {
        this.groupUid = groupUid;
        return this;
    }

    public GroupSendMembersApi setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    @Override
    public String getApi() {
        return ApiPath.groupSendMembers;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class Result {
        private List<Records> records;
        private int total;

        public List<Records> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        /** One recipient: type 0 = contact, 1 = group. */
        public static class Records {
            /**
             * targetUid reads as a contact or a group depending on type, so check type before
             * using it.
             */
            private int type;
            private String targetUid;

            public int getType() {
                return type;
            }

            public String getTargetUid() {
                return targetUid;
            }
        }
    }
}
