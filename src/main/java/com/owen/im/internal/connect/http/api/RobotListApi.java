/*
 * Builds a JSON-typed request keyed by one group id and defines RobotModel, a per-robot record
 * with getters and setters. The request follows the usual order: the constructor sets the path and
 * parameter type, then setGroupId adds the only parameter and returns the same instance for
 * chaining. RobotModel has no logic of its own. It uses boxed Long and Integer types, so a field
 * left unset reads back as null instead of zero.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class RobotListApi extends RequestParams {
    public RobotListApi() {
        //获取群聊机器人
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }


    /**
     * Only one parameter is added; calling this is the whole of the request setup after
     * construction.
     */
    public RobotListApi setGroupId(String groupId) {
        addParam(StringScrambler.scramble("").intern(),groupId);
        return this;
    }


    /**
     * Static nested class, so an instance can be created without an outer RobotListApi object. It
     * does not override toString, so printing it shows the class name and hash code rather than
     * the field values.
     */
    public static class RobotModel{

        /**
         * createTime and updateTime are kept as strings and never parsed, so whatever format they
         * arrive in passes through unchanged.
         */
        private String createTime;
        /**
         * The user ids are held as Long while id is an Integer; auto-unboxing any of them while
         * null throws NullPointerException.
         */
        private Long createUserId;
        private Integer deleteEditCondition;
        /**
         * enable and deleteEditCondition are stored exactly as given, whether any integer or null;
         * no range or flag values are checked here.
         */
        private Integer enable;
        private String groupId;
        private String headPhoto;
        private String hookUuid;
        private Integer id;
        private String ipWhitelist;
        private String robotDesc;
        private String robotName;
        private String robotType;
        /**
         * Stored and returned as a plain string like the other text fields, with no transformation
         * in either direction.
         */
        private String signatureKey;
        private String updateTime;
        private Long updateUserId;
        private Long userUid;
        private String webhook;

        public String getCreateTime() {
            return createTime;
        }

        public Long getCreateUserId() {
            return createUserId;
        }

        public Integer getDeleteEditCondition() {
            return deleteEditCondition;
        }

        /**
         * Returns the boxed value, so a null result means the flag was never set. Compare it with
         * equals or after a null check, because == on two Integer objects compares references.
         */
        public Integer getEnable() {
            return enable;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public String getHookUuid() {
            return hookUuid;
        }

        /**
         * id is an Integer, so unset reads as null; unboxing it to int without a check throws
         * NullPointerException.
         */
        public Integer getId() {
            return id;
        }

        public String getIpWhitelist() {
            return ipWhitelist;
        }

        public String getRobotDesc() {
            return robotDesc;
        }

        public String getRobotName() {
            return robotName;
        }

        public String getRobotType() {
            return robotType;
        }

        public String getSignatureKey() {
            return signatureKey;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Long getUpdateUserId() {
            return updateUserId;
        }

        public Long getUserUid() {
            return userUid;
        }

        public String getWebhook() {
            return webhook;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateUserId(Long createUserId) {
            this.createUserId = createUserId;
        }

        public void setDeleteEditCondition(Integer deleteEditCondition) {
            this.deleteEditCondition = deleteEditCondition;
        }

        public void setEnable(Integer enable) {
            this.enable = enable;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setHeadPhoto(String headPhoto) {
            this.headPhoto = headPhoto;
        }

        public void setHookUuid(String hookUuid) {
            this.hookUuid = hookUuid;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIpWhitelist(String ipWhitelist) {
            this.ipWhitelist = ipWhitelist;
        }

        public void setRobotDesc(String robotDesc) {
            this.robotDesc = robotDesc;
        }

        public void setRobotName(String robotName) {
            this.robotName = robotName;
        }

        public void setRobotType(String robotType) {
            this.robotType = robotType;
        }

        public void setSignatureKey(String signatureKey) {
            this.signatureKey = signatureKey;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdateUserId(Long updateUserId) {
            this.updateUserId = updateUserId;
        }

        public void setUserUid(Long userUid) {
            this.userUid = userUid;
        }

        public void setWebhook(String webhook) {
            this.webhook = webhook;
        }
    }


}
