/*
 * Describes a form-encoded request for the robots of one group, together with RobotModel, the
 * shape of each robot in the reply. Only a robot's head photo, description and name can be read
 * through getters.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Robot列表
 */
public class RobotListApi implements IRequestApi, IRequestType {

    private String groupId;

    /**
     * Returns this for chaining; a group ID that is never set stays null.
     */
    public RobotListApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }

    /**
     * The numeric fields use wrapper types, so a value missing from the reply stays null rather
     * than zero.
     */
    public static class RobotModel {

        private String createTime;
        private String headPhoto;
        private String hookUuid;
        private String robotDesc;
        private String webhook;
        private String signatureKey;
        private String robotName;
        private String robotType;
        private String ipWhitelist;
        private String groupId;
        private String updateTime;
        private Integer id;
        private Integer enable;
        private Long createUserId;
        private Long updateUserId;
        private Long userUid;
        private Integer deleteEditCondition;

        public String getHeadPhoto() {
            return headPhoto;
        }

        public String getRobotDesc() {
            return robotDesc;
        }

        public String getRobotName() {
            return robotName;
        }
    }
}
