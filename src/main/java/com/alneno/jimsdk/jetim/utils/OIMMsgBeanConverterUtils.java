/*
 * Converts chat messages in both directions between the stored MsgBean form and the MessageModel
 * form that the screens use. toMessageModel copies the header fields and resolves the sender's
 * display name through the contact remark store. It then folds the send and receive status codes
 * into one model status, and fillMessageContent builds the typed content object for the message
 * type. toMsgBean goes the other way: it stamps a unique local send time, makes sure a client
 * sequence exists, reverses the status mapping and writes the typed content into the bean, as JSON
 * for text and system messages and as byte arrays for media. The list variants drop null results,
 * and the short-named wrappers at the end delegate unchanged.
 */
package com.alneno.jimsdk.jetim.utils;

import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.model.message.BackMsgContent;
import com.owen.im.internal.model.message.CardMsgContent;
import com.owen.im.internal.model.message.FileMsgContent;
import com.owen.im.internal.model.message.GameStickersMsgContent;
import com.owen.im.internal.model.message.ImageMsgContent;
import com.owen.im.internal.model.message.MergeForwardMessage;
import com.owen.im.internal.model.message.StickersMsgContent;
import com.owen.im.internal.model.message.SystemMsgContent;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.internal.model.message.VideoMsgContent;
import com.owen.im.internal.model.message.VoiceMsgContent;
import com.owen.im.internal.model.message.at.AtUser;
import com.owen.im.internal.model.message.call.BizCallEvent;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBaseContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBizCallContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgCardContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgFileContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgGameStickersContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgGroupNoticeContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgImageContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgMergeContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgRecallContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgStickersContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgTextContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVideoContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVoiceContent;
import com.alneno.jimsdk.jetim.model.content.custom.MsgSystemContent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * MsgBean 与 MessageModel 之间的相互转换工具。
 */
public class OIMMsgBeanConverterUtils {

    /**
     * 音视频通话事件实体对象转换为 chat 层音视频通话模型。
     *
     * @param event 音视频通话事件对象
     * @return chat 层音视频通话内容对象
     */
    public static MsgBizCallContent toBizCallContent(BizCallEvent event) {
        // A null event gives null. The type-20 branch of fillMessageContent only calls this with a
        // non-null event, but the method is public.
        if (event == null) {
            return null;
        }
        MsgBizCallContent content = new MsgBizCallContent();
        content.setInitiatorId(event.getInitiatorId());
        content.setOperatorId(event.getOperatorId());
        content.setChatId(event.getChatId());
        content.setCallId(event.getCallId());
        content.setRoomId(event.getRoomId());
        content.setToken(event.getToken());
        content.setStatus(event.getStatus());
        content.setCallType(event.getCallType());
        content.setDuration(event.getDuration());
        content.setTimeout(event.getTimeout());
        // Remaps the chat type: an event chat type of 2 becomes 1, and every other value becomes
        // 0. For example, 2 gives 1, while 0 or 1 gives 0.
        content.setChatType(event.getChatType() == 2 ? 1 : 0);
        if (event.getRoomUsers() != null) {
            // The user lists are copied into new ArrayLists, so adding to or removing from the
            // content's lists leaves the event's lists unchanged. The elements themselves are
            // still shared.
            content.setRoomUsers(new ArrayList<>(event.getRoomUsers()));
        }
        if (event.getOperatedUsers() != null) {
            content.setOperatedUsers(new ArrayList<>(event.getOperatedUsers()));
        }
        return content;
    }

    /**
     * Builds a MessageModel from a bean: header fields first, then the status mapping, then the
     * typed content, and last the fixed UI defaults. A null bean gives null.
     */
    public static MessageModel toMessageModel(MsgBean msgBean) {
        if (msgBean == null) {
            return null;
        }
        MessageModel model = new MessageModel();
        model.setsMsgId(msgBean.getsMsgId());
        model.setClientSeq(msgBean.getClientSeq());
        model.setMeSend(msgBean.isMeSend());
        model.setSenderId(msgBean.getFromRealUid());
        String remarkNickName = msgBean.getFromNickName();
        // Looks up the contact remark for the sender uid through the DbManager singleton. A
        // non-empty remark wins over the bean's nickname as the display name.
        String alias = DbManager.getInstance().getContactManager().getRemark(msgBean.getFromRealUid());
        model.setSenderNickName(!TextUtils.isEmpty(alias) ? alias : remarkNickName);
        // Only for message mode 5 is a sender remark filled in: the contact remark if one exists,
        // otherwise the sender's real name.
        if (msgBean.getMessage_mode() == 5) {
            model.setSenderRemark(TextUtils.isEmpty(alias) ?
                    msgBean.getFromRealName() : alias);
        }

        model.setSenderAvatar(msgBean.getFromAvatar());

        model.setChatId(msgBean.getTargetId());
        // The chat type is copied raw from message_mode, while toMsgBean writes message_mode back
        // as only 1 or 0 based on isGroup.
        model.setChatType(msgBean.getMessage_mode());
        model.setMessageType(msgBean.getMessageType());
        model.setQuoteID(msgBean.getQuoteID());

        model.setSendReadCount(msgBean.getSendReadCount());
        model.setSendTotalCount(msgBean.getSendTotalCount());

        if (!TextUtils.isEmpty(msgBean.getQuoteID())) {
            model.setQuoteID(msgBean.getQuoteID());
        }

        // 发送状态映射为消息状态
        switch (msgBean.getSendStatus()) {
            // Send status mapping: 1 gives 1; 2 or 3 gives 2; -1 gives 3; 4 gives 7 and also marks
            // the message read. Any other send status leaves the model's status at whatever
            // MessageModel starts with.
            case 1:
                model.setMsgStatus(1);
                break;
            case 2:
            case 3:
                model.setMsgStatus(2);
                break;
            case -1:
                model.setMsgStatus(3);
                break;
            case 4:
                model.setRead(true);
                model.setMsgStatus(7);
                break;
        }

        // 接收状态会覆盖上面的发送状态
        switch (msgBean.getMsgStatus()) {
            // Runs after the send mapping, so receive status 0 forces 6 and receive status 2
            // forces 5. For example, send status 4 with receive status 2 ends as status 5, but
            // read stays true. Any other receive status keeps the result of the send mapping.
            case 0:
                model.setMsgStatus(6);
                break;
            case 2:
                model.setMsgStatus(5);
                break;
        }

        model.setUploadFileStatus(msgBean.getUploadFileStatus());
        model.setFromDisableStatus(msgBean.getFromDisableStatus());
        model.setTranslateStatus(msgBean.getTranslateStatus());
        model.setDisplayType(msgBean.getDisplayType());
        model.setRoleName(msgBean.getRoleName());
        model.setRoleNameEn(msgBean.getRoleNameEn());
        model.setSendFailureReason(msgBean.getSendFailureReason());
        model.setActivityScore(msgBean.getActivityScore());
        model.setDailyScore(msgBean.getDailyScore());
        model.setExpireTime(msgBean.getExpireTime());
        model.setGroupMemberRole(msgBean.getGroupMemberRole());
        // The model time is the bean's local send time, which toMsgBean fills from
        // TimeUtils.nextUniqueTimestamp when a message is created.
        model.setMsgTime(msgBean.getLocalSendTime());

        // The typed content is built after all header fields are set. The progress, forward and
        // receipt values below are set afterwards, so they are always 0, true and true whatever
        // the content is.
        fillMessageContent(msgBean, model);
        model.setProgress(0);
        model.setEnableForward(true);
        model.setNeedReadReceipt(true); // 默认需要发送阅读回执。
        return model;
    }

    /**
     * Takes a raw List. A null or empty input returns a new empty list rather than null. Each
     * element is cast to MsgBean, so an element of another type throws ClassCastException, and
     * null elements are skipped because toMessageModel returns null for them.
     */
    public static List toMessageModels(List msgBeans) {
        if (msgBeans == null || msgBeans.isEmpty()) {
            return new ArrayList<>();
        }
        List messageModels = new ArrayList<>();
        for (MsgBean msgBean : (List<MsgBean>) msgBeans) {
            MessageModel messageModel = toMessageModel(msgBean);
            if (messageModel != null) {
                messageModels.add(messageModel);
            }
        }
        return messageModels;
    }

    /**
     * Builds a MsgBean for sending or storing from a model. It fills the header fields, then the
     * reverse status mapping, then the serialized content, and sets the message type last. A null
     * model gives null.
     */
    public static MsgBean toMsgBean(MessageModel model) {
        if (model == null) {
            return null;
        }
        MsgBean msgBean = new MsgBean(0);
        msgBean.setsMsgId(model.getsMsgId());
        msgBean.setMeSend(model.isMeSend());
        msgBean.setFromRealUid(model.getSenderId());
        msgBean.setFromNickName(model.getSenderNickName());
        msgBean.setActivityScore(model.getActivityScore());
        msgBean.setDailyScore(model.getDailyScore());
        msgBean.setFromAvatar(model.getSenderAvatar());
        // The chat id is written both as fromUid here and as targetId further down.
        msgBean.setFromUid(model.getChatId());
        msgBean.setGroupMemberRole(model.getGroupMemberRole());

        // The same timestamp is reused in the log line at the end of the method. Calling
        // nextUniqueTimestamp once keeps the two values equal.
        long timestamp = TimeUtils.nextUniqueTimestamp();
        msgBean.setLocalSendTime(timestamp); // 提前计算消息创建时的时间戳。

        // Keeps the model's existing client sequence. A null or empty one is replaced by a freshly
        // generated value, so the bean never leaves here without a sequence.
        String clientSeq = TextUtils.isEmpty(model.getClientSeq()) ?
                generateClientSeq() :
                model.getClientSeq();
        msgBean.setClientSeq(clientSeq);

        // Receive status defaults to 1, and only model statuses 5 and 6 change it. The reverse
        // mapping is: 1, 2 and 3 set send status 1, 2 and -1; 4 sets upload file status 0; 5 sets
        // receive status 2; 6 sets receive status 0. Other statuses, including 7, change neither
        // field.
        msgBean.setMsgStatus(1);
        switch (model.getMsgStatus()) {
            case 4:
                msgBean.setUploadFileStatus(0);
                break;
            case 1:
                msgBean.setSendStatus(1);
                break;
            case 5:
                msgBean.setMsgStatus(2);
                break;
            case 2:
                msgBean.setSendStatus(2);
                break;
            case 6:
                msgBean.setMsgStatus(0);
                break;
            case 3:
                msgBean.setSendStatus(-1);
                break;
        }
        // A read model is promoted from send status 2 to 4, which mirrors the forward mapping
        // where send status 4 gives read and status 7.
        if (model.isRead() && msgBean.getSendStatus() == 2) {
            msgBean.setSendStatus(4);
        }
        msgBean.setTranslateStatus(model.getTranslateStatus());
        msgBean.setFromDisableStatus(model.getFromDisableStatus());
        msgBean.setSendFailureReason(model.getSendFailureReason());

        if (!TextUtils.isEmpty(model.getQuoteID())) {
            msgBean.setQuoteID(model.getQuoteID());
        }
        // Read once here and used both to pick the content branch and to set the bean's message
        // type after the switch.
        int contentType = model.getMessageType();


        msgBean.setTargetId(model.getChatId());

        // message_mode must be set before the content switch, because the merge-forward branch
        // reads it to choose its forward type.
        if (model.isGroup()) {
            msgBean.setMessage_mode(1);
        } else {
            msgBean.setMessage_mode(0);
        }

        // 下面把MsgBaseContent对象转换为对应的子类对象，当然不同的子类对象会有不同的内容，真实的内容会存储在子类当中。
        MsgBaseContent contentData = model.getMessageTypeBaseModel();

        // Each branch only writes content when the model's base content is the matching subclass.
        // Otherwise that branch writes nothing, except text, which still serializes. Types without
        // a case, such as 6 and 20, get no content here.
        switch (contentType) {
            case 0://文本
            case 10:
                // If the base content is not a MsgTextContent, content stays null. That null is
                // then serialized by Gson and stored as the text content object.
                TextMsgContent content = null;
                if (contentData instanceof MsgTextContent) {
                    MsgTextContent textContent = (MsgTextContent) contentData;
                    content = TextMsgContent.obtain(textContent.getContent());

                    List<AtUser> atUsers = textContent.getAtUsers();
                    // Empty @-user lists, empty translations and empty URL lists are all set to
                    // null rather than stored empty. A null at-user list also clears the at-info.
                    if (atUsers == null || atUsers.isEmpty()) {
                        content.setAtUsers(null);
                        content.setAtInfo(null);
                    } else {
                        content.setAtUsers(atUsers);
                        content.setAtInfo(textContent.getAtInfo());
                    }

                    content.setTranslate(TextUtils.isEmpty(textContent.getTranslate()) ? null :
                            textContent.getTranslate());
                    content.setTranslateLocal(TextUtils.isEmpty(textContent.getTranslateLocal()) ?
                            null :
                            textContent.getTranslateLocal());
                    content.setUrls(textContent.getUrls() == null ||
                            textContent.getUrls().isEmpty() ?
                            null :
                            textContent.getUrls());
                }
                // Text content is stored as a JSON string from the shared Gson instance. The media
                // types below store the byte array of their message object instead.
                String json = GsonFactory.getSingletonGson().toJson(content);
                msgBean.setContent(json);
                msgBean.setTextMsgContent(content);
                break;
            case 1://图片
                if (contentData instanceof MsgImageContent) {
                    MsgImageContent imageContent = (MsgImageContent) contentData;
                    ImageMsgContent mImageMsgContent = ImageMsgContent.obtain(imageContent.getLocalPath(),
                            imageContent.getThumbLocalPath());
                    // Network paths are attached only when both the origin and thumbnail paths are
                    // non-empty. One of them alone is ignored.
                    if (!TextUtils.isEmpty(imageContent.getOriginPath()) &&
                            !TextUtils.isEmpty(imageContent.getThumbPath())) {
                        mImageMsgContent.setNetPath(imageContent.getOriginPath(),
                                imageContent.getThumbPath());
                    }
                    if (!TextUtils.isEmpty(imageContent.getLocalPath())) {
                        msgBean.setLocalFilePath(imageContent.getLocalPath());
                    }
                    if (!TextUtils.isEmpty(imageContent.getThumbLocalPath())) {
                        msgBean.setLocalFileThumbPath(imageContent.getThumbLocalPath());
                    }
                    // Local paths were copied onto the bean only when non-empty, so an empty path
                    // never overwrites the bean's field.
                    msgBean.setContent(mImageMsgContent.getImageMessage().toByteArray());
                    msgBean.setImageMsgContent(mImageMsgContent);
                }
                break;
            case 4://语音
                if (contentData instanceof MsgVoiceContent) {
                    MsgVoiceContent voiceContent = (MsgVoiceContent) contentData;
                    VoiceMsgContent voiceMsgContent = VoiceMsgContent.obtain(voiceContent.getLocalPath());
                    // Voice has a single network path, attached only when it is non-empty. The
                    // local path above is also mirrored onto the bean's local file path.
                    if (!TextUtils.isEmpty(voiceContent.getOriginPath())) {
                        voiceMsgContent.setNetPath(voiceContent.getOriginPath());
                    }
                    if (!TextUtils.isEmpty(voiceContent.getLocalPath())) {
                        msgBean.setLocalFilePath(voiceContent.getLocalPath());
                    }
                    msgBean.setContent(voiceMsgContent.getVoiceMessage().toByteArray());
                    msgBean.setVoiceMsgContent(voiceMsgContent);
                }
                break;
            case 2://视频
                if (contentData instanceof MsgVideoContent) {
                    MsgVideoContent videoContent = (MsgVideoContent) contentData;
                    VideoMsgContent videoMsgContent = VideoMsgContent.obtain(videoContent.getLocalFilePath(),
                            videoContent.getThumbLocalPath());
                    // Both video network paths must be non-empty. setNetPath takes the thumbnail
                    // path first, then the video path.
                    if (!TextUtils.isEmpty(videoContent.getThumbOriginPath()) &&
                            !TextUtils.isEmpty(videoContent.getVideoOriginPath())) {
                        videoMsgContent.setNetPath(videoContent.getThumbOriginPath(),
                                videoContent.getVideoOriginPath());
                    }
                    if (!TextUtils.isEmpty(videoContent.getLocalFilePath())) {
                        msgBean.setLocalFilePath(videoContent.getLocalFilePath());
                    }
                    if (!TextUtils.isEmpty(videoContent.getThumbLocalPath())) {
                        msgBean.setLocalFileThumbPath(videoContent.getThumbLocalPath());
                    }
                    msgBean.setContent(videoMsgContent.getVideoMessage().toByteArray());
                    msgBean.setVideoMsgContent(videoMsgContent);
                }
                break;
            case 12://表情
                if (contentData instanceof MsgStickersContent) {
                    MsgStickersContent stickersContent = (MsgStickersContent) contentData;
                    // Sticker content is built from the model's fields in one obtain call. The
                    // model carries no local file, so no local paths are set on the bean.
                    StickersMsgContent mStickersMsgContent =
                            StickersMsgContent.obtain(stickersContent.getId(), stickersContent.getName(),
                                    stickersContent.getThumbImg(), stickersContent.getImg(),
                                    stickersContent.getWidth(), stickersContent.getHeight(),
                                    stickersContent.getSize(), stickersContent.isStickersSet());
                    msgBean.setContent(mStickersMsgContent.getStickersMessage().toByteArray());
                    msgBean.setStickersMsgContent(mStickersMsgContent);

                }
                break;
            case 18://合并转发
                if (contentData instanceof MsgMergeContent) {
                    MsgMergeContent baseContent = (MsgMergeContent) contentData;
                    // The forward type is 1 when message_mode is 1 (group), otherwise 0. This
                    // relies on message_mode having been set above.
                    MergeForwardMessage forwardMessage =
                            MergeForwardMessage.obtain(msgBean.getMessage_mode() == 1 ?
                                            1 : 0,
                                    baseContent.getTitle(), baseContent.getMsgBeans());

                    msgBean.setContent(forwardMessage.getForwardMessage().toByteArray());
                    msgBean.setMergeForwardMessage(forwardMessage);
                }
                break;
            case 5://文件
                if (contentData instanceof MsgFileContent) {
                    MsgFileContent baseContent = (MsgFileContent) contentData;
                    FileMsgContent fileMsgContent = FileMsgContent.obtain(baseContent.getLocalPath());
                    if (!TextUtils.isEmpty(baseContent.getOriginPath())) {
                        fileMsgContent.setNetPath(baseContent.getOriginPath());
                    }
                    if (!TextUtils.isEmpty(baseContent.getLocalPath())) {
                        msgBean.setLocalFilePath(baseContent.getLocalPath());
                    }
                    msgBean.setContent(fileMsgContent.getFileMessage().toByteArray());
                    msgBean.setFileMsgContent(fileMsgContent);
                }
                break;
            case 21://游戏贴纸
                if (contentData instanceof MsgGameStickersContent) {
                    MsgGameStickersContent baseContent = (MsgGameStickersContent) contentData;
                    GameStickersMsgContent gameStickersMsgContent =
                            GameStickersMsgContent.obtain(baseContent.getType(), baseContent.getResult(),
                                    baseContent.getExt());
                    msgBean.setContent(gameStickersMsgContent.getGameStickersMessage().toByteArray());
                    msgBean.setmGameStickersMsgContent(gameStickersMsgContent);
                }
                break;
            case 16://群公告
                if (contentData instanceof MsgGroupNoticeContent) {
                    MsgGroupNoticeContent baseContent = (MsgGroupNoticeContent) contentData;
                    // Group notices store the raw notice text directly as content, plus its
                    // translation and notice id. fillMessageContent only rebuilds this content
                    // when the notice id is non-empty.
                    msgBean.setContent(baseContent.getContent());
                    msgBean.setContentTranslate(baseContent.getContentTranslate());
                    msgBean.setNoticeID(baseContent.getNoticeId());
                }
                break;
            case 8://撤回
                // Only the recall object is attached to the bean; the bean's content field is not
                // written in this branch.
                if (contentData instanceof MsgRecallContent) {
                    MsgRecallContent msgRecallContent = (MsgRecallContent) contentData;
                    msgBean.setBackMsgContent(BackMsgContent.obtain(msgRecallContent.getsMsgId(),
                            msgRecallContent.isGroupOperate(), msgRecallContent.getGroupOperatedId(),
                            msgRecallContent.getGroupOperatedNick(), msgRecallContent.isSelfBeOperated(),
                            msgRecallContent.isSelfRoleOwner(), msgRecallContent.isShow()));
                }
                break;
            case 100:
                if (contentData instanceof MsgSystemContent) {
                    MsgSystemContent baseContent = (MsgSystemContent) contentData;
                    SystemMsgContent systemMsgContent = new SystemMsgContent();
                    systemMsgContent.setExtra(baseContent.getExtra());
                    systemMsgContent.setExtraGroupNotice(baseContent.getExtraGroupNotice());
                    // needDisplay comes from the model's needShow flag, which is the reverse of
                    // fillMessageContent setting needShow from needDisplay.
                    systemMsgContent.setNeedDisplay(model.isNeedShow());

                    List<MsgSystemContent.UserInfo> userInfoList = baseContent.getOperatedUsers();
                    if (userInfoList != null && !userInfoList.isEmpty()) {
                        // The two UserInfo types are converted by a Gson round trip: the list is
                        // written as JSON and parsed into the other type, so fields are matched by
                        // their JSON names.
                        String operatedUsersJson = GsonFactory.getSingletonGson().toJson(userInfoList);
                        List<SystemMsgContent.UserInfo> operatedUsers =
                                GsonFactory.getSingletonGson().fromJson(operatedUsersJson,
                                        new TypeToken<List<SystemMsgContent.UserInfo>>() {
                                        }.getType());
                        systemMsgContent.setOperatedUsers(operatedUsers);
                    }
                    msgBean.setContent(SystemMsgContent.toJson(systemMsgContent));
                    msgBean.setSystemMsgContent(systemMsgContent);
                }
                break;

        }


        // Set after the switch, so every model gets its message type on the bean even when no
        // content branch matched.
        msgBean.setMessageType(contentType);
        // The log line joins scrambled text, the creation timestamp and the content type, and is
        // written at info level under a scrambled tag.
        String fillTimestampStr = StringScrambler.scramble("").intern() + timestamp;
        String full = fillTimestampStr +
                StringScrambler.scramble("").intern() + contentType;
        Log.i(StringScrambler.scramble("").intern(), full);

        return msgBean;
    }

    /**
     * Mirrors toMessageModels: a null or empty input gives a new empty list, elements are cast to
     * MessageModel, and null elements are skipped.
     */
    public static List toMsgBeans(List models) {
        if (models == null || models.isEmpty()) {
            return new ArrayList<>();
        }
        List msgBeans = new ArrayList<>();
        for (MessageModel messageModel : (List<MessageModel>) models) {
            MsgBean msgBean = toMsgBean(messageModel);
            if (msgBean != null) {
                msgBeans.add(msgBean);
            }
        }
        return msgBeans;
    }

    /**
     * A random (version 4) UUID string from java.util.UUID.
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Takes a random UUID, replaces occurrences of the scrambled pattern with nothing, and appends
     * System.currentTimeMillis. That clock is separate from the unique timestamp used for the
     * local send time.
     */
    public static String generateClientSeq() {
        return randomUuid().replace(StringScrambler.scramble("").intern(),
                "") + System.currentTimeMillis();
    }


    /**
     * Turns the bean's already-parsed content objects into the model's typed content. When that
     * object is null, or the type has no case, the model's base content is left as it was. Group
     * notices are the only case that read the bean's raw content string.
     */
    public static void fillMessageContent(MsgBean msgBean, MessageModel model) {
        switch (msgBean.getMessageType()) {
            case 0://文本
            case 10:
                TextMsgContent baseContent = msgBean.getTextMsgContent();
                if (baseContent != null) {
                    MsgTextContent content = new MsgTextContent();
                    content.setContent(baseContent.getContent());
                    content.setAtUsers(baseContent.getAtUsers());
                    content.setAtInfo(baseContent.getAtInfo());
                    content.setUrls(baseContent.getUrls());
                    content.setTranslate(baseContent.getTranslate());
                    content.setTranslateLocal(baseContent.getTranslateLocal());
                    model.setMessageTypeBaseModel(content);
                }
                break;
            case 1://图片
                ImageMsgContent imageBaseContent = msgBean.getImageMsgContent();
                if (imageBaseContent != null) {
                    MsgImageContent imageMsgContent = new MsgImageContent();
                    imageMsgContent.setHeight(imageBaseContent.getHeight());
                    imageMsgContent.setWidth(imageBaseContent.getWidth());
                    // The image comes from mixed sources: the thumbnail local path is taken from
                    // the bean, the local path and the size from the content object, and the
                    // network origin and thumbnail paths from the bean's file and thumb paths.
                    String thumbLocalPath = msgBean.getLocalFileThumbPath();
                    imageMsgContent.setThumbLocalPath(thumbLocalPath);
                    imageMsgContent.setSize(imageBaseContent.getSize());
                    imageMsgContent.setLocalPath(imageBaseContent.getLocalPath());

                    imageMsgContent.setOriginPath(msgBean.getFilePath());

                    imageMsgContent.setThumbPath(msgBean.getThumbPath());

                    model.setMessageTypeBaseModel(imageMsgContent);
                }

                break;
            case 4://语音
                VoiceMsgContent voiceBaseContent = msgBean.getVoiceMsgContent();
                if (voiceBaseContent != null) {
                    MsgVoiceContent voiceMsgContent = new MsgVoiceContent();
                    voiceMsgContent.setDuring(voiceBaseContent.getLength());
                    voiceMsgContent.setLocalPath(msgBean.getLocalFilePath());
                    voiceMsgContent.setOriginPath(voiceBaseContent.getPath());
                    // The play indicator is hidden when the bean's isRead flag equals 1.
                    voiceMsgContent.setHidePlayStatus(msgBean.getIsRead() == 1);
                    model.setMessageTypeBaseModel(voiceMsgContent);
                }
                break;
            case 2://视频
                VideoMsgContent videoBaseContent = msgBean.getVideoMsgContent();
                if (videoBaseContent != null) {
                    MsgVideoContent videoMsgContent = new MsgVideoContent();
                    // Video takes its paths from the bean's fields and its width, height and
                    // length from the content object.
                    videoMsgContent.setThumbOriginPath(msgBean.getThumbPath());
                    videoMsgContent.setThumbLocalPath(msgBean.getLocalFileThumbPath());
                    videoMsgContent.setWidth(videoBaseContent.getWidth());
                    videoMsgContent.setHeight(videoBaseContent.getHeight());
                    videoMsgContent.setDuring(videoBaseContent.getLength());
                    videoMsgContent.setVideoLocalPath(msgBean.getLocalFilePath());
                    videoMsgContent.setVideoOriginPath(msgBean.getFilePath());
                    model.setMessageTypeBaseModel(videoMsgContent);
                }
                break;
            case 6://名片
                CardMsgContent cardMsgContent = msgBean.getCardMsgContent();
                if (cardMsgContent != null) {
                    MsgCardContent msgCardContent = new MsgCardContent();
                    msgCardContent.setNickName(cardMsgContent.getNickName());
                    msgCardContent.setUserName(cardMsgContent.getNickName());
                    msgCardContent.setHeadPicUrl(cardMsgContent.getAvatar());
                    msgCardContent.setUserId(cardMsgContent.getId());
                    model.setMessageTypeBaseModel(msgCardContent);
                }
                break;
            case 12://表情
                StickersMsgContent stickersBaseContent = msgBean.getStickersMsgContent();
                if (stickersBaseContent != null) {
                    MsgStickersContent mMsgStickersContent = new MsgStickersContent();
                    mMsgStickersContent.setHeight(stickersBaseContent.getHeight());
                    mMsgStickersContent.setWidth(stickersBaseContent.getWidth());
                    mMsgStickersContent.setSize(stickersBaseContent.getSize());
                    mMsgStickersContent.setId(stickersBaseContent.getId());
                    mMsgStickersContent.setName(stickersBaseContent.getName());
                    mMsgStickersContent.setStickersSet(stickersBaseContent.isStickersSet());
                    mMsgStickersContent.setImg(stickersBaseContent.getImg());
                    mMsgStickersContent.setThumbImg(stickersBaseContent.getThumbImg());
                    model.setMessageTypeBaseModel(mMsgStickersContent);
                }
                break;
            case 100:

                // Re-applies the bean's display type for system messages; toMessageModel has
                // already set the same value.
                model.setDisplayType(msgBean.getDisplayType());


                // Created before the null check, but only attached to the model when the bean
                // carries system content.
                MsgSystemContent systemMsgContent = new MsgSystemContent();
                SystemMsgContent baseSystemMsgContent = msgBean.getSystemMsgContent();
                if (baseSystemMsgContent != null) {
                    List<SystemMsgContent.UserInfo> operatedUsers = baseSystemMsgContent.getOperatedUsers();
                    if (operatedUsers != null && !operatedUsers.isEmpty()) {
                        String operatedUsersJson = GsonFactory.getSingletonGson().toJson(operatedUsers);
                        List<MsgSystemContent.UserInfo> operatedUsersOther =
                                GsonFactory.getSingletonGson().fromJson(operatedUsersJson,
                                        new TypeToken<List<MsgSystemContent.UserInfo>>() {
                                        }.getType());
                        systemMsgContent.setOperatedUsers(operatedUsersOther);
                    }
                    // A null or empty extra is stored as an empty string, so later readers of this
                    // content do not get null for extra.
                    systemMsgContent.setExtra(TextUtils.isEmpty(baseSystemMsgContent.getExtra()) ?
                            "" :
                            baseSystemMsgContent.getExtra());
                    GroupEntity.GroupNoticeDTO groupNoticeDTO = baseSystemMsgContent.getExtraGroupNotice();

                    // The group notice is copied only when it carries a non-empty notice id.
                    if (groupNoticeDTO != null &&
                            !TextUtils.isEmpty(groupNoticeDTO.getNoticeId())) {
                        systemMsgContent.setExtraGroupNotice(groupNoticeDTO);
                    }

                    model.setNeedShow(baseSystemMsgContent.isNeedDisplay());

                    model.setMessageTypeBaseModel(systemMsgContent);
                }
                // 系统消息接着走合并转发的处理
            case 18://合并转发
                // A system message falls through into this branch. If its bean also holds a
                // merge-forward object, the merge content replaces the system content set above;
                // otherwise the system content stays.
                MergeForwardMessage baseMergeForward = msgBean.getMergeForwardMessage();
                if (baseMergeForward != null) {
                    MsgMergeContent mergeContent = new MsgMergeContent();
                    mergeContent.setType(baseMergeForward.getType());
                    mergeContent.setTitle(baseMergeForward.getTitle());
                    mergeContent.setMsgBeans(baseMergeForward.getMsgBeans());
                    model.setMessageTypeBaseModel(mergeContent);
                }
                break;
            case 5://文件
                FileMsgContent baseFileMsgContent = msgBean.getFileMsgContent();
                if (baseFileMsgContent != null) {
                    MsgFileContent fileMsgContent = new MsgFileContent();
                    fileMsgContent.setName(baseFileMsgContent.getName());
                    fileMsgContent.setSize(baseFileMsgContent.getSize());

                    // The origin and local paths come from the bean's file fields, not from the
                    // file content object.
                    fileMsgContent.setOriginPath(msgBean.getFilePath());

                    fileMsgContent.setType(baseFileMsgContent.getType());
                    fileMsgContent.setLocalPath(msgBean.getLocalFilePath());

                    fileMsgContent.setNoCacheName(baseFileMsgContent.getNoCacheName());
                    model.setMessageTypeBaseModel(fileMsgContent);
                }
                break;
            case 21://游戏贴纸
                GameStickersMsgContent gameStickersMsgContent =
                        msgBean.getmGameStickersMsgContent();
                if (gameStickersMsgContent != null) {
                    MsgGameStickersContent content = new MsgGameStickersContent();
                    content.setType(gameStickersMsgContent.getType());
                    content.setResult(gameStickersMsgContent.getResult());
                    content.setExt(gameStickersMsgContent.getExt());

                    model.setMessageTypeBaseModel(content);
                }

                break;
            case 16://群公告
                // Group notice content is rebuilt from the bean's raw content string and only when
                // the notice id is non-empty. This matches how toMsgBean stores it.
                String noticeId = msgBean.getNoticeID();
                if (!TextUtils.isEmpty(noticeId)) {
                    MsgGroupNoticeContent content = new MsgGroupNoticeContent();
                    content.setNoticeId(noticeId);
                    content.setContent(msgBean.getContent());
                    content.setContentTranslate(msgBean.getContentTranslate());
                    model.setMessageTypeBaseModel(content);
                }
                break;
            case 20:
                BizCallEvent bizCallEvent = msgBean.getBizCallEvent();
                if (bizCallEvent != null) {
                    // The call event is converted through toBizCallContent, which also remaps its
                    // chat type to 1 or 0.
                    MsgBizCallContent callContent = toBizCallContent(bizCallEvent);
                    model.setMessageTypeBaseModel(callContent);
                }
                break;
            case 8://撤回

                // Recall content copies the recalled message id and the operator and visibility
                // flags one to one. It is the reverse of the recall branch in toMsgBean.
                BackMsgContent backMsgContent = msgBean.getBackMsgContent();
                if (backMsgContent != null) {
                    MsgRecallContent mMsgRecallContent = new MsgRecallContent();
                    mMsgRecallContent.setsMsgId(backMsgContent.getsMsgId());
                    mMsgRecallContent.setGroupOperate(backMsgContent.isGroupOperate());
                    mMsgRecallContent.setGroupOperatedId(backMsgContent.getGroupOperatedId());
                    mMsgRecallContent.setGroupOperatedNick(backMsgContent.getGroupOperatedNick());
                    mMsgRecallContent.setSelfBeOperated(backMsgContent.isSelfBeOperated());
                    mMsgRecallContent.setSelfRoleOwner(backMsgContent.isSelfRoleOwner());
                    mMsgRecallContent.setShow(backMsgContent.isShow());
                    model.setMessageTypeBaseModel(mMsgRecallContent);
                }
                break;

        }
    }

    // ---- shorter names that the screens use ----

    public static MessageModel toModel(MsgBean msgBean) {
        // Each wrapper below passes its argument straight to the matching long-named method, with
        // the same null and empty handling.
        return toMessageModel(msgBean);
    }

    public static List toModels(List msgBeans) {
        return toMessageModels(msgBeans);
    }

    public static MsgBean toBean(MessageModel model) {
        return toMsgBean(model);
    }

    public static List toBeans(List models) {
        return toMsgBeans(models);
    }
}
