/*
 * Describes the request that fetches a user's role permissions, and the shape of its reply, for an
 * HTTP layer built on the com.hjq.http interfaces. The request class supplies the endpoint path,
 * declares a JSON body and carries a user id set through a chained setter. The nested
 * UserRoleAuthorityBean holds one entry per permission or display switch, and each entry's value
 * is read through getConfigValue. Callers get an entry from an outer getter and then read its
 * value, so an entry missing from the reply yields null at the first step.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

/**
 * desc   : 获取用户权限接口
 */
public class UserRoleAuthorityApi implements IRequestApi, IRequestType {

    /**
     * User id for this request; it is set only through withUserUid and has no getter here.
     */
    private String userUid;

    /**
     * Stores the id and returns this same instance so the call can be chained into the request
     * setup; calling it again replaces the previous id.
     */
    public UserRoleAuthorityApi withUserUid(String userId) {
        userUid = userId;
        return this;
    }

    /**
     * The endpoint path is produced by StringScrambler at run time and interned, so repeated calls
     * return the same String instance for the same text.
     */
    @Override
    public String getApi() {
        return StringScrambler.scramble("")
                .intern();
    }

    /**
     * Request parameters are sent as a JSON body rather than as form fields.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    /**
     * Reply model in which each field is one permission entry; an entry absent from the reply
     * stays null, so callers must null-check the getter result before calling getConfigValue on
     * it.
     */
    public static class UserRoleAuthorityBean implements Serializable {

        /**
         * 允许添加好友
         */
        private AllowAddFriendBean allowAddFriend;
        /**
         * 用户创建群组
         */
        private CreateGroupBean createGroup;

        /**
         * 删除消息
         */
        private DeleteMessageBean deleteMessage;

        /**
         * The field is written in snake_case while its accessors are getEditedMessageSent and
         * setEditedMessageSent, so the accessor names do not show the field name.
         */
        private EditedMessageSentBean edited_message_sent;

        private GroupHairAssistantBean groupHairAssistant;
        /**
         * 群组安全
         */
        private GroupSecurityBean groupSecurity;
        /**
         * 是否开启群消息置顶
         */
        private GroupPinningSwitchBean group_msg_pinning;

        /**
         * 远程删除消息
         */
        private RemoteDeleteMessageBean remoteDeleteMessage;

        /**
         * 文件助手可见
         */
        private ShowFileAssistantBean isShowFileAssistant;


        /**
         * 是否显示群成员数量
         */
        private ShowGroupPersonNumBean showGroupPersonNum;

        /**
         * 显示用户头像logo
         */

        private ShowHeadLogoBean showHeadLogo;

        /**
         * 显示用户角色
         */
        private ShowRoleNameBean showRoleName;

        /**
         * 显示用户组织团队（部门等）
         */
        private ShowTeamBean showTeam;

        /**
         * 显示消息已读状态
         */

        private ShowUserReadBean showUserRead;

        /**
         * 翻译开关
         */
        private TranslateSwitchBean translation_switch;

        /**
         * 文件上传
         */
        private UpFileBean upFile;

        /**
         * 图片视频上传
         */
        private UpImageVideoFileBean upImageVideoFile;


        /**
         * 是否开启单聊消息置顶
         */
        private SinglePinningSwitchBean user_dialog_msg_pinning;

        /**
         * Each getter below returns the stored entry as is, with no default, so a permission
         * missing from the reply comes back as null.
         */
        public AllowAddFriendBean getAllowAddFriend() {
            return allowAddFriend;
        }

        public CreateGroupBean getCreateGroup() {
            return createGroup;
        }

        public DeleteMessageBean getDeleteMessage() {
            return deleteMessage;
        }

        public EditedMessageSentBean getEditedMessageSent() {
            return edited_message_sent;
        }

        public GroupHairAssistantBean getGroupHairAssistant() {
            return groupHairAssistant;
        }

        public GroupSecurityBean getGroupSecurity() {
            return groupSecurity;
        }

        /**
         * This getter keeps the snake_case field name in its own name, unlike getEditedMessageSent
         * above.
         */
        public GroupPinningSwitchBean getGroup_msg_pinning() {
            return group_msg_pinning;
        }

        /**
         * The getter and its setter carry a Bean suffix that the field remoteDeleteMessage lacks.
         */
        public RemoteDeleteMessageBean getRemoteDeleteMessageBean() {
            return remoteDeleteMessage;
        }

        /**
         * Reads the field isShowFileAssistant; the getter name drops the is prefix.
         */
        public ShowFileAssistantBean getShowFileAssistant() {
            return isShowFileAssistant;
        }

        public ShowGroupPersonNumBean getShowGroupPersonNum() {
            return showGroupPersonNum;
        }

        public ShowHeadLogoBean getShowHeadLogo() {
            return showHeadLogo;
        }

        public ShowRoleNameBean getShowRoleName() {
            return showRoleName;
        }

        public ShowTeamBean getShowTeam() {
            return showTeam;
        }

        public ShowUserReadBean getShowUserRead() {
            return showUserRead;
        }

        /**
         * Returns the field translation_switch under a camelCase name, so searching for one name
         * will not find the other.
         */
        public TranslateSwitchBean getTranslateSwitch() {
            return translation_switch;
        }

        public UpFileBean getUpFile() {
            return upFile;
        }

        public UpImageVideoFileBean getUpImageVideoFile() {
            return upImageVideoFile;
        }

        /**
         * Like getGroup_msg_pinning, this getter keeps its field's snake_case name.
         */
        public SinglePinningSwitchBean getUser_dialog_msg_pinning() {
            return user_dialog_msg_pinning;
        }

        /**
         * The setters below replace the entry reference without copying or validation, and they
         * accept null.
         */
        public void setAllowAddFriend(AllowAddFriendBean allowAddFriend) {
            this.allowAddFriend = allowAddFriend;
        }

        public void setCreateGroup(CreateGroupBean createGroup) {
            this.createGroup = createGroup;
        }

        public void setDeleteMessage(DeleteMessageBean deleteMessage) {
            this.deleteMessage = deleteMessage;
        }

        public void setEditedMessageSent(EditedMessageSentBean edited_message_sent) {
            this.edited_message_sent = edited_message_sent;
        }

        public void setGroupHairAssistant(GroupHairAssistantBean groupHairAssistant) {
            this.groupHairAssistant = groupHairAssistant;
        }

        public void setGroupSecurity(GroupSecurityBean groupSecurity) {
            this.groupSecurity = groupSecurity;
        }

        public void setGroup_msg_pinning(GroupPinningSwitchBean group_msg_pinning) {
            this.group_msg_pinning = group_msg_pinning;
        }

        /**
         * The parameter name carries the Bean suffix but the value is written into
         * remoteDeleteMessage.
         */
        public void setRemoteDeleteMessageBean(RemoteDeleteMessageBean remoteDeleteMessageBean) {
            this.remoteDeleteMessage = remoteDeleteMessageBean;
        }

        /**
         * Assigned without this. because the field name isShowFileAssistant differs from the
         * parameter name.
         */
        public void setShowFileAssistant(ShowFileAssistantBean showFileAssistant) {
            isShowFileAssistant = showFileAssistant;
        }

        public void setShowGroupPersonNum(ShowGroupPersonNumBean showGroupPersonNum) {
            this.showGroupPersonNum = showGroupPersonNum;
        }

        public void setShowHeadLogo(ShowHeadLogoBean showHeadLogo) {
            this.showHeadLogo = showHeadLogo;
        }

        public void setShowRoleName(ShowRoleNameBean showRoleName) {
            this.showRoleName = showRoleName;
        }

        public void setShowTeam(ShowTeamBean showTeam) {
            this.showTeam = showTeam;
        }

        public void setShowUserRead(ShowUserReadBean showUserRead) {
            this.showUserRead = showUserRead;
        }

        /**
         * Writes into translation_switch, pairing with getTranslateSwitch above.
         */
        public void setTranslateSwitch(TranslateSwitchBean translateSwitch) {
            this.translation_switch = translateSwitch;
        }

        public void setUpFile(UpFileBean upFile) {
            this.upFile = upFile;
        }

        public void setUpImageVideoFile(UpImageVideoFileBean upImageVideoFile) {
            this.upImageVideoFile = upImageVideoFile;
        }

        /**
         * Accessor name keeps the snake_case field name, matching getUser_dialog_msg_pinning.
         */
        public void setUser_dialog_msg_pinning(SinglePinningSwitchBean user_dialog_msg_pinning) {
            this.user_dialog_msg_pinning = user_dialog_msg_pinning;
        }

        /**
         * Every entry type below holds the same three strings: authorityKey, configValue and
         * configData. Of the eighteen entry types, sixteen expose only configValue. authorityKey
         * and configData are readable only on UpFileBean and UpImageVideoFileBean.
         */
        public static class AllowAddFriendBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class CreateGroupBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class DeleteMessageBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class EditedMessageSentBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class GroupHairAssistantBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class GroupSecurityBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class GroupPinningSwitchBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class RemoteDeleteMessageBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class ShowFileAssistantBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class ShowGroupPersonNumBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class ShowHeadLogoBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class ShowRoleNameBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        /**
         * Besides the three shared strings, this entry holds a role id, a role name and an English
         * name, none of which has a getter here, so only configValue can be read from outside.
         */
        public static class ShowTeamBean {

            private String authorityKey;
            private String configValue;
            private String configData;
            /**
             * Boxed Integer, so the value can be null rather than defaulting to 0.
             */
            private Integer roleId;
            private String roleName;
            private String enName;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class ShowUserReadBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        public static class TranslateSwitchBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }

        /**
         * One of two entries that also expose authorityKey, under the name getConfigKey, and
         * configData, for callers that need more than the value.
         */
        public static class UpFileBean {

            /**
             * Returns authorityKey; the getter is named for a config key, not an authority key.
             */
            public String getConfigKey() {
                return authorityKey;
            }

            private String authorityKey;
            private String configValue;
            private String configData;

            /**
             * Returns configData as received, possibly null.
             */
            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }
        }

        /**
         * Same layout and accessors as UpFileBean, kept as a separate type for the image and video
         * upload entry.
         */
        public static class UpImageVideoFileBean {

            public String getConfigKey() {
                return authorityKey;
            }

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigData() {
                return configData;
            }

            public String getConfigValue() {
                return configValue;
            }

        }


        /**
         * Entry type for the user_dialog_msg_pinning field; it has the same three strings, and
         * only configValue is readable.
         */
        public static class SinglePinningSwitchBean {

            private String authorityKey;
            private String configValue;
            private String configData;

            public String getConfigValue() {
                return configValue;
            }
        }
    }
}
