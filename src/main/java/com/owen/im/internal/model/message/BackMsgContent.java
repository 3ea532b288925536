/*
 * Decodes a BackDelMessage payload stored in a MsgBean into flags that describe a withdrawn
 * message for the current user; obtain builds the same flags from given values instead. fromJson
 * branches on the bean's message mode. In mode 1, a non-empty ext names the member who was acted
 * on, and the nickname, self, owner and show flags are resolved from the group member table, the
 * user config and GroupMsgUtil. Any other mode simply marks the result as shown. Lookup failures
 * are absorbed, and a parse failure yields null.
 */
package com.owen.im.internal.model.message;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.tool.GroupMsgUtil;
import com.owen.im.proto.message.BackDelMessage;

public class BackMsgContent {

    /**
     * Message id carried by the payload; fromJson also uses it with the target id to look up the
     * stored message in the database.
     */
    private String sMsgId;
    private boolean isGroupOperate;
    private String groupOperatedId;// 被控者id
    private String groupOperatedNick;// 被控者昵称
    private boolean isSelfBeOperated;
    private boolean isSelfRoleOwner;// 是否自己是群主
    /**
     * Whether the current user gets a notice; forced false when the inform switch is 2.
     */
    private boolean isShow;

    /**
     * Returns null after printing the stack trace when the bytes fail to parse or any unguarded
     * step throws, so callers must handle null. userId may be null: the self-operated flag then
     * stays false, and null is passed on to the manager and inform checks.
     */
    public static BackMsgContent fromJson(MsgBean msgBean, String userId, IMCore IMCore) {
        try {
            BackDelMessage m = BackDelMessage.parseFrom(msgBean.getContentByte());
            BackMsgContent delMsgContent = new BackMsgContent();
            delMsgContent.setsMsgId(m.getSMsgId());
            // Only mode 1 takes the group path; for any other mode the result is just flagged as
            // shown and every group field keeps its default.
            if (msgBean.getMessage_mode() == 1) {
                String ext = m.getExt();
                // An empty ext leaves the operate, id, nick, self and owner fields at their
                // defaults, but the show flag below is still computed.
                if (!TextUtils.isEmpty(ext)) {
                    delMsgContent.setGroupOperate(true);// 给出是群管理操作的一个标识
                    delMsgContent.setGroupOperatedId(ext);
                    if (userId != null) {
                        delMsgContent.setSelfBeOperated(userId.equals(ext));
                    }// 给出自己是否是被操作者的一个标识
                    try {
                        // The nickname is taken, in order, from the member's show name, then from
                        // the user's own nickname when the current user is the operated one, then
                        // from the sender nickname of the stored message matching sMsgId in this
                        // target.
                        GroupMember gm = IMCore.getDbManager().getGroupMemberDao().findMember(msgBean.getTargetId(), ext);
                        String name = "";
                        if (!TextUtils.isEmpty(gm.getRealShowName())) {
                            name = gm.getRealShowName();
                        } else {
                            //找寻一条群聊对这个人的msg
                            if (delMsgContent.isSelfBeOperated()) {
                                //自己是被管理者且在群属性表这边没找到昵称，那么只能给出现有账号昵称
                                name = IMCore.getUserConfig().getNickName();
                            } else {
                                MsgBean msgBeanTemp = IMCore.getDbManager().queryMessage(msgBean.getTargetId(), delMsgContent.getsMsgId());
                                if (msgBeanTemp != null) {
                                    name = msgBeanTemp.getFromNickName();
                                }
                            }
                        }
                        delMsgContent.setGroupOperatedNick(TextUtils.isEmpty(name) ? "" : name);
                    } catch (Exception e) {
                        // A missing member row or any database error ends up here and leaves the
                        // nickname empty instead of failing the whole parse.
                        delMsgContent.setGroupOperatedNick("");
                    }
                    // Inform switch 0 sets the owner flag unconditionally; any other value asks
                    // GroupMsgUtil whether userId manages this target group.
                    if (m.getInformSwitch() == 0) {
                        delMsgContent.setSelfRoleOwner(true);
                    } else {
                        delMsgContent.setSelfRoleOwner(GroupMsgUtil.isGroupManager(IMCore, msgBean.getTargetId(), userId));// 给出自己是否是群管理者的一个标识
                    }
                }
                // Switch 2 hides the notice; otherwise GroupMsgUtil.shouldInform decides from the
                // switch, the inform uid list and userId.
                if (m.getInformSwitch() == 2) {
                    delMsgContent.setShow(false);
                } else {
                    delMsgContent.setShow(GroupMsgUtil.shouldInform(m.getInformSwitch(), m.getInformUidList(), userId));
                }// 给出自己是否需要提示的一个标识
            } else {
                delMsgContent.setShow(true);
            }
            return delMsgContent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an instance from already known values with no parsing or database access; nothing is
     * checked.
     */
    public static BackMsgContent obtain(String sMsgId, boolean isGroupOperate,
                                        String groupOperatedId, String groupOperatedNick, boolean isSelfBeOperated,
                                        boolean isSelfRoleOwner, boolean isShow) {
        BackMsgContent delMsgContent = new BackMsgContent();
        delMsgContent.setsMsgId(sMsgId);
        delMsgContent.setGroupOperate(isGroupOperate);
        delMsgContent.setGroupOperatedId(groupOperatedId);
        delMsgContent.setGroupOperatedNick(groupOperatedNick);
        delMsgContent.setSelfBeOperated(isSelfBeOperated);
        delMsgContent.setSelfRoleOwner(isSelfRoleOwner);
        delMsgContent.setShow(isShow);
        return delMsgContent;
    }

    public String getGroupOperatedId() {
        return groupOperatedId;
    }

    public String getGroupOperatedNick() {
        return groupOperatedNick;
    }

    public String getsMsgId() {
        return sMsgId;
    }

    public boolean isGroupOperate() {
        return isGroupOperate;
    }

    public boolean isSelfBeOperated() {
        return isSelfBeOperated;
    }

    public boolean isSelfRoleOwner() {
        return isSelfRoleOwner;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setGroupOperate(boolean groupOperate) {
        isGroupOperate = groupOperate;
    }

    public void setGroupOperatedId(String groupOperatedId) {
        this.groupOperatedId = groupOperatedId;
    }

    public void setGroupOperatedNick(String groupOperatedNick) {
        this.groupOperatedNick = groupOperatedNick;
    }

    public void setSelfBeOperated(boolean selfBeOperated) {
        isSelfBeOperated = selfBeOperated;
    }

    public void setSelfRoleOwner(boolean selfRoleOwner) {
        isSelfRoleOwner = selfRoleOwner;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setsMsgId(String sMsgId) {
        this.sMsgId = sMsgId;
    }

    @Override
    public String toString() {
        // Field values appear in declaration order, each preceded by a StringScrambler separator.
        return StringScrambler.scramble("").intern() + sMsgId + ""
                + StringScrambler.scramble("").intern() + isGroupOperate
                + StringScrambler.scramble("").intern() + groupOperatedId + ""
                + StringScrambler.scramble("").intern() + groupOperatedNick + ""
                + StringScrambler.scramble("").intern() + isSelfBeOperated
                + StringScrambler.scramble("").intern() + isSelfRoleOwner
                + StringScrambler.scramble("").intern() + isShow + "";
    }
}
