/*
 * Requests one page of a user's broadcast history and maps the answer into Result, a list of
 * RecordsBean plus total. Each RecordsBean keeps its message as the JSON string body, and the four
 * holder classes at the end, TextBody, ImageBody, VideoBody and FileBody, line up with the text,
 * image, video and file values of mtype, so a reader picks the class from mtype before decoding
 * body. Like the other request classes, getBodyType makes the com.hjq.http library send the fields
 * as JSON.
 */
package app.client.social.messenger.chat.api;


import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;
import java.util.List;

/**
 * 群发记录列表 (broadcast history)
 */
public class GroupSendMessagesApi implements IRequestApi, IRequestType {

    /**
     * The page field is pageNumber here, unlike page in GroupSendMembersApi and
     * GroupSendErrorMemberApi, so the two kinds of request are not filled the same way.
     */
    private int pageNumber;
    private int pageSize;
    private String userUid;

    public GroupSendMessagesApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public GroupSendMessagesApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GroupSendMessagesApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        return ApiPath.groupSendMessages;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class Result {
        private List<RecordsBean> records;
        private int total;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        /** One sent broadcast; mtype 0 text, 1 image, 2 video, 5 file; body is the message JSON. */
        public static class RecordsBean implements Serializable {
            private long id;
            private long labelId;
            private String label;
            private int mtype;
            private String body;
            private int status;
            /**
             * totalCount and errorCount are two separate counts from the server; nothing here
             * derives one from the other.
             */
            private int totalCount;
            private int errorCount;
            /**
             * sendTime stays the server's string; no parsing happens here.
             */
            private String sendTime;
            private List<String> userUidList;
            private List<String> groupUidList;

            public long getId() {
                return id;
            }

            public long getLabelId() {
                return labelId;
            }

            public String getLabel() {
                return label;
            }

            public int getMtype() {
                return mtype;
            }

            public String getBody() {
                return body;
            }

            public int getStatus() {
                return status;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public String getSendTime() {
                return sendTime;
            }

            public int getErrorCount() {
                return errorCount;
            }

            public List<String> getUserUidList() {
                return userUidList;
            }

            public List<String> getGroupUidList() {
                return groupUidList;
            }
        }
    }

    public static class TextBody {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class ImageBody {
        private String name;
        private String iImg;

        public String getName() {
            return name;
        }

        public String getiImg() {
            return iImg;
        }
    }

    public static class VideoBody {
        private String name;
        private String cImg;

        public String getName() {
            return name;
        }

        public String getcImg() {
            return cImg;
        }
    }

    public static class FileBody {
        private String name;
        private String path;
        /**
         * size is a long, so file sizes beyond the int range still fit.
         */
        private long size;
        private String type;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public long getSize() {
            return size;
        }

        public String getType() {
            return type;
        }
    }
}
