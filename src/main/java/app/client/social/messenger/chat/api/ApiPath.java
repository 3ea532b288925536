/*
 * Collects the relative server paths of the chat client's business endpoints as constants, grouped
 * by area: robots, stickers and sticker sets, sticker favourites, scheduled deletion, pinned
 * messages in single and group chats, group management and notices, bulk group sending, forward
 * pre-check, chat links, message editing and the character account. Fields of an interface are
 * implicitly public, static and final, so each path is a compile-time constant that any class can
 * use without an instance. Every value starts with a slash and carries no host, so a base address
 * has to go in front of it.
 */
package app.client.social.messenger.chat.api;

public interface ApiPath {
    /**
     * Robot list and count share the /biz/robots prefix and differ only in the last segment.
     */
    String robotList ="/biz/robots/list";
    String robotCount ="/biz/robots/count";

    String stickersSearchList ="/biz/stickers/findList";

    /**
     * 表情包
     *
     */
    String stickersPackageUsedAdd ="/biz/stickersSet/add";
    String stickersPackageUsedDelete ="/biz/stickersSet/remove";
    String stickersPackageMallGetList ="/biz/stickersSet/findNotUseList";
    String stickersPackageUsedGetList ="/biz/stickersSet/findYetUseList";
    String stickersPackageDetail = "/biz/stickersSet/getInfo";
    String stickersPackageDetailByStickersId ="/biz/stickersSet/getInfoByStickersId";

    /**
     * 收藏
     */
    String stickersCollectAdd = "/biz/stickersCollect/add";
    String stickersCollectDelete = "/biz/stickersCollect/remove";
    String stickersCollectGetList = "/biz/stickersCollect/findList";

    /**
     * The constant named for setting schedule info points at setDeletion, and the get constant
     * points at query; both sit under /biz/schedule.
     */
    String scheduleSetInfo ="/biz/schedule/setDeletion";
    String scheduleGetInfo ="/biz/schedule/query";


    /**
     * 单聊置顶
     */
    String singleMsgTop ="/biz/dialogs/setMsgTop";
    /**
     * The single-chat check and list paths sit under /biz/dialogs, the same prefix as setMsgTop.
     */
    String singleMsgTopCheck = "/biz/dialogs/queryUserMsgStatus";
    String singleMsgTopList = "/biz/dialogs/queryUserTopMsgs";


    /**
     * 群聊
     */
    String groupMsgTop ="/biz/group/setMsgTop";
    /**
     * Unlike groupMsgTop, which goes to /biz/group, the group check path and both group list paths
     * sit under /biz/message, so one feature's paths do not always share a prefix.
     */
    String groupMsgTopCheck  = "/biz/message/queryGroupMsgStatus";
    String groupMsgTopList ="/biz/message/queryGroupTopMsgList";
    String groupMsgTopListSuspension ="/biz/message/queryGroupTopMsgs";
    String groupQuit ="/biz/group/quitGroup";
    String groupGetInfo = "/biz/group/getGroupInfo";
    String groupSaveShowQrCode ="/biz/group/groupQrcodeShow";
    String groupIsShowHistorySet = "/biz/group/isShowHistory";
    String groupDeleteMemberHistory = "/biz/group/deleteGroupMemberHistory";
    String groupPrivateChatStatusSet ="/biz/group/groupPrivateChatStatus";
    String groupCloseServerMsgNotifyStatusSet ="/biz/group/updateGroupMessageInformStatus";

    String joinGroupVerify = "/biz/group/joinGroupStatus";        //入群验证
    String groupAvatarModify = "/biz/group/updateGroupAvatar"; //群头像

    String groupDel = "/biz/group/dissolutionGroup";
    String groupFindAllForbid = "/biz/group/findAllForbid";
    /**
     * The group call info path is the only group entry under /biz/call.
     */
    String groupGetChatBizCall ="/biz/call/getGroupNetCallInfo";
    String groupCloseCallStatusSet ="/biz/group/updateGroupNetCallStatus";
    String groupNameModify = "/biz/group/groupName";
    String groupApplyList = "/biz/group/groupMemberReqGroupId";
    String groupApplyListByUserId  = "/biz/group/groupMemberReqUserId";
    String groupApplyVerify = "/biz/group/groupMemberReqVerifyBatch";
    String groupGetGroupForbidStatus ="/biz/group/getGroupForbidState";
    String groupSaveGroupForbid ="/biz/group/groupForbidSendMsg";
    String groupGetForbid ="/biz/group/groupForbid";
    String groupNickNameModify ="/biz/group/groupNickName";
    String groupGetManagerList ="/biz/groupMember/listGroupManager";

    String groupNoticeCreate ="/biz/group/createGroupNotice";
    String groupNoticeModify ="/biz/group/updateGroupNotice";
    String groupNoticeList ="/biz/group/groupNotice";
    String groupNoticeGetInfo ="/biz/group/groupNoticeOne";
    String groupNoticeDelete ="/biz/group/delGroupNotice";
    String groupNoticeRead ="/biz/group/groupNoticeRead";
    String groupNoticeCheck = "/biz/group/checkExists";

    String groupActivityShow = "/biz/group/groupActivityShow";


    /**
     * All bulk-send paths share the /biz/groupHair prefix.
     */
    String groupSendCreateLabel = "/biz/groupHair/createHairGroup";
    String groupSendDelete= "/biz/groupHair/deleteHairMessage";
    String groupSendErrorMember= "/biz/groupHair/getGroupHairErrorUserList";
    String groupSendMembers= "/biz/groupHair/getGroupHairUserList";
    String groupSendMessages= "/biz/groupHair/getMessageList";
    String groupSendSendMessage= "/biz/groupHair/sendHairMessage";

    String messageForwardPreCheck = "/biz/message/messageForwardPrecheck";

    //聊天链接
    String createChatLink = "/biz/tag/add";
    String updateChatLink = "/biz/tag/update";
    String deleteChatLink = "/biz/tag/remove";
    String getChatLinkList = "/biz/tag/list";

    //编辑消息
    String editMessage = "/biz/message/editedOneMsg";

    //人物账号api
    String characterAccountGetInfo = "/biz/translate/account/info";
}
