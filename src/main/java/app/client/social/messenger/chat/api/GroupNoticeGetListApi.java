/*
 * Builds the paged request for a group's notice list and declares GroupNoticeListResult, the page
 * object for the reply. The caller sets groupId, userUid, the page number and the page size, and
 * the library then sends the fields as a JSON body. The result holds the page position and counts
 * plus the notice rows as GroupEntity.GroupNoticeDTO items, each stored and returned as given.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.owen.im.internal.connect.db.model.GroupEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 查询公告列表
 */
public class GroupNoticeGetListApi implements IRequestApi, IRequestType {
    private String groupId;
    private String noticeId;
    /**
     * pageNumber and pageSize stay 0 if their setters are not called. Nothing here checks their
     * range, so 0 or negative values are passed on exactly as set.
     */
    private int pageNumber;
    private int pageSize;
    private String userUid;

    public GroupNoticeGetListApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupNoticeGetListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public GroupNoticeGetListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GroupNoticeGetListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        // The path comes from StringScrambler.scramble and is interned.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    /**
     * The class implements Serializable, but writing it with Java serialization works only if the
     * list contents are serializable as well.
     */
    public static class GroupNoticeListResult implements Serializable {
        private int current;
        private boolean hitCount;
        private List<?> orders;
        private int pages;
        /**
         * The list is stored in the field rows but exposed as getRecords and setRecords. Any
         * mapping done by field name therefore uses rows, not records.
         */
        private List<GroupEntity.GroupNoticeDTO> rows;
        private boolean searchCount;
        private int size;
        private int total;

        /**
         * current, pages, size and total are stored exactly as given, and nothing here checks that
         * they agree with each other or with the length of rows.
         */
        public int getCurrent() {
            return current;
        }

        public List<?> getOrders() {
            return orders;
        }

        public int getPages() {
            return pages;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this
         * result. It is null if nothing set it.
         */
        public List<GroupEntity.GroupNoticeDTO> getRecords() {
            return rows;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public boolean isHitCount() {
            return hitCount;
        }

        public boolean isSearchCount() {
            return searchCount;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setHitCount(boolean hitCount) {
            this.hitCount = hitCount;
        }

        public void setOrders(List<?> orders) {
            this.orders = orders;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        /**
         * Keeps the caller's list by reference.
         */
        public void setRecords(List<GroupEntity.GroupNoticeDTO> rows) {
            this.rows = rows;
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
    }
}
