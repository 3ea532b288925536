/*
 * Builds the request for one page of group join applications and holds the paged reply. A caller
 * creates the object, chains the setters for group, user and paging, and hands it to EasyHttp.
 * EasyHttp takes the path from getApi and, because getBodyType returns JSON, sends the fields as a
 * JSON body. The reply binds to Result, which carries paging counters and a records list with one
 * RecordsBean per application. No method here reads the request fields back, so the values set are
 * only what goes out with the request.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;
import java.util.List;

/**
 * Plays both EasyHttp roles in one object: it names the endpoint and body type, and it carries the
 * parameters.
 */
public class GroupApplyListApi implements IRequestType, IRequestApi {
    /**
     * Set only through setGroupId and null until then.
     */
    private String groupId;
    private String userUid;
    /**
     * Stays 0 unless setPageNumber is called, so a request built without it carries 0.
     */
    private int pageNumber;
    /**
     * Stays 0 unless setPageSize is called, and there is no lower or upper limit.
     */
    private int pageSize;
    private String beStatus;

    /**
     * Leaves every field at its default (null or 0), so values come only from the chained setters.
     */
    public GroupApplyListApi() {
    }

    @Override
    public String getApi() {
        // The path comes from StringScrambler.scramble. intern makes repeated calls hand back one
        // canonical String instance.
        return StringScrambler.scramble("").intern();
    }


    @Override
    public BodyType getBodyType() {
        // JSON tells EasyHttp to serialize the request parameters as a JSON body rather than as
        // form fields.
        return BodyType.JSON;
    }

    /**
     * Each setter returns this, so calls chain, e.g. new
     * GroupApplyListApi().setGroupId(g).setPageNumber(1).setPageSize(20).setUserUid(u).
     */
    public GroupApplyListApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Any int is stored as given, including 0 or negative numbers, and nothing here checks it
     * against Result.getPages.
     */
    public GroupApplyListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public GroupApplyListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GroupApplyListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * Implements Serializable, as its nested RecordsBean does, so a whole page can go through Java
     * serialization. At run time that also needs the list objects held in orders and records to be
     * serializable.
     */
    public static class Result implements Serializable {

        /**
         * The page number as filled in from the reply, or by setCurrent; it is 0 if the reply
         * lacks it.
         */
        private int current;
        private boolean hitCount;
        /**
         * Stays null unless the reply or setOrders fills it, so check it before iterating.
         */
        private List<String> orders;
        private int pages;
        /**
         * Holds the entries of this page. It is null if the reply has no records field, and it is
         * only as long as the reply made it.
         */
        private List<RecordsBean> records;
        private boolean searchCount;
        private int size;
        /**
         * A count reported by the reply. Nothing here checks it against records.size(), pages or
         * size.
         */
        private int total;

        public int getCurrent() {
            return current;
        }

        public boolean isHitCount() {
            return hitCount;
        }

        public List<String> getOrders() {
            return orders;
        }

        public int getPages() {
            return pages;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes show up in this
         * Result.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        public boolean isSearchCount() {
            return searchCount;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        /**
         * The setters perform no checks and exist so a JSON binding or a caller can fill the
         * object.
         */
        public void setCurrent(int current) {
            this.current = current;
        }

        public void setHitCount(boolean hitCount) {
            this.hitCount = hitCount;
        }

        public void setOrders(List<String> orders) {
            this.orders = orders;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public void setSearchCount(boolean searchCount) {
            this.searchCount = searchCount;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Holds one application row as plain fields with getters and setters and no logic. Every
         * String field is null and every int field is 0 unless the reply or a setter fills it.
         */
        public static class RecordsBean implements Serializable {

            private String batchId;
            private String beDesc;
            private String beInviteNickname;
            /**
             * Kept as a String and never parsed here, so its format is whatever the reply holds.
             */
            private String beInviteTime;
            private String beInviteType;
            private String beInviteUserId;
            /**
             * Held as an int here, while the request classes keep a field of the same name as a
             * String.
             */
            private int beStatus;
            private String beUserAvatarFileName;
            private String groupId;
            private String groupName;
            private String headWearUrl;
            /**
             * GroupApplyVerifyApi.MemReq pairs a groupId with a memreqUuid, so this value and
             * getGroupId are what a caller can put into a MemReq.
             */
            private String memreqUuid;
            private int num;
            private int roleId;
            private String roleName;
            private String roleNameEn;
            private String userAvatarFileName;
            private String userNickName;
            private String userUid;

            public String getBatchId() {
                return batchId;
            }

            public String getBeDesc() {
                return beDesc;
            }

            public String getBeInviteNickname() {
                return beInviteNickname;
            }

            public String getBeInviteTime() {
                return beInviteTime;
            }

            public String getBeInviteType() {
                return beInviteType;
            }

            public String getBeInviteUserId() {
                return beInviteUserId;
            }

            public int getBeStatus() {
                return beStatus;
            }

            public String getBeUserAvatarFileName() {
                return beUserAvatarFileName;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getHeadWearUrl() {
                return headWearUrl;
            }

            public String getMemreqUuid() {
                return memreqUuid;
            }

            public int getNum() {
                return num;
            }

            public int getRoleId() {
                return roleId;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getRoleNameEn() {
                return roleNameEn;
            }

            public String getUserAvatarFileName() {
                return userAvatarFileName;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public String getUserUid() {
                return userUid;
            }

            public void setBatchId(String batchId) {
                this.batchId = batchId;
            }

            public void setBeDesc(String beDesc) {
                this.beDesc = beDesc;
            }

            public void setBeInviteNickname(String beInviteNickname) {
                this.beInviteNickname = beInviteNickname;
            }

            public void setBeInviteTime(String beInviteTime) {
                this.beInviteTime = beInviteTime;
            }

            public void setBeInviteType(String beInviteType) {
                this.beInviteType = beInviteType;
            }

            public void setBeInviteUserId(String beInviteUserId) {
                this.beInviteUserId = beInviteUserId;
            }

            public void setBeStatus(int beStatus) {
                this.beStatus = beStatus;
            }

            public void setBeUserAvatarFileName(String beUserAvatarFileName) {
                this.beUserAvatarFileName = beUserAvatarFileName;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setHeadWearUrl(String headWearUrl) {
                this.headWearUrl = headWearUrl;
            }

            public void setMemreqUuid(String memreqUuid) {
                this.memreqUuid = memreqUuid;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setRoleId(int roleId) {
                this.roleId = roleId;
            }

            public void setRoleName(String roleName) {
                this.roleName = roleName;
            }

            public void setRoleNameEn(String roleNameEn) {
                this.roleNameEn = roleNameEn;
            }

            public void setUserAvatarFileName(String userAvatarFileName) {
                this.userAvatarFileName = userAvatarFileName;
            }

            public void setUserNickName(String userNickName) {
                this.userNickName = userNickName;
            }

            public void setUserUid(String userUid) {
                this.userUid = userUid;
            }
        }
    }
}
