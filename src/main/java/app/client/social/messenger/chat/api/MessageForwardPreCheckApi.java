/*
 * Asks the server, before a forward, which chosen chats can't take it: the caller fills userUid,
 * the Body list of targets and dialogCount, the com.hjq.http library sends them as JSON, and the
 * answer is read as Response objects, one per failed target. Each Response pairs the target's
 * DialogInfoDTO with an ExceptionInfoDTO carrying a code, title and content. Request setters
 * chain; the nested classes have plain void setters.
 */
package app.client.social.messenger.chat.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * Before a forward: asks the server which of the chosen chats can't receive it. Answers the failed
 * targets only (an empty list when all can).
 */
public class MessageForwardPreCheckApi implements IRequestApi, IRequestType {
    private String userUid;
    private List<Body> targets;
    /**
     * dialogCount is set on its own; nothing here keeps it equal to the size of targets, so
     * callers set both.
     */
    private int dialogCount;

    public MessageForwardPreCheckApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public MessageForwardPreCheckApi setTargets(List<Body> targets) {
        // Stores the caller's list itself, not a copy, so changes made to that list later show up
        // in this request.
        this.targets = targets;
        return this;
    }

    public MessageForwardPreCheckApi setDialogCount(int dialogCount) {
        this.dialogCount = dialogCount;
        return this;
    }

    @Override
    public String getApi() {
        return ApiPath.messageForwardPreCheck;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /** One chosen target chat. */
    public static class Body {
        /**
         * peerUid with dialogType identifies a chat; the answer carries the same pair in
         * DialogInfoDTO, so failures can be matched back to the chosen targets.
         */
        private String peerUid;
        private int dialogType;
        private String nickName;
        private String avatar;

        public String getPeerUid() {
            return peerUid;
        }

        public void setPeerUid(String peerUid) {
            this.peerUid = peerUid;
        }

        public int getDialogType() {
            return dialogType;
        }

        public void setDialogType(int dialogType) {
            this.dialogType = dialogType;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /** A target that failed the check, with the reason. */
    public static class Response {
        private DialogInfoDTO dialogInfo;
        private ExceptionInfoDTO exceptionInfo;

        public DialogInfoDTO getDialogInfo() {
            return dialogInfo;
        }

        public void setDialogInfo(DialogInfoDTO dialogInfo) {
            this.dialogInfo = dialogInfo;
        }

        public ExceptionInfoDTO getExceptionInfo() {
            return exceptionInfo;
        }

        /**
         * Returns the same field as getExceptionInfo, so both names read one value and
         * setExceptionInfo changes both.
         */
        public ExceptionInfoDTO getErrorInfo() {
            return exceptionInfo;
        }

        public void setExceptionInfo(ExceptionInfoDTO exceptionInfo) {
            this.exceptionInfo = exceptionInfo;
        }

        public static class DialogInfoDTO {
            private String peerUid;
            private int dialogType;
            private String avatar;
            private String groupName;

            public String getPeerUid() {
                return peerUid;
            }

            public void setPeerUid(String peerUid) {
                this.peerUid = peerUid;
            }

            public int getDialogType() {
                return dialogType;
            }

            public void setDialogType(int dialogType) {
                this.dialogType = dialogType;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getGroupName() {
                return groupName;
            }

            /**
             * A second getter for groupName; a target's name in the answer comes only from
             * groupName, while the request Body sends nickName.
             */
            public String getName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }
        }

        /**
         * code gives the failure as a number, title and content as text; nothing here maps codes
         * to text.
         */
        public static class ExceptionInfoDTO {
            private int code;
            private String title;
            private String content;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
