/*
 * Models one chat message: its ids, sender and group details, send, read, upload and translate
 * state, an encoded body in content, and local and remote file paths, plus decoded payload objects
 * held only in memory. Outgoing messages come from the static obtain* factories. Each factory
 * calls createMsgBean for the shared defaults, then attaches its payload object and stores the
 * payload's bytes through setContent(byte[]), which maps bytes to characters through ISO-8859-1 so
 * that getContentByte can give the same bytes back. The class crosses process boundaries as a
 * Parcelable, where writeToParcel and the Parcel constructor must handle the same fields in the
 * same order. equals compares only displayType, clientSeq and content.
 */
package com.owen.im.internal.connect.db.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.owen.im.internal.model.message.BackMsgContent;
import com.owen.im.internal.model.message.CardMsgContent;
import com.owen.im.internal.model.message.FileMsgContent;
import com.owen.im.internal.model.message.GameStickersMsgContent;
import com.owen.im.internal.model.message.GeoMsgContent;
import com.owen.im.internal.model.message.GroupNoticeMsgContent;
import com.owen.im.internal.model.message.ImageMsgContent;
import com.owen.im.internal.model.message.MergeForwardMessage;
import com.owen.im.internal.model.message.StickersMsgContent;
import com.owen.im.internal.model.message.SystemMsgContent;
import com.owen.im.internal.model.message.SystemNoticeMessage;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.internal.model.message.VideoMsgContent;
import com.owen.im.internal.model.message.VoiceMsgContent;
import com.owen.im.internal.model.message.call.BizCallEvent;
import com.owen.im.internal.tool.TimeUtils;

import java.util.Objects;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

@Keep
/*
* 聊天消息体，聊天属性封装
* */
public class MsgBean implements Parcelable {

    /**
     * Message id kept apart from clientSeq. It is parceled first, and getsMsgId returns "" while
     * it is unset.
     */
    private String sMsgId;
    /**
     * Set only by the constructors and setDisplayType. Messages built through createMsgBean keep 0
     * here and carry their kind in messageType. createBaseSystemMsg puts its argument here
     * instead.
     */
    private int displayType;
    /**
     * Public as well as reachable through isMeSend/setMeSend. Every factory in this class sets it
     * to true, and getBackMsgType and getRealShowTranslateStatus branch on it.
     */
    public boolean isMeSend;
    /**
     * Filled by getFpMsgId in every factory. equals dereferences it directly, so it must be
     * non-null on the receiver before equals is called.
     */
    private String clientSeq;
    /**
     * Factories fill this from TimeUtils.nextUniqueTimestamp, the same value they log.
     */
    private long localSendTime;
    /**
     * Factories and createBaseSystemMsg set this to 1, so locally built messages start out as
     * read.
     */
    private int isRead;//1 标识已读 0 标识未读
    /**
     * The getters of these, and of most String fields below, return "" for null. The setters store
     * null as given unless noted.
     */
    private String fromNickName, roleName;
    private String roleNameEn, headWearUrl;
    private String fromRealName, fromUid, fromRealUid, gid, gName;
    /**
     * UI selection flag. It is parceled and also part of hashCode.
     */
    private boolean isSelector;
    private int parentPosition;
    private long expireTime;
    /**
     * The setters for these three fields turn null into "" before storing. fromAvatar is in
     * hashCode but not in equals.
     */
    private String fromAvatar, noticeID, quoteID;
    /**
     * createMsgBean sets 1 for outgoing messages and createBaseSystemMsg sets 4 for local system
     * entries; other values come from callers.
     */
    private int sendStatus;
    /**
     * Both counts start at 1, not 0, so a fresh message reads as one out of one until the counts
     * are set. Both are parceled.
     */
    private long sendReadCount = 1, sendTotalCount = 1;
    /**
     * Holds one of two forms: Gson JSON text for text messages, or payload bytes mapped one per
     * character through ISO-8859-1 by setContent(byte[]). getContent returns "" for null.
     */
    private String content;
    /**
     * Not written to the parcel, so an unparcelled copy has null here.
     */
    private String contentTranslate;
    private int messageType;
    /**
     * Set by obtainUnReadMessages. It is not parceled, but it does appear in toString.
     */
    private String haveReadType;
    /**
     * createMsgBean stores only 1 or 0 here. obtainUnReadMessages maps isPrivateChat true to 1,
     * and getBackMsgType treats 1 apart from every other value.
     */
    private int message_mode;
    /**
     * Media factories start this at 0 together with isUpload = true. Later values come from
     * callers through setUploadFileStatus.
     */
    private int uploadFileStatus;
    private boolean isUpload;
    /**
     * The single-argument constructor and createMsgBean set 1. The two-argument constructor leaves
     * 0.
     */
    private int msgStatus;
    /**
     * filePath and localFilePath start with the same local path in the file, video, voice and geo
     * factories. The image factory sets only localFilePath and localFileThumbPath.
     */
    private String filePath;
    private String localFilePath;
    private String thumbPath;
    private String localFileThumbPath;
    private String fileName;
    private String fileThumbName;
    /**
     * ext, type and result are plain fields but are not parceled. After a trip through a Parcel
     * they come back as null or 0.
     */
    private String ext;
    private int type;

    /**
     * Fields marked transient are skipped by Java serialization and, by default, by Gson, and none
     * of them is parceled. Payload objects and UI state such as isPlay and progress are lost when
     * a MsgBean is unparcelled.
     */
    private transient MergeForwardMessage mMergeForwardMessage;
    private transient boolean isPlay;
    private transient long progress;//文件上传下载进度
    private transient String fromGName;
    private transient String fileSimpleName;
    /**
     * Set by every factory from its targetId argument. It is only in memory, so it is null after
     * unparcelling.
     */
    private transient String targetId;//目标id是哪个群或者单聊对象
    private transient int groupMemberRole;
    private transient VoiceMsgContent mVoiceMsgContent;
    private transient ImageMsgContent mImageMsgContent;
    private transient VideoMsgContent mVideoMsgContent;
    private transient FileMsgContent mFileMsgContent;
    private transient TextMsgContent mTextMsgContent;
    private transient GeoMsgContent mGeoMsgContent;
    private transient CardMsgContent mCardMsgContent;
    private transient GroupNoticeMsgContent mGroupNoticeMsgContent;
    private transient BizCallEvent mBizCallEvent;
    private transient SystemMsgContent mSystemMsgContent;
    private transient SystemNoticeMessage mSystemNoticeMessage;
    private transient BackMsgContent mBackMsgContent;
    private transient StickersMsgContent mStickersMsgContent;
    private transient GameStickersMsgContent mGameStickersMsgContent;
    /**
     * 4为封禁
     */
    private int fromDisableStatus;
    /**
     * Read directly and also through getRealShowTranslateStatus, which can report 0 in place of a
     * stored 2 for received messages.
     */
    private int translateStatus;

    /**
     * Parceled after translateStatus as the final field.
     */
    private int sendFailureReason;
    private String result;

    /**
     * Both scores are transient, default to 0, and are not included in hashCode or equals.
     */
    private transient long dailyScore;
    private transient long activityScore;

    public StickersMsgContent getStickersMsgContent() {
        return mStickersMsgContent;
    }

    public void setStickersMsgContent(StickersMsgContent mStickersMsgContent) {
        this.mStickersMsgContent = mStickersMsgContent;
    }


    /**
     * Starts at 1 (see the field default).
     */
    public long getSendReadCount() {
        return sendReadCount;
    }

    public void setSendReadCount(long sendReadCount) {
        this.sendReadCount = sendReadCount;
    }

    public long getSendTotalCount() {
        return sendTotalCount;
    }

    public void setSendTotalCount(long sendTotalCount) {
        this.sendTotalCount = sendTotalCount;
    }

    /**
     * fromDisableStatus is not parceled, so this returns false on any copy rebuilt from a Parcel.
     */
    public boolean isFromStatusDisabled() {
        return fromDisableStatus == 4;
    }

    public int getFromDisableStatus() {
        return fromDisableStatus;
    }

    public void setFromDisableStatus(int userStatus) {
        this.fromDisableStatus = userStatus;
    }

    public int getTranslateStatus() {
        return translateStatus;
    }

    public void setTranslateStatus(int translateStatus) {
        this.translateStatus = translateStatus;
    }

    /**
     * Own messages return the stored status as is. For received messages a stored 2 is reported
     * only when a TextMsgContent is attached and its getTranslateLocal is non-empty; otherwise the
     * result drops to 0. For example: received, status 2, no text payload gives 0; received,
     * status 2, translateLocal set gives 2; received, status 1 gives 1.
     */
    public int getRealShowTranslateStatus() {
        if (isMeSend()) return getTranslateStatus();
        if (getTranslateStatus() == 2) {
            // getTextMsgContent is transient, so a received message rebuilt from a Parcel has no
            // payload here and a stored 2 becomes 0.
            if (getTextMsgContent() == null || TextUtils.isEmpty(getTextMsgContent().getTranslateLocal()))
                return 0;
            else return 2;
        }
        return getTranslateStatus();

    }

    public int getSendFailureReason() {
        return sendFailureReason;
    }

    public void setSendFailureReason(int sendFailureReason) {
        this.sendFailureReason = sendFailureReason;
    }

    public GameStickersMsgContent getmGameStickersMsgContent() {
        return mGameStickersMsgContent;
    }

    public void setmGameStickersMsgContent(GameStickersMsgContent mGameStickersMsgContent) {
        this.mGameStickersMsgContent = mGameStickersMsgContent;
    }


    public MergeForwardMessage getMergeForwardMessage() {
        return mMergeForwardMessage;
    }

    public void setMergeForwardMessage(MergeForwardMessage mergeForwardMessage) {
        mMergeForwardMessage = mergeForwardMessage;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match MsgBean(Parcel) field for field. A new field has to be added at
     * the same position in both, or every later read shifts. Booleans go out as a single byte, 1
     * or 0. contentTranslate, haveReadType, fromDisableStatus, ext, type, result and all transient
     * fields are not written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sMsgId);
        dest.writeInt(this.displayType);
        dest.writeByte(this.isMeSend ? (byte) 1 : (byte) 0);
        dest.writeString(this.clientSeq);
        dest.writeLong(this.localSendTime);
        dest.writeInt(this.isRead);
        dest.writeString(this.fromNickName);
        dest.writeString(this.roleName);
        dest.writeString(this.roleNameEn);
        dest.writeString(this.headWearUrl);
        dest.writeString(this.fromRealName);
        dest.writeString(this.fromUid);
        dest.writeString(this.fromRealUid);
        dest.writeString(this.gid);
        dest.writeString(this.gName);
        dest.writeByte(this.isSelector ? (byte) 1 : (byte) 0);
        dest.writeInt(this.parentPosition);
        dest.writeLong(this.expireTime);
        dest.writeString(this.fromAvatar);
        dest.writeString(this.noticeID);
        dest.writeString(this.quoteID);
        dest.writeInt(this.sendStatus);
        dest.writeLong(this.sendReadCount);
        dest.writeLong(this.sendTotalCount);
        dest.writeString(this.content);
        dest.writeInt(this.messageType);
        dest.writeInt(this.message_mode);
        dest.writeInt(this.uploadFileStatus);
        dest.writeByte(this.isUpload ? (byte) 1 : (byte) 0);
        dest.writeString(this.filePath);
        dest.writeString(this.localFilePath);
        dest.writeString(this.thumbPath);
        dest.writeString(this.localFileThumbPath);
        dest.writeString(this.fileName);
        dest.writeString(this.fileThumbName);
        dest.writeInt(this.msgStatus);
        dest.writeInt(this.translateStatus);
        dest.writeInt(this.sendFailureReason);
    }

    /**
     * Leaves isMeSend false and sets msgStatus to 1. createMsgBean calls this with 0, and
     * createBaseSystemMsg passes its message type as displayType.
     */
    public MsgBean(int displayType) {
        this.displayType = displayType;
        this.msgStatus = 1;
    }

    /**
     * Unlike the single-argument constructor, this leaves msgStatus at 0 and the String fields
     * null.
     */
    public MsgBean(int displayType, boolean isMeSend) {
        this.displayType = displayType;
        this.isMeSend = isMeSend;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Any byte other than 0 reads back as true.
     * Fields that are not parceled keep their Java defaults, except sendReadCount and
     * sendTotalCount, which are overwritten by the values read.
     */
    public MsgBean(Parcel in) {
        this.sMsgId = in.readString();
        this.displayType = in.readInt();
        this.isMeSend = in.readByte() != 0;
        this.clientSeq = in.readString();
        this.localSendTime = in.readLong();
        this.isRead = in.readInt();
        this.fromNickName = in.readString();
        this.roleName = in.readString();
        this.roleNameEn = in.readString();
        this.headWearUrl = in.readString();
        this.fromRealName = in.readString();
        this.fromUid = in.readString();
        this.fromRealUid = in.readString();
        this.gid = in.readString();
        this.gName = in.readString();
        this.isSelector = in.readByte() != 0;
        this.parentPosition = in.readInt();
        this.expireTime = in.readLong();
        this.fromAvatar = in.readString();
        this.noticeID = in.readString();
        this.quoteID = in.readString();
        this.sendStatus = in.readInt();
        this.sendReadCount = in.readLong();
        this.sendTotalCount = in.readLong();
        this.content = in.readString();
        this.messageType = in.readInt();
        this.message_mode = in.readInt();
        this.uploadFileStatus = in.readInt();
        this.isUpload = in.readByte() != 0;
        this.filePath = in.readString();
        this.localFilePath = in.readString();
        this.thumbPath = in.readString();
        this.localFileThumbPath = in.readString();
        this.fileName = in.readString();
        this.fileThumbName = in.readString();
        this.msgStatus = in.readInt();
        this.translateStatus = in.readInt();
        this.sendFailureReason = in.readInt();
    }

    public BizCallEvent getBizCallEvent() {
        return mBizCallEvent;
    }

    public void setBizCallEvent(BizCallEvent bizCallEvent) {
        mBizCallEvent = bizCallEvent;
    }

    /**
     * isPlay is transient, so this is false on a copy rebuilt from a Parcel.
     */
    public boolean isPlay() {

        return isPlay;
    }


    public String getHaveReadType() {

        return haveReadType;
    }

    public void setHaveReadType(String haveReadTypeList) {
        this.haveReadType = haveReadTypeList;
    }

    /**
     * 创建本地系统消息
     */
    public static MsgBean createBaseSystemMsg(int messageType) {
        // One timestamp serves both the log line and localSendTime, so the logged value matches
        // the stored send time.
        long timeStamp = TimeUtils.nextUniqueTimestamp();
        String
                sMsg = StringScrambler.scramble("").intern() + timeStamp
                + StringScrambler.scramble("").intern() + messageType;
        Log.i(StringScrambler.scramble("").intern(), sMsg);
        // The argument becomes displayType through the constructor, while messageType is fixed to
        // 100 two lines below, so callers tell system entries apart by displayType.
        MsgBean baseMsgBean = new MsgBean(messageType);
        baseMsgBean.setClientSeq(MsgBean.getFpMsgId());
        baseMsgBean.setMessageType(100);
        baseMsgBean.setLocalSendTime(timeStamp);
        // Marked as own, already read, not uploading, with sendStatus 4 and msgStatus 1, so the
        // entry is built locally and needs no send or upload step.
        baseMsgBean.setMeSend(true);
        baseMsgBean.setUpload(false);
        baseMsgBean.setIsRead(1);//默认都是已读
        baseMsgBean.setSendStatus(4);
        baseMsgBean.setMsgStatus(1);
        return baseMsgBean;
    }

    /**
     * 创建一个base Msgbean
     */
    private static MsgBean createMsgBean(int displayType, int message_mode, String targetId) {
        // Starts with displayType 0. The displayType parameter ends up in messageType, not
        // displayType. For example, obtainImageMsg passes 1, which gives displayType 0 and
        // messageType 1.
        MsgBean baseMsgBean = new MsgBean(0);
        baseMsgBean.setMeSend(true);
        //默认都是已读
        baseMsgBean.setIsRead(1);
        // TimeUtils.nextUniqueTimestamp supplies localSendTime, and the same value goes into the
        // log line.
        long timeStamp = TimeUtils.nextUniqueTimestamp();
        String
                sMsg = StringScrambler.scramble("").intern() + timeStamp
                + StringScrambler.scramble("").intern() + displayType;
        Log.i(StringScrambler.scramble("").intern(), sMsg);
        baseMsgBean.setLocalSendTime(timeStamp);
        String msgId = getFpMsgId();
        baseMsgBean.setClientSeq(msgId);
        // sendStatus starts at 1 for outgoing messages, unlike the 4 used by createBaseSystemMsg.
        baseMsgBean.setSendStatus(1);
        baseMsgBean.setMsgStatus(1);
        baseMsgBean.setTargetId(targetId);
        // Any mode other than 1 becomes 0. For example, 2 or -1 both store 0.
        if (message_mode == 1) {
            baseMsgBean.setMessage_mode(1);
        } else {
            baseMsgBean.setMessage_mode(0);
        }
        baseMsgBean.setMessageType(displayType);

        return baseMsgBean;
    }

    /**
     * A random UUID string in the standard 36-character form.
     */
    private static String genFingerPrint() {
        return UUID.randomUUID().toString();
    }

    public static String getFpMsgId() {
        // Removes every occurrence of a fixed string from the UUID text and then appends
        // System.currentTimeMillis(). The random UUID part keeps ids distinct, and the suffix
        // records when the id was made in milliseconds.
        return genFingerPrint().replace(StringScrambler.scramble("").intern(), "") + System.currentTimeMillis();
    }

    /**
     * textMsg and its getAtInfo() must be non-null, because length() is called on the result. The
     * body is stored as Gson JSON of the whole TextMsgContent, not as payload bytes as in the
     * other factories.
     */
    public static MsgBean obtainTextMsg(String targetId, int message_mode, TextMsgContent textMsg) {
        int Type = 0;
        // The kind becomes 10 only when the at-info is longer than two characters. For example, a
        // length of 2 such as "[]" keeps 0, while a longer value switches to 10.
        if (textMsg.getAtInfo().length() > 2) {
            Type = 10;
        }
        MsgBean baseMsgBean = createMsgBean(Type, message_mode, targetId);
        // Applies the same 1-or-0 rule as createMsgBean, so message_mode ends up the same.
        if (message_mode == 1) {
            baseMsgBean.setMessage_mode(1);
        } else {
            baseMsgBean.setMessage_mode(0);
        }
        baseMsgBean.setTextMsgContent(textMsg);
        baseMsgBean.setContent(new Gson().toJson(textMsg));
        baseMsgBean.setTargetId(targetId);
        return baseMsgBean;
    }

    /**
     * Kind 5. The same local path is stored as both filePath and localFilePath, and the file
     * payload bytes go into content.
     */
    public static MsgBean obtainFileMsg(String targetId, int message_mode, FileMsgContent fileMsgContent) {
        int Type = 5;
        MsgBean baseMsgBean = createMsgBean(Type, message_mode, targetId);
        final String filePath = fileMsgContent.getPath();
        baseMsgBean.setContent(fileMsgContent.getFileMessage().toByteArray());
        // isUpload = true with uploadFileStatus 0 marks the message as waiting for its file
        // upload. The image, video, voice and geo factories do the same.
        baseMsgBean.setUpload(true);
        baseMsgBean.setUploadFileStatus(0);
        baseMsgBean.setFileName(fileMsgContent.getName());
        baseMsgBean.setFilePath(filePath);
        baseMsgBean.setLocalFilePath(filePath);
        baseMsgBean.setFileMsgContent(fileMsgContent);
        return baseMsgBean;
    }

    /**
     * 发送表情
     */
    public static MsgBean obtainStickersMessage(String targetId, int message_mode, StickersMsgContent mStickersMsgContent) {
        // Kind 12. No upload flags are set, so isUpload stays false.
        int Type = 12;
        MsgBean baseMsgBean = createMsgBean(Type, message_mode, targetId);
        baseMsgBean.setStickersMsgContent(mStickersMsgContent);
        baseMsgBean.setContent(mStickersMsgContent.getStickersMessage().toByteArray());
        baseMsgBean.setTargetId(targetId);
        return baseMsgBean;
    }

    public static MsgBean obtainForwardMessage(String targetId, int message_mode, MergeForwardMessage forwardMessage) {
        // Kind 18. The forward payload bytes go into content, and the MergeForwardMessage object
        // is kept in the transient field.
        MsgBean baseMsgBean = createMsgBean(18, message_mode, targetId);
        if (message_mode == 1) {
            baseMsgBean.setMessage_mode(1);
        } else {
            baseMsgBean.setMessage_mode(0);
        }
        baseMsgBean.setMergeForwardMessage(forwardMessage);
        baseMsgBean.setContent(forwardMessage.getForwardMessage().toByteArray());
        baseMsgBean.setTargetId(targetId);
        return baseMsgBean;
    }

    public static MsgBean obtainUnReadMessages(String targetId, boolean isPrivateChat, String haveReadType) {
        // A true isPrivateChat maps to mode 1 and false maps to 0, before createMsgBean applies
        // its own 1-or-0 rule.
        int message_mode = isPrivateChat ? 1 : 0;
        MsgBean baseMsgBean = createMsgBean(13, message_mode, targetId);
        baseMsgBean.setHaveReadType(haveReadType);
        baseMsgBean.setMessageType(13);
        // The body is a fixed string rather than payload bytes, and the read-state detail travels
        // in haveReadType.
        baseMsgBean.setContent(StringScrambler.scramble("").intern());
        return baseMsgBean;
    }

    public static MsgBean obtainImageMsg(String targetId, int message_mode, ImageMsgContent imageMsgContent) {
        // Kind 1. Only the local paths are set here, so getFilePath and getThumbPath return ""
        // until something else fills them.
        int messageType = 1;
        MsgBean baseMsgBean = createMsgBean(messageType, message_mode, targetId);
        baseMsgBean.setContent(imageMsgContent.getImageMessage().toByteArray());
        baseMsgBean.setUpload(true);
        baseMsgBean.setUploadFileStatus(0);
        baseMsgBean.setLocalFilePath(imageMsgContent.getLocalPath());
        baseMsgBean.setLocalFileThumbPath(imageMsgContent.getLocalThumbPath());
        baseMsgBean.setFileName(imageMsgContent.getName());
        baseMsgBean.setImageMsgContent(imageMsgContent);
        return baseMsgBean;
    }

    public static MsgBean obtainGameStickersMessage(String targetId, int message_mode, GameStickersMsgContent gameStickersMsgContent) {
        // Kind 21. No upload flags are set, and only the payload bytes and the transient object
        // are stored.
        int messageType = 21;
        MsgBean baseMsgBean = createMsgBean(messageType, message_mode, targetId);
        baseMsgBean.setContent(gameStickersMsgContent.getGameStickersMessage().toByteArray());
        baseMsgBean.setmGameStickersMsgContent(gameStickersMsgContent);
        return baseMsgBean;
    }

    public static MsgBean obtainVideoMsg(String targetId, int message_mode, VideoMsgContent videoMsgContent) {
        // Kind 2. Both the video file and its thumbnail have name and path fields filled, for the
        // main file and for the thumbnail.
        MsgBean baseMsgBean = createMsgBean(2, message_mode, targetId);
        baseMsgBean.setContent(videoMsgContent.getVideoMessage().toByteArray());
        baseMsgBean.setUpload(true);
        baseMsgBean.setUploadFileStatus(0);
        baseMsgBean.setFileName(videoMsgContent.getVideoName());
        baseMsgBean.setFilePath(videoMsgContent.getVideoPath());
        baseMsgBean.setLocalFilePath(videoMsgContent.getVideoPath());
        baseMsgBean.setFileThumbName(videoMsgContent.getThumbName());
        baseMsgBean.setThumbPath(videoMsgContent.getThumbPath());
        //缩略图本地的也等于该缩略图的处理过后的
        baseMsgBean.setLocalFileThumbPath(videoMsgContent.getThumbPath());
        baseMsgBean.setVideoMsgContent(videoMsgContent);
        return baseMsgBean;
    }

    public static MsgBean obtainVoiceMsg(String targetId, int message_mode, VoiceMsgContent voiceMsgContent) {
        // Kind 4. The voice file path fills both filePath and localFilePath, and the message is
        // flagged for upload.
        int Type = 4;
        MsgBean baseMsgBean = createMsgBean(Type, message_mode, targetId);
        baseMsgBean.setContent(voiceMsgContent.getVoiceMessage().toByteArray());
        baseMsgBean.setUpload(true);
        baseMsgBean.setUploadFileStatus(0);
        baseMsgBean.setFileName(voiceMsgContent.getName());
        baseMsgBean.setFilePath(voiceMsgContent.getPath());
        baseMsgBean.setLocalFilePath(voiceMsgContent.getPath());
        baseMsgBean.setVoiceMsgContent(voiceMsgContent);
        return baseMsgBean;
    }

    public static MsgBean obtainGeoMsg(String targetId, int message_mode, GeoMsgContent geoMsgContent) {
        // Kind 3. It follows the same upload path as a file message, with the path from getPath in
        // both path fields.
        int Type = 3;
        MsgBean baseMsgBean = createMsgBean(Type, message_mode, targetId);
        final String filePath = geoMsgContent.getPath();
        baseMsgBean.setContent(geoMsgContent.getGEOMessage().toByteArray());
        baseMsgBean.setUpload(true);
        baseMsgBean.setUploadFileStatus(0);
        baseMsgBean.setFileName(geoMsgContent.getName());
        baseMsgBean.setFilePath(filePath);
        baseMsgBean.setLocalFilePath(filePath);
        baseMsgBean.setGeoMsgContent(geoMsgContent);
        return baseMsgBean;
    }

    public TextMsgContent getTextMsgContent() {
        return mTextMsgContent;
    }

    public void setTextMsgContent(TextMsgContent textMsgContent) {
        this.mTextMsgContent = textMsgContent;
    }

    public ImageMsgContent getImageMsgContent() {
        return mImageMsgContent;
    }

    public void setImageMsgContent(ImageMsgContent imageMsgContent) {
        this.mImageMsgContent = imageMsgContent;
    }

    public VideoMsgContent getVideoMsgContent() {
        return mVideoMsgContent;
    }

    public void setVideoMsgContent(VideoMsgContent videoMsgContent) {
        this.mVideoMsgContent = videoMsgContent;
    }

    public VoiceMsgContent getVoiceMsgContent() {
        return mVoiceMsgContent;
    }

    public void setVoiceMsgContent(VoiceMsgContent voiceMsgContent) {
        this.mVoiceMsgContent = voiceMsgContent;
    }

    public GeoMsgContent getGeoMsgContent() {
        return mGeoMsgContent;
    }

    public void setGeoMsgContent(GeoMsgContent geoMsgContent) {
        this.mGeoMsgContent = geoMsgContent;
    }

    public FileMsgContent getFileMsgContent() {
        return mFileMsgContent;
    }

    public void setFileMsgContent(FileMsgContent fileMsgContent) {
        this.mFileMsgContent = fileMsgContent;
    }

    public GroupNoticeMsgContent getGroupNoticeMsgContent() {
        return mGroupNoticeMsgContent;
    }

    public void setGroupNoticeMsgContent(GroupNoticeMsgContent groupNoticeMsgContent) {
        this.mGroupNoticeMsgContent = groupNoticeMsgContent;
    }


    public SystemMsgContent getSystemMsgContent() {
        return mSystemMsgContent;
    }

    public void setSystemMsgContent(SystemMsgContent systemMsgContent) {
        this.mSystemMsgContent = systemMsgContent;
    }

    public SystemNoticeMessage getSystemNoticeMessage() {
        return mSystemNoticeMessage;
    }

    public void setSystemNoticeMessage(SystemNoticeMessage systemNoticeMessage) {
        this.mSystemNoticeMessage = systemNoticeMessage;
    }

    public BackMsgContent getBackMsgContent() {
        return mBackMsgContent;
    }

    public void setBackMsgContent(BackMsgContent backMsgContent) {
        this.mBackMsgContent = backMsgContent;
    }

    /**
     * 根据消息模式、发送方与撤回操作信息得出撤回提示类型，无撤回内容时为 -1
     */
    public int getBackMsgType() {
        // Returns -1 when no recall content is attached. In the other cases the result depends on
        // mode, sender and the recall flags.
        if (mBackMsgContent == null) {
            return -1;
        }
        int mode = getMessage_mode();
        // Any mode other than 1 gives 1 for own messages and 2 for received ones; the
        // group-operation checks below are not reached.
        if (mode != 1 && isMeSend()) {
            return 1;
        }
        if (mode != 1 && !isMeSend()) {
            return 2;
        }
        // In mode 1 without a group operation: own gives 1 and received gives 3. With a group
        // operation: own gives 4, then self-operated gives 5, then owner gives 6, else 0. For
        // example, mode 1, a group operation, received, not self-operated but owner gives 6.
        if (!mBackMsgContent.isGroupOperate() && isMeSend()) {
            return 1;
        }
        if (!mBackMsgContent.isGroupOperate() && !isMeSend()) {
            return 3;
        }
        if (isMeSend()) {
            return 4;
        }
        if (mBackMsgContent.isSelfBeOperated()) {
            return 5;
        }
        if (mBackMsgContent.isSelfRoleOwner()) {
            return 6;
        }
        return 0;
    }

    public CardMsgContent getCardMsgContent() {
        return mCardMsgContent;
    }

    public void setCardMsgContent(CardMsgContent cardMsgContent) {
        this.mCardMsgContent = cardMsgContent;
    }


    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getFromNickName() {
        // Returns "" for null so callers can use the value without a null check. setFromNickName
        // still stores null as given.
        return fromNickName == null ? "" : fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public String getHeadWearUrl() {
        return headWearUrl;
    }

    public void setHeadWearUrl(String headWearUrl) {
        this.headWearUrl = headWearUrl;
    }

    public String getFromRealName() {
        return fromRealName == null ? "" : fromRealName;
    }

    public void setFromRealName(String fromRealName) {
        this.fromRealName = fromRealName;
    }

    public String getFromUid() {
        return fromUid == null ? "" : fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromRealUid() {
        return fromRealUid == null ? "" : fromRealUid;
    }

    public void setFromRealUid(String fromRealUid) {
        this.fromRealUid = fromRealUid;
    }

    public String getGid() {
        return gid == null ? "" : gid;
    }

    public void setGid(String gid) {
        // setGid and setgName store "" in place of null, so the field itself is never null after
        // these setters run.
        this.gid = gid == null ? "" : gid;
    }

    public String getgName() {
        return gName == null ? "" : gName;
    }

    public void setgName(String gName) {
        this.gName = gName == null ? "" : gName;
    }

    public String getFromAvatar() {
        return fromAvatar == null ? "" : fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar == null ? "" : fromAvatar;
    }

    public String getNoticeID() {
        return noticeID == null ? "" : noticeID;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID == null ? "" : noticeID;
    }

    public String getQuoteID() {
        return quoteID == null ? "" : quoteID;
    }

    public void setQuoteID(String quoteID) {
        this.quoteID = quoteID == null ? "" : quoteID;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getContent() {
        // A null content and "" look the same here, so equals treats them as equal.
        return content == null ? "" : content;
    }

    /**
     * Stores text as given. Payload bytes must go through setContent(byte[]) instead, so that
     * getContentByte returns the same bytes.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getContentTranslate() {
        return contentTranslate;
    }

    public void setContentTranslate(String contentTranslate) {
        this.contentTranslate = contentTranslate;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMessage_mode() {
        return message_mode;
    }

    public void setMessage_mode(int message_mode) {
        this.message_mode = message_mode;
    }

    public boolean isUpload() {

        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }


    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    /**
     * Media factories start this at 0.
     */
    public void setUploadFileStatus(int uploadFileStatus) {
        this.uploadFileStatus = uploadFileStatus;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLocalFilePath() {
        return localFilePath == null ? "" : localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getThumbPath() {
        return thumbPath == null ? "" : thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getLocalFileThumbPath() {
        return localFileThumbPath == null ? "" : localFileThumbPath;
    }

    public void setLocalFileThumbPath(String localFileThumbPath) {
        this.localFileThumbPath = localFileThumbPath;
    }

    public String getFileName() {
        return fileName == null ? "" : fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileThumbName() {
        return fileThumbName == null ? "" : fileThumbName;
    }

    public void setFileThumbName(String fileThumbName) {
        this.fileThumbName = fileThumbName;
    }

    public String getClientSeq() {
        return clientSeq == null ? "" : clientSeq;
    }

    /**
     * Factories fill this with getFpMsgId. A null here makes equals throw on this object.
     */
    public void setClientSeq(String siMsgId) {
        this.clientSeq = siMsgId;
    }

    public boolean isMeSend() {
        return isMeSend;
    }

    public long getLocalSendTime() {
        return localSendTime;
    }

    public void setLocalSendTime(long localSendTime) {
        this.localSendTime = localSendTime;
    }

    public void setMeSend(boolean meSend) {
        isMeSend = meSend;
    }

    public String getsMsgId() {
        return sMsgId == null ? "" : sMsgId;
    }

    public void setsMsgId(String sMsgId) {
        this.sMsgId = sMsgId;
    }

    public boolean isSelector() {
        return isSelector;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public long getDailyScore() {
        return dailyScore;
    }

    public void setDailyScore(long dailyScore) {
        this.dailyScore = dailyScore;
    }

    public long getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(long activityScore) {
        this.activityScore = activityScore;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleNameEn() {
        return roleNameEn;
    }

    public void setRoleNameEn(String roleNameEn) {
        this.roleNameEn = roleNameEn;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing MsgBean to be created.
     */
    public class TxtContent {
        String mContent;

        public String getmContent() {
            return mContent;
        }

        public void setmContent(String mContent) {
            this.mContent = mContent;
        }
    }

    @Override
    public int hashCode() {
        // The hash uses most fields, including the transient isPlay, progress, fromGName and
        // fileSimpleName. Changing any of them while the object sits in a hashed collection
        // changes its bucket.
        return Objects.hash(sMsgId,
                displayType, isMeSend, clientSeq, localSendTime, isRead,
                fromNickName, roleName, roleNameEn, headWearUrl, fromRealName,
                fromAvatar, fromUid, fromRealUid, gid, gName, isSelector,
                parentPosition, expireTime, noticeID, quoteID, sendReadCount, sendTotalCount, sendStatus,
                content, contentTranslate, messageType, message_mode, uploadFileStatus, isUpload,
                filePath, localFilePath, thumbPath, localFileThumbPath, fileName, fileThumbName,
                msgStatus, isPlay, progress, fromGName, fileSimpleName, translateStatus, sendFailureReason);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MsgBean msg = (MsgBean) obj;
        // Only displayType, clientSeq and content decide equality, so two messages with the same
        // client id and body but different status compare equal.
        return displayType == msg.displayType && clientSeq.equals(msg.clientSeq) &&
                getContent().equals(msg.getContent());
    }

    @Override
    public String toString() {
        // Joins a fixed label and the value of nearly every field, including the transient payload
        // objects and the raw content. The string can be long and holds message text and paths.
        return StringScrambler.scramble("").intern() + sMsgId + ""
                + StringScrambler.scramble("").intern() + displayType
                + StringScrambler.scramble("").intern() + isMeSend
                + StringScrambler.scramble("").intern() + clientSeq + ""
                + StringScrambler.scramble("").intern() + localSendTime
                + StringScrambler.scramble("").intern() + isRead
                + StringScrambler.scramble("").intern() + fromNickName + ""
                + StringScrambler.scramble("").intern() + roleName + ""
                + StringScrambler.scramble("").intern() + roleNameEn + ""
                + StringScrambler.scramble("").intern() + headWearUrl + ""
                + StringScrambler.scramble("").intern() + fromRealName + ""
                + StringScrambler.scramble("").intern() + fromAvatar + ""
                + StringScrambler.scramble("").intern() + fromUid + ""
                + StringScrambler.scramble("").intern() + fromRealUid + ""
                + StringScrambler.scramble("").intern() + gid + ""
                + StringScrambler.scramble("").intern() + gName + ""
                + StringScrambler.scramble("").intern() + isSelector
                + StringScrambler.scramble("").intern() + parentPosition
                + StringScrambler.scramble("").intern() + expireTime
                + StringScrambler.scramble("").intern() + noticeID + ""
                + StringScrambler.scramble("").intern() + quoteID + ""
                + StringScrambler.scramble("").intern() + sendReadCount
                + StringScrambler.scramble("").intern() + sendTotalCount
                + StringScrambler.scramble("").intern() + sendStatus
                + StringScrambler.scramble("").intern() + content + ""
                + StringScrambler.scramble("").intern() + contentTranslate + ""
                + StringScrambler.scramble("").intern() + messageType
                + StringScrambler.scramble("").intern() + haveReadType + ""
                + StringScrambler.scramble("").intern() + message_mode
                + StringScrambler.scramble("").intern() + uploadFileStatus
                + StringScrambler.scramble("").intern() + isUpload
                + StringScrambler.scramble("").intern() + msgStatus
                + StringScrambler.scramble("").intern() + filePath + ""
                + StringScrambler.scramble("").intern() + localFilePath + ""
                + StringScrambler.scramble("").intern() + thumbPath + ""
                + StringScrambler.scramble("").intern() + localFileThumbPath + ""
                + StringScrambler.scramble("").intern() + fileName + ""
                + StringScrambler.scramble("").intern() + fileThumbName + ""
                + StringScrambler.scramble("").intern() + isPlay
                + StringScrambler.scramble("").intern() + progress
                + StringScrambler.scramble("").intern() + fromGName + ""
                + StringScrambler.scramble("").intern() + fileSimpleName + ""
                + StringScrambler.scramble("").intern() + targetId + ""
                + StringScrambler.scramble("").intern() + groupMemberRole
                + StringScrambler.scramble("").intern() + mVoiceMsgContent
                + StringScrambler.scramble("").intern() + mImageMsgContent
                + StringScrambler.scramble("").intern() + mVideoMsgContent
                + StringScrambler.scramble("").intern() + mFileMsgContent
                + StringScrambler.scramble("").intern() + mTextMsgContent
                + StringScrambler.scramble("").intern() + mGeoMsgContent
                + StringScrambler.scramble("").intern() + mMergeForwardMessage
                + StringScrambler.scramble("").intern() + mCardMsgContent
                + StringScrambler.scramble("").intern() + mGroupNoticeMsgContent
                + StringScrambler.scramble("").intern() + mBizCallEvent
                + StringScrambler.scramble("").intern() + mSystemMsgContent
                + StringScrambler.scramble("").intern() + mSystemNoticeMessage
                + StringScrambler.scramble("").intern() + mBackMsgContent
                + StringScrambler.scramble("").intern() + mStickersMsgContent
                + StringScrambler.scramble("").intern() + mGameStickersMsgContent
                + StringScrambler.scramble("").intern() + fromDisableStatus
                + StringScrambler.scramble("").intern() + translateStatus
                + StringScrambler.scramble("").intern() + sendFailureReason + "";
    }

    /**
     * ISO-8859-1 maps each byte value 0 to 255 to exactly one char and back, so bytes survive a
     * round trip through String. For example, byte 0xFF becomes U+00FF and encodes back to 0xFF.
     */
    public static Charset getIso88591() {
        return StandardCharsets.ISO_8859_1;
    }

    public byte[] getContentByte() {
        // A null content gives an empty array rather than null.
        if (this.content == null) {
            return new byte[0];
        }
        // Returns the same bytes as were given to setContent(byte[]). JSON text stored through
        // setContent(String) that has characters above U+00FF encodes those characters as '?'.
        return this.content.getBytes(MsgBean.getIso88591());
    }

    public void setContent(byte[] content) {
        // Each byte becomes one char, so the String length equals the byte count. A null array
        // throws from the String constructor.
        this.content = new String(content, MsgBean.getIso88591());
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    /**
     * expireTime is parceled and part of hashCode. This class only stores the value and never
     * reads it.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Transient upload and download progress. It resets to 0 on unparcelling and is part of
     * hashCode.
     */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getGroupMemberRole() {
        return groupMemberRole;
    }

    public void setGroupMemberRole(int groupMemberRole) {
        this.groupMemberRole = groupMemberRole;
    }

    public void setFileSimpleName(String fileSimpleName) {
        this.fileSimpleName = fileSimpleName;
    }

    public String getFileSimpleName() {
        return fileSimpleName == null ? "" : fileSimpleName;
    }


    public String getFromGName() {

        return fromGName == null ? "" : fromGName;
    }

    public void setFromGName(String fromGName) {
        this.fromGName = fromGName;
    }

    /**
     * May be null on messages that were not built by a factory or that were rebuilt from a Parcel.
     */
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getUploadFileStatus() {
        return uploadFileStatus;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Used by Parcel to rebuild instances through the Parcel constructor. newArray supplies typed
     * arrays for parcelled lists and arrays.
     */
    public static final Creator<MsgBean> CREATOR = new Creator<MsgBean>() {
        @Override
        public MsgBean createFromParcel(Parcel source) {
            return new MsgBean(source);
        }

        @Override
        public MsgBean[] newArray(int size) {
            return new MsgBean[size];
        }
    };
}
