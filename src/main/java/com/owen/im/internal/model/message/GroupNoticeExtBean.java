/*
 * Holds the notice object of a group notice's extra data. Neither class has setters, so from
 * outside only reflection can fill the fields; getNotice returns null until then.
 */
package com.owen.im.internal.model.message;

/**
 * The extra data of a group-notice message: the notice text and its translations (a JSON map from language key
 * to text).
 */
public class GroupNoticeExtBean {

    private GroupNoticeExtInnerBean notice;

    public GroupNoticeExtInnerBean getNotice() {
        return notice;
    }

    public static class GroupNoticeExtInnerBean {
        private String content;
        private String translateContent;

        public String getContent() {
            return content;
        }

        public String getTranslateContent() {
            return translateContent;
        }
    }
}
