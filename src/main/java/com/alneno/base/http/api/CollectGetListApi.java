/*
 * Describes a paged request for a user's collected items and the reply that comes back. A caller
 * chains the setters, each returning the same instance, to set page number, page size, start
 * offset and user id. It then hands the object to the EasyHttp library, which sends the fields as
 * a JSON body to the path in Api.collectList. The reply maps onto Response, which holds the paging
 * counters and a list of ItemsDTO entries. ItemsDTO equality and hashing use collectId alone, so
 * two entries with the same id count as one in a set or map.
 */
package com.alneno.base.http.api;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.Objects;

import java.util.List;

public class CollectGetListApi implements IRequestApi, IRequestType {
    /**
     * Fields never set keep their defaults, 0 for the ints and null for userUid, and nothing here
     * checks them before the request goes out.
     */
    private int pageNumber;
    private int pageSize;
    private int pageStart;
    private String userUid;

    public CollectGetListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public CollectGetListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public CollectGetListApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    public CollectGetListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        return Api.collectList;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class Response {
        private int currentPage;
        private List<ItemsDTO> items;
        private int pageSize;
        private int pages;
        private int totalCount;

        /**
         * Returns a raw List, so elements come out as Object and need a cast to ItemsDTO; the
         * stored list itself is returned, not a copy.
         */
        public List getItems() {
            return items;
        }

        public int getTotalCount() {
            return totalCount;
        }

        @Override
        public String toString() {
            // Joins fixed labels from StringScrambler with items, totalCount, currentPage,
            // pageSize and pages in that order; a null items list prints as null.
            return StringScrambler.scramble("").intern() + items + StringScrambler.scramble("").intern() + totalCount + StringScrambler.scramble("").intern() + currentPage + StringScrambler.scramble("").intern() + pageSize + StringScrambler.scramble("").intern() + pages + "";
        }

        public static class ItemsDTO {
            private String body;
            private String collectId;
            private String createTime;
            private int ctype;
            private String friendRemark;
            private String fromUid;
            private String icon;
            private int mtype;
            private String nick;

            public String getBody() {
                return body;
            }

            public String getCollectId() {
                return collectId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getCtype() {
                return ctype;
            }

            public String getFromUid() {
                return fromUid;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                ItemsDTO itemsDTO = (ItemsDTO) o;
                return Objects.equals(collectId, itemsDTO.collectId);
            }

            public String getIcon() {
                return icon;
            }

            public int getMtype() {
                return mtype;
            }

            /**
             * Prefers the friend remark and falls back to the nickname when the remark is null or
             * empty: remark "" with nick "Ann" gives "Ann", while remark "Boss" gives "Boss". It
             * returns null when the remark is empty and nick is null.
             */
            public String getDisplayName() {
                return TextUtils.isEmpty(friendRemark) ? nick : friendRemark;
            }

            @Override
            public int hashCode() {
                return Objects.hash(collectId);
            }

            @Override
            public String toString() {
                return StringScrambler.scramble("").intern() + collectId + StringScrambler.scramble("").intern() + fromUid + StringScrambler.scramble("").intern() + nick + "" + StringScrambler.scramble("").intern() + friendRemark + "" + StringScrambler.scramble("").intern() + icon + "" + StringScrambler.scramble("").intern() + createTime + "" + StringScrambler.scramble("").intern() + body + "" + StringScrambler.scramble("").intern() + ctype + StringScrambler.scramble("").intern() + mtype + "";
            }

            /**
             * Holds file details: getFileName and getName both return name, getFilePath and
             * getPath both return path, and getFileSize and getSize both return size. ext and type
             * have no getter.
             */
            public static class Body {
                private String ext;
                private String name;
                private String path;
                private int size;
                private String type;

                public String getFileName() {
                    return name;
                }

                public String getFilePath() {
                    return path;
                }

                public int getFileSize() {
                    return size;
                }

                public String getName() {
                    return name;
                }

                public String getPath() {
                    return path;
                }

                public int getSize() {
                    return size;
                }
            }
        }
    }
}
