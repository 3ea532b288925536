/*
 * Base of the per-type message binders. A caller configures one instance through chained setters
 * that return this, sets the message and holder, and then calls bindMessage. bindMessage fills the
 * shared parts of a row and finishes with the subclass's bindContent and bindAvatarsNum. All state
 * sits in public fields that persist between binds, so any value the caller does not set again
 * carries over to the next message. Compact mode takes names, roles and avatars from the message
 * itself. Normal mode looks them up in the local contact database, the group member manager or the
 * login model stored by SpManager.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.base.http.api.GroupActiveConfigurationApi;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.jetim.model.MessageModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.ChatListExtAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TimeFormatUtil;
import app.im.client.module.chat.viewholder.BaseMessageHolder;

public abstract class MessageHandler {

    public String subtitle;

    /**
     * The view type given at construction. bindAvatarsNum passes it to holder.bindPosition.
     */
    public int type;
    /**
     * Chooses the role label in bindRole. With 1 or 2, roleName is shown. With 0, roleName is
     * shown only when the device language equals a StringScrambler constant. Any other value keeps
     * roleNameEn.
     */
    public int roleMode;

    /**
     * When true, bindMessage hides the header and highlight, and the name, avatar and role come
     * straight from the message. The forward, game sticker and quote handlers also branch on it.
     */
    public boolean compact;
    public boolean disabledAvatar;
    public boolean nested;
    public boolean isGroup;
    public boolean showTime;
    public boolean enableForward;

    public String groupId;
    public String sourceName;
    public String otherAvatar;
    public String selfAvatar;
    public String selfName;

    public boolean showGroupRole;
    public GroupActiveConfigurationApi.Result groupConfig;

    public MessageModel message;
    public MessageModel previousMessage;
    /**
     * setSelectedMessages replaces this list reference. Non-compact binds only check it with
     * contains.
     */
    public List<MessageModel> selectedMessages = new ArrayList<>();

    public BaseMessageHolder holder;

    public onAudioPlayingViewNumChangeListener audioPlayingListener;
    public ChatListExtAdapter.OnGameMsgListener gameMsgListener;
    public ChatListExtAdapter.onGameStickersHasAnimationNumChangeListener gameStickersListener;
    public BaseMessageHolder.OnSendFriendApplyCallback sendFriendApplyCallback;

    public MessageExtUtils.OnUrlMsgSpanClickListener urlSpanListener;

    /**
     * Client sequences whose game sticker animation has already been reported. It is created on
     * demand by MessageGameStickersHandler when null.
     */
    public HashSet animatedSet;

    public MessageHandler(int type) {
        this.type = type;
    }

    public MessageHandler setSelfName(String selfName){
        this.selfName = selfName;
        return this;
    }

    public MessageHandler setSourceName(String sourceName){
        this.sourceName = sourceName;
        return this;
    }

    public MessageHandler setGameMsgListener(ChatListExtAdapter.OnGameMsgListener gameMsgListener) {
        this.gameMsgListener = gameMsgListener;
        return this;
    }

    public MessageHandler setSendFriendApplyCallback(BaseMessageHolder.OnSendFriendApplyCallback sendFriendApplyCallback) {
        this.sendFriendApplyCallback = sendFriendApplyCallback;
        return this;
    }

    public MessageHandler setPreviousMessage(MessageModel previousMessage) {
        this.previousMessage = previousMessage;
        return this;
    }

    public MessageHandler setSelectedMessages(List<MessageModel> selections) {
        this.selectedMessages = selections;
        return this;
    }

    public MessageHandler setEnableForward(boolean enableForward) {
        this.enableForward = enableForward;
        return this;
    }

    public MessageHandler setAudioPlayingListener(onAudioPlayingViewNumChangeListener audioPlayingListener) {
        this.audioPlayingListener = audioPlayingListener;
        return this;
    }

    /**
     * The last step of bindMessage. Subclasses may override it; MessageNotSupportHandler makes it
     * a no-op.
     */
    public void bindAvatarsNum() {
        holder.bindPosition(type);
    }

    /**
     * message and holder must already be set. The order is time, shared state, nickname, avatar
     * and role, then bindContent and bindAvatarsNum, so type-specific code runs last and can
     * overwrite what the shared steps set.
     */
    public void bindMessage() {
        // The day separator comes from comparing this message with previousMessage.
        holder.setTimeText(TimeFormatUtil.isDifferentDay(message, previousMessage));
        holder.setMsgTime(message.getMsgTime());
        holder.setSendTime(message.getMsgTime());
        // Compact rows lose the header and highlight. They also skip the selection, model binding,
        // group info and resetState calls made in normal mode.
        if (compact) {
            holder.hideHeader();
            holder.setHighlighted(false);
        } else {
            boolean selected = selectedMessages.contains(message);
            holder.setSelected(selected);
            holder.bindModel(message, showTime);
            holder.setGroupInfo(message.getGroupMemberRole(), message.getActivityScore(), showGroupRole, groupConfig);
            holder.resetState();

            // The highlight needs both the handler switch and the message's own flag, while the
            // forward control follows only the handler switch. For example, enableForward true
            // with a message that forbids forwarding gives highlighted false and forward enabled
            // true.
            boolean enabled = enableForward && message.isEnableForward();
            holder.setHighlighted(enabled);
            holder.setForwardEnabled(enableForward);
        }
        bindNickname(holder, message);
        bindAvatar(holder, message);
        // Roles are looked up only when the holder shows a role view; otherwise the label is
        // cleared.
        if (holder.isRoleVisible()) {
            bindRole(holder, message);
        } else {
            holder.setRoleText(false, "");
        }
        bindContent();
        bindAvatarsNum();
    }

    /**
     * In normal mode, the sender label is chosen in priority order. It is hidden for own
     * one-to-one messages, then shows the disabled-member text, own group nickname, contact
     * remark, contact nickname (one-to-one only), in-group nickname, group user nickname, and
     * finally the message's display name. Compact mode always shows the message's display name.
     */
    public final void bindNickname(BaseMessageHolder holder, MessageModel message) {
        if (compact) {
            holder.setNickname(true, message.getSenderRealShowName());
        } else {
            if (!isGroup && message.isMeSend()) {
                holder.setNickname(false, "");
                return;
            }
            if (message.isFromStatusDisabled()) {
                holder.setNickname(true, StringUtils.getString(R.string.member_status_disabled));
                return;
            }
            //当消息发送者为自己时 展示自己设置的群内-昵称
            if (isGroup && message.isMeSend() && !TextUtils.isEmpty(selfName)) {
                holder.setNickname(true, selfName);
                return;
            }
            // The contact lookup runs in groups too, so a remark wins over any group nickname. A
            // missing contact leaves both names empty.
            ContactEntity contactEntity = DbManager.getInstance().getContactManager().getContactById(message.getSenderId());
            //如果有好友信息的话
            String contactNickName = "";
            String remarkName = "";
            if (contactEntity != null) {
                contactNickName = contactEntity.getNickNameOrUserName();
                remarkName = contactEntity.getRemarks();
            }
            //如果好友信息有备注的话，设置昵称为备注名
            if (!TextUtils.isEmpty(remarkName)) {
                holder.setNickname(true, remarkName);
                return;
            }
            //如果不是群，设置好友昵称
            if (!isGroup && !TextUtils.isEmpty(contactNickName)) {
                holder.setNickname(true, contactNickName);
                return;
            }
            //群聊中展示群内昵称
            if (isGroup) {
                // This lookup uses the groupId field, whereas bindRole looks members up by
                // message.getChatId().
                GroupMember groupMember = OIM.getInstance().getGroupMemberManager().getGroupMember(groupId, message.getSenderId());
                String groupName = groupMember == null ? null : groupMember.getNicknameInGroup();
                if (TextUtils.isEmpty(groupName)) {
                    groupName = groupMember == null ? null : groupMember.getUserNickname();
                }
                // For example, a member without an in-group nickname but with a user nickname
                // shows the user nickname. A member with neither, or one not found, shows
                // getSenderRealShowName.
                holder.setNickname(true, TextUtils.isEmpty(groupName) ? message.getSenderRealShowName() : groupName);
            } else {
                //如果既不是好友 也不是好友备注那就展示接口给的名字
                holder.setNickname(true, message.getSenderRealShowName());
            }
        }
    }

    /**
     * Resolves a role name pair from one of four sources: the message in compact mode, the login
     * model for own messages, the group member, or the contact. roleMode then picks which of the
     * two names to show. Both start empty, so a member or contact that is not found yields a
     * hidden label.
     */
    public final void bindRole(BaseMessageHolder holder, MessageModel message) {
        holder.setRoleText(false, "");
        String roleName = "";
        String roleNameEn = "";

        if (compact) {
            roleName = message.getRoleName();
            roleNameEn = message.getRoleNameEn();
        } else {
            if (message.isMeSend()) {
                // The role of the current user comes from the login model kept by SpManager, not
                // from the message.
                LoginModel loginModel = SpManager.getInstance().getLoginModel();
                roleName = loginModel.getRoleName();
                roleNameEn = loginModel.getRoleNameEn();
            } else {
                if (isGroup) {
                    GroupMember groupMember = OIM.getInstance().getGroupMemberManager().getGroupMember(message.getChatId(), message.getSenderId());
                    if (groupMember != null) {
                        roleName = groupMember.getRoleName();
                        roleNameEn = groupMember.getRoleNameEn();
                    }
                } else {
                    ContactEntity contactEntity = DbManager.getInstance().getContactManager().getContactById(message.getSenderId());
                    if (contactEntity != null) {
                        roleName = contactEntity.getRoleName();
                        roleNameEn = contactEntity.getRoleNameEn();
                    }
                }
            }
        }

        // For example, roleMode 1 with roleName set and roleNameEn empty shows roleName. roleMode
        // 3 keeps roleNameEn, and an empty value hides the label.
        if (roleMode == 1 || roleMode == 2) {
            roleNameEn = roleName;
        } else if (roleMode == 0) {
            // Locale.getLanguage returns the device language code, which is compared with a
            // StringScrambler constant.
            String country = Locale.getDefault().getLanguage();
            if (StringScrambler.scramble("").intern().equals(country)) {
                roleNameEn = roleName;
            }
        }

        //角色名为空时不展示
        if (TextUtils.isEmpty(roleNameEn)) {
            holder.setRoleText(false, "");
        } else {
            holder.setRoleText(true, roleNameEn);
        }
    }

    public abstract void bindContent();

    /**
     * Own messages always show selfAvatar after resetAvatar. Other senders' avatars are hidden
     * when the previous message has the same sender and is not of message type 8. They then get a
     * disabled icon, the message avatar in groups, or otherAvatar in one-to-one chats.
     */
    public final void bindAvatar(BaseMessageHolder holder, MessageModel message) {
        if (compact) {
            holder.setAvatar(message.getSenderAvatar());
        } else {
            if (message.isMeSend()) {
                holder.resetAvatar();
                holder.setAvatar(selfAvatar);
            } else {
                //判断是否需要显示头像
                if (previousMessage != null && previousMessage.getMessageType() != 8) {
                    // A null or empty previous sender id becomes an empty string so equals can be
                    // called on it. For example, previous sender A followed by sender A hides the
                    // avatar, and a previous message of type 8 always shows it.
                    String previousSenderId = TextUtils.isEmpty(previousMessage.getSenderId()) ? "" : previousMessage.getSenderId();

                    //如果两条消息发送者ID一样，则不显示头像
                    this.holder.setAvatarVisible(!previousSenderId.equals(message.getSenderId()));
                } else {
                    this.holder.setAvatarVisible(true);
                }
                // In groups, the sender's own disabled flag picks the disabled icon. In one-to-one
                // chats, the handler-wide disabledAvatar flag decides instead.
                if (isGroup && message.isFromStatusDisabled()) {
                    holder.setAvatarRes(R.drawable.ic_contact_disabled);
                } else if (isGroup) {
                    holder.setAvatar(message.getSenderAvatar());
                } else {
                    if (disabledAvatar) {
                        holder.setAvatarRes(R.drawable.ic_contact_disabled);
                    } else {
                        holder.setAvatar(otherAvatar);
                    }
                }
            }
        }
    }

    /**
     * Own text and translated text both use getRealShowFormattedText and differ only in the last
     * flag. Other senders' text uses getFormattedTextContent. All three use urlSpanListener for
     * link clicks.
     */
    public CharSequence buildSelfText(MessageModel message) {
        return MessageExtUtils.getRealShowFormattedText(message, urlSpanListener, true);
    }

    public CharSequence buildOtherText(MessageModel message) {
        return MessageExtUtils.getFormattedTextContent(message, urlSpanListener, false);
    }

    public CharSequence buildTranslatedText(MessageModel message) {
        return MessageExtUtils.getRealShowFormattedText(message, urlSpanListener, false);
    }

    public MessageHandler setOtherAvatar(String avatar) {
        this.otherAvatar = avatar;
        return this;
    }

    public MessageHandler setDisabledAvatar(boolean disabledAvatar) {
        this.disabledAvatar = disabledAvatar;
        return this;
    }

    public MessageHandler setMessage(MessageModel message) {
        this.message = message;
        return this;
    }

    public MessageHandler setCompact(boolean compact) {
        this.compact = compact;
        return this;
    }

    public MessageHandler setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public MessageHandler setHolder(BaseMessageHolder holder) {
        this.holder = holder;
        return this;
    }

    public MessageHandler setUrlSpanListener(MessageExtUtils.OnUrlMsgSpanClickListener listener) {
        this.urlSpanListener = listener;
        return this;
    }

    public MessageHandler setSelfAvatar(String avatar) {
        this.selfAvatar = avatar;
        return this;
    }

    public MessageHandler setGroup(boolean isGroup) {
        this.isGroup = isGroup;
        return this;
    }

    public MessageHandler setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public MessageHandler setNested(boolean nested) {
        this.nested = nested;
        return this;
    }

    public MessageHandler setShowTime(boolean showTime) {
        this.showTime = showTime;
        return this;
    }

    public MessageHandler setShowGroupRole(boolean showGroupRole) {
        this.showGroupRole = showGroupRole;
        return this;
    }

    public MessageHandler setGroupConfig(GroupActiveConfigurationApi.Result groupConfig) {
        this.groupConfig = groupConfig;
        return this;
    }

    public MessageHandler setRoleMode(int roleMode) {
        this.roleMode = roleMode;
        return this;
    }

    public MessageHandler setAnimatedSet(HashSet animatedSet) {
        this.animatedSet = animatedSet;
        return this;
    }

    public MessageHandler setGameStickersListener(ChatListExtAdapter.onGameStickersHasAnimationNumChangeListener listener) {
        this.gameStickersListener = listener;
        return this;
    }

    public String myNickName;
    public String friendNickName;
    public boolean hideReadStatus;

    public MessageHandler setMyNickName(String myNickName) {
        this.myNickName = myNickName;
        return this;
    }

    public MessageHandler setFriendNickName(String friendNickName) {
        this.friendNickName = friendNickName;
        return this;
    }

    /** Hides the read ticks of my messages (user setting); handed to the holder being bound. */
    public MessageHandler setHideHaveReadStatus(boolean hide) {
        // The value reaches the holder only if one is already set. bindMessage never pushes
        // hideReadStatus itself, so the order of setHolder and this call matters.
        this.hideReadStatus = hide;
        if (holder != null) {
            holder.setHideReadStatus(hide);
        }
        return this;
    }
}
