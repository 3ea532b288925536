/*
 * Turns server history rows (FindMessageBean.RowsBean) into protobuf IMChatMessage objects and
 * then into local MsgBean records. processHistoryMessage is the main path: it either builds a
 * group-invite system message from a Gson-parsed JSON body, or builds a chat message through
 * buildChatMessage, which calls fillMessageContent to parse the JSON body for each message type.
 * It then merges read state, message status, translation and local file paths from the copy
 * already in the local store, and saves the result when isResponse is set. Forwarded messages
 * recurse through buildForwardMessage and parseRowsBeans, with a depth counter passed down on each
 * nested level.
 */
package com.owen.im.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.owen.im.OIM;
import com.owen.im.internal.build.IMMessageFactory;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.mode.FindMessageBean;
import com.owen.im.internal.model.message.SystemMsgContent;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.internal.processor.chatmessage.IMChatMessageParserFactory;
import com.owen.im.proto.message.AtInfo;
import com.owen.im.proto.message.AtMessage;
import com.owen.im.proto.message.BackDelMessage;
import com.owen.im.proto.message.CardMessage;
import com.owen.im.proto.message.ChatType;
import com.owen.im.proto.message.CustomMessage;
import com.owen.im.proto.message.FileMessage;
import com.owen.im.proto.message.ForwardMessage;
import com.owen.im.proto.message.GEOMessage;
import com.owen.im.proto.message.GameStickersMessage;
import com.owen.im.proto.message.GroupNotice;
import com.owen.im.proto.message.GroupShock;
import com.owen.im.proto.message.HaveReadMessage;
import com.owen.im.proto.message.IMChatMessage;
import com.owen.im.proto.message.ImageMessage;
import com.owen.im.proto.message.NoticeMessage;
import com.owen.im.proto.message.StickersMessage;
import com.owen.im.proto.message.TextMessage;
import com.owen.im.proto.message.VideoMessage;
import com.owen.im.proto.message.VoiceMessage;

import java.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no state between calls; each Gson use makes a new
 * instance, so the methods can be called from any thread as far as this class is concerned.
 */
public class HistoryMessageUtil {

    // 支持递归消息
    public static MsgBean convertRowToMsgBean(FindMessageBean.RowsBean rowsBean) throws JSONException {
        // The row stores isAck and isEncry as ints, and only the value 1 becomes true, so 0, -1 or
        // 2 all map to false. Unlike buildChatMessage, this builder leaves isGrouphair at its
        // protobuf default.
        IMChatMessage.Builder b = IMChatMessage.newBuilder()
                .setMsgId(rowsBean.getMsgId())
                .setFrom(rowsBean.getFromUid())
                .setNick(rowsBean.getNick())
                .setIcon(rowsBean.getIcon())
                .setTo(rowsBean.getToUid())
                .setIsAck(rowsBean.getIsAck() == 1)
                .setIsEncry(rowsBean.getIsEncry() == 1)
                .setSnapchat(rowsBean.getSnapchat())
                .setSendTime(rowsBean.getSendTime())
                .setSMsgId(rowsBean.getSmsgId())
                .setReferenceMsgId(rowsBean.getReferenceMsgId())
                .setCType(ChatType.forNumber(rowsBean.getCtype()))
                .setMType(IMChatMessage.MessageType.forNumber(rowsBean.getMtype()));

        // 消息体
        fillMessageContent(b, rowsBean, rowsBean.getToUid(), 0);
        // fillMessageContent was given the row's own toUid and depth 0, so any forwarded message
        // inside starts counting nesting levels from zero.
        IMChatMessage message = b.build();
        // No store lookup, read-state merge or save happens here; the result reflects only the
        // server row.
        return IMMessageFactory.createMsgBean(message);
    }

    /**
     * 解析子消息列表
     */
    public static List parseRowsBeans(String json) {
        // The list is returned even after a parse failure, so callers get every element parsed
        // before the first bad one.
        List<FindMessageBean.RowsBean> list = new ArrayList<>();
        try {
            // A malformed or null JSON string throws at once and yields an empty list.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                FindMessageBean.RowsBean item = new FindMessageBean.RowsBean();
                // Each field uses get* rather than the opt helpers, so a missing key throws and
                // ends parsing at this element; that element is not added.
                item.setMsgId(obj.getString(StringScrambler.scramble("").intern()));
                item.setFromUid(obj.getString(StringScrambler.scramble("").intern()));
                item.setNick(obj.getString(StringScrambler.scramble("").intern()));
                item.setIcon(obj.getString(StringScrambler.scramble("").intern()));
                item.setToUid(obj.getString(StringScrambler.scramble("").intern()));
                // Booleans from the JSON are stored back as the 1/0 ints that the builders expect,
                // so true becomes 1 and false becomes 0.
                item.setIsAck(obj.getBoolean(StringScrambler.scramble("").intern()) ? 1 : 0);
                item.setIsEncry(obj.getBoolean(StringScrambler.scramble("").intern()) ? 1 : 0);
                item.setBody(obj.getString(StringScrambler.scramble("").intern()));
                item.setSnapchat(obj.getInt(StringScrambler.scramble("").intern()));
                item.setSendTime(obj.getLong(StringScrambler.scramble("").intern()));
                item.setReferenceMsgId(obj.getString(StringScrambler.scramble("").intern()));
                item.setSmsgId(obj.getString(StringScrambler.scramble("").intern()));
                item.setCtype(obj.getInt(StringScrambler.scramble("").intern()));
                item.setMtype(obj.getInt(StringScrambler.scramble("").intern()));
                // An item is added only after all fourteen fields were read without error.
                list.add(item);
            }
        } catch (JSONException e) {
            // The exception is only printed, so the caller cannot tell a short list from a
            // complete one.
            e.printStackTrace();
        }
        // The declared return type is a raw List; its elements are always
        // FindMessageBean.RowsBean.
        return list;
    }


        /**
         * 获取 boolean，key 不存在时再尝试带后缀的 key
         */
        public static boolean optBoolean(JSONObject obj, String key) throws JSONException {
            // The plain key wins when both forms are present; the second key is the plain key with
            // a suffix from StringScrambler appended.
            if (obj.has(key)) {
                // getBoolean also accepts the strings "true" and "false" without regard to case,
                // and throws for any other value.
                return obj.getBoolean(key);
            } else if (obj.has(key + StringScrambler.scramble("").intern())) {
                return obj.getBoolean(key + StringScrambler.scramble("").intern());
            }
            // An absent key yields false, which cannot be told apart from a stored false.
            return false;
        }

        /**
         * 复制已有 IMChatMessage 的字段到新的 Builder
         * @param message 原消息
         * @return 新的 Builder，可进一步设置字段
         */
        public static IMChatMessage.Builder copyToBuilder(IMChatMessage message) {
            // Only header fields are copied. The body, such as text, image or forward content, and
            // the isGrouphair flag are not, so the caller must set a body on the returned builder.
            IMChatMessage.Builder b = IMChatMessage.newBuilder();
            b.setMsgId(message.getMsgId())
                    .setFrom(message.getFrom())
                    .setNick(message.getNick())
                    .setIcon(message.getIcon())
                    .setTo(message.getToUid())
                    .setIsAck(message.getIsAck())
                    .setIsEncry(message.getIsEncry())
                    .setSnapchat(message.getSnapchat())
                    .setSendTime(message.getSendTime())
                    .setSMsgId(message.getSMsgId())
                    .setReferenceMsgId(message.getReferenceMsgId())
                    .setCType(message.getCType())
                    .setMType(message.getMType());

            return b;
        }

        /**
         * 获取 int，key 不存在时再尝试带后缀的 key
         */
        public static int optInt(JSONObject obj, String key) throws JSONException {
            // The lookup order matches optBoolean: the plain key first, then the suffixed key.
            if (obj.has(key)) {
                // getInt coerces numeric strings and doubles, truncating 3.9 to 3, and throws for
                // text that is not a number.
                return obj.getInt(key);
            } else if (obj.has(key + StringScrambler.scramble("").intern())) {
                return obj.getInt(key + StringScrambler.scramble("").intern());
            }
            // The fallback -1 ends up in protobuf int fields such as width or height when both
            // keys are missing.
            return -1;
        }

        /**
         * 获取 JSONArray，key 不存在时再尝试带后缀的 key
         */
        public static JSONArray optJSONArray(JSONObject obj, String key) throws JSONException {
            // The value under the key must be a JSON array; any other type makes getJSONArray
            // throw.
            if (obj.has(key)) {
                return obj.getJSONArray(key);
            } else if (obj.has(key + StringScrambler.scramble("").intern())) {
                return obj.getJSONArray(key + StringScrambler.scramble("").intern());
            }
            // Callers that loop over the result without a null check throw when both keys are
            // missing; in fillMessageContent that exception is caught and the body is left unset.
            return null;
        }

    /**
     * 获取 long，key 不存在时再尝试带后缀的 key
     */
    public static long optLong(JSONObject obj, String key) throws JSONException {
        // The lookup order matches the other opt helpers.
        if (obj.has(key)) {
            return obj.getLong(key);
        } else if (obj.has(key + StringScrambler.scramble("").intern())) {
            return obj.getLong(key + StringScrambler.scramble("").intern());
        }
        // The same -1 fallback as optInt, so a missing size or length reads as -1.
        return -1;
    }

    /**
     * 获取 String，key 不存在时再尝试带后缀的 key
     */
    public static String optString(JSONObject obj, String key) throws JSONException {
        // getString turns numbers and booleans into their text form, so a numeric id still comes
        // back as a String.
        if (obj.has(key)) {
            return obj.getString(key);
        } else if (obj.has(key + StringScrambler.scramble("").intern())) {
            return obj.getString(key + StringScrambler.scramble("").intern());
        }
        // An empty string is the fallback, so protobuf string setters never receive null from this
        // helper.
        return "";
    }


    public static IMChatMessage buildChatMessage(FindMessageBean.RowsBean rowsBean, String toUid, int depth) throws JSONException {
        // Maps the same header fields as convertRowToMsgBean and also sets isGrouphair to false.
        // The toUid argument, not the row's own toUid, is passed down so nested forwarded messages
        // are built for the outer chat.
        IMChatMessage.Builder b = IMChatMessage.newBuilder()
                .setMsgId(rowsBean.getMsgId())
                .setFrom(rowsBean.getFromUid())
                .setNick(rowsBean.getNick())
                .setIcon(rowsBean.getIcon())
                .setTo(rowsBean.getToUid())
                .setIsAck(rowsBean.getIsAck() == 1)
                .setIsEncry(rowsBean.getIsEncry() == 1)
                .setSnapchat(rowsBean.getSnapchat())
                .setSendTime(rowsBean.getSendTime())
                .setSMsgId(rowsBean.getSmsgId())
                .setReferenceMsgId(rowsBean.getReferenceMsgId())
                .setIsGrouphair(false)
                .setCType(ChatType.forNumber(rowsBean.getCtype()))
                .setMType(IMChatMessage.MessageType.forNumber(rowsBean.getMtype()));
        // 消息体
        fillMessageContent(b, rowsBean, toUid, depth);
        // The IMChatMessage is returned without any store access; processHistoryMessage and
        // buildForwardMessage decide what to do with it.
        return b.build();
    }

    /**
     * The header is the same as in buildChatMessage, but fillTextContent fills only text and @
     * bodies, so any other type comes back with no body. No depth or toUid is needed because
     * forward bodies are never parsed.
     */
    public static IMChatMessage buildChatMessageSimple(FindMessageBean.RowsBean rowsBean) throws JSONException {
        IMChatMessage.Builder b = IMChatMessage.newBuilder()
                .setMsgId(rowsBean.getMsgId())
                .setFrom(rowsBean.getFromUid())
                .setNick(rowsBean.getNick())
                .setIcon(rowsBean.getIcon())
                .setTo(rowsBean.getToUid())
                .setIsAck(rowsBean.getIsAck() == 1)
                .setIsEncry(rowsBean.getIsEncry() == 1)
                .setSnapchat(rowsBean.getSnapchat())
                .setSendTime(rowsBean.getSendTime())
                .setSMsgId(rowsBean.getSmsgId())
                .setReferenceMsgId(rowsBean.getReferenceMsgId())
                .setIsGrouphair(false)
                .setCType(ChatType.forNumber(rowsBean.getCtype()))
                .setMType(IMChatMessage.MessageType.forNumber(rowsBean.getMtype()));
        // 消息体
        fillTextContent(b, rowsBean);
        return b.build();
    }


    /**
     * 公共方法：构建并处理 MsgBean
     */
    public static MsgBean processHistoryMessage(IMCore imCore, FindMessageBean.RowsBean itemsBean, String toUid, boolean isResponse, int depth) throws JSONException {
        // The first branch handles rows whose sender id equals a StringScrambler value; those rows
        // carry a Gson group-invite body instead of a regular message body.
        MsgBean msgbean = null;
        if (StringScrambler.scramble("").intern().equals(itemsBean.getFromUid())) {
            //系统消息
            msgbean = MsgBean.createBaseSystemMsg(214);
            msgbean.setsMsgId(itemsBean.getSmsgId());
            msgbean.setLocalSendTime(itemsBean.getSendTime());
            msgbean.setMessage_mode(5);
            // The body is mapped by field name into JoinGroupReqModel: the group name becomes the
            // sender nickname, the inviter's nick the real name, the group id the sender uid and
            // the inviter's uid the real uid.
            JoinGroupReqModel reqBean = new Gson().fromJson(itemsBean.getBody(), JoinGroupReqModel.class);
            msgbean.setFromNickName(reqBean.getG_name());
            msgbean.setFromRealName(reqBean.getNick());
            msgbean.setFromUid(reqBean.getGid());
            msgbean.setFromRealUid(reqBean.getUid());

            // Role names and head wear are copied from the row itself, not from the parsed body.
            msgbean.setRoleName(itemsBean.getRoleName());
            msgbean.setRoleNameEn(itemsBean.getRoleNameEn());
            msgbean.setHeadWearUrl(itemsBean.getHeadWearUrl());

            SystemMsgContent systemMsgContent = new SystemMsgContent();
            List<SystemMsgContent.UserInfo> uint = new ArrayList<>();
            // Each invited user is reduced to id and nickname; uHeader is dropped.
            for (JoinGroupReqModel.InviteUidBean bean : reqBean.getInviteUid()) {
                uint.add(new SystemMsgContent.UserInfo(bean.getuId(), bean.getuNick()));
            }
            systemMsgContent.setOperatedUsers(uint);
            // The content is stored both as JSON text and as the parsed object, so readers of
            // either field see the same invite list.
            msgbean.setContent(SystemMsgContent.toJson(systemMsgContent));
            msgbean.setSystemMsgContent(systemMsgContent);
            // The system message is saved only when isResponse is true; toMsgBean passes false and
            // gets the bean without a write.
            if (isResponse) {
                imCore.getDbManager().getMessageStore().saveMessage(msgbean, toUid, true);
            }
            return msgbean;
        }

        // depth is passed through so that forwarded bodies inside this row keep counting nesting
        // levels.
        IMChatMessage imChatMessage = buildChatMessage(itemsBean, toUid, depth);
        // BilateralDel rows are handed to their parser with imCore and never produce a bean for
        // the caller.
        if (imChatMessage.getMType() == IMChatMessage.MessageType.BilateralDel) {
            IMChatMessageParserFactory.getParser(imChatMessage.getMType()).parse(imChatMessage, imCore);
            return null;
        } else if (imChatMessage.getMType() == IMChatMessage.MessageType.BackMessage) {
            // BackMessage rows are always parsed; when isResponse is true the caller gets null,
            // otherwise processing continues and a bean is built for the row.
            IMChatMessageParserFactory.getParser(imChatMessage.getMType()).parse(imChatMessage, imCore);
            if (isResponse) {
                return null;
            }
        }
        // From here on the bean is filled from the built IMChatMessage and then adjusted with
        // local and server state.
        msgbean = IMMessageFactory.createMsgBean(imChatMessage);

        // The existing local copy with the same server message id is read once and reused below
        // for the read flag, file paths and translation.
        MsgBean msgBean2 = imCore.getDbManager().getMessageStore().findBySMsgId(toUid, msgbean.getsMsgId());
        // For message type 4 the read flag comes from the stored copy, or 0 when no stored copy
        // exists, so a re-fetch does not reset a read mark.
        if (msgbean.getMessageType() == 4) {
            if (msgBean2 != null) {
                msgbean.setIsRead(msgBean2.getIsRead());
            } else {
                msgbean.setIsRead(0);
            }
        }

        //群聊：根据已读数和已读标记更新发送状态
        if (ChatType.GroupChat == imChatMessage.getCType()) {
            // Send status 4 is set for own messages with at least one reader; for example
            // haveReadCount 3 sets it, while 0 keeps the factory's status.
            if (msgbean.isMeSend() && itemsBean.getHaveReadCount() > 0) {
                //自己发的消息并且已有人读
                msgbean.setSendStatus(4);
            }
            // For messages from others, the server's isRead flag alone decides status 4.
            if (!msgbean.isMeSend() && itemsBean.getIsRead()) {
                msgbean.setSendStatus(4);
            }
            // Read and total counts are always copied in group chats, even when they are 0.
            msgbean.setSendReadCount(itemsBean.getHaveReadCount());
            msgbean.setSendTotalCount(itemsBean.getTotalNeedReadCount());
        } else if (ChatType.SingleChat == imChatMessage.getCType()) {
            // In a single chat only the server's isRead flag is checked, for both directions.
            if (itemsBean.getIsRead()) {
                msgbean.setSendStatus(4);
            }
        }
        // Three server status strings map to msgStatus 0, 2 and the local check; any other string
        // gives 1.
        String status = itemsBean.getStatus();
        if (status.equals(StringScrambler.scramble("").intern())) {
            msgbean.setMsgStatus(0);
        } else if (status.equals(StringScrambler.scramble("").intern())) {
            msgbean.setMsgStatus(2);
        } else if (status.equals(StringScrambler.scramble("").intern())) {
            //再次从本地的拿一次
            MsgBean sourceMsgBean = imCore.getDbManager().getMessage(toUid, msgbean.getsMsgId());
            // For the third status the local record decides: a stored status of 0 or 2 is kept,
            // and a missing record or any other stored status gives 1.
            if (sourceMsgBean != null && sourceMsgBean.getMsgStatus() == 0) {
                msgbean.setMsgStatus(0);
            } else if (sourceMsgBean != null && sourceMsgBean.getMsgStatus() == 2) {
                msgbean.setMsgStatus(2);
            } else {
                // This also covers the case where sourceMsgBean is null.
                msgbean.setMsgStatus(1);
            }
        } else {
            // Unrecognised status strings fall back to 1, the same value used when no local record
            // exists.
            msgbean.setMsgStatus(1);
        }

        // 数据库操作
        if(isResponse) {
            if (msgBean2 != null) {
                // Local file and thumbnail paths are taken from the stored copy, so downloaded
                // media stays linked after the row is saved again.
                String tempLocalFilePath = msgBean2.getLocalFilePath();
                String tempThumbPath = msgBean2.getLocalFileThumbPath();
                msgbean.setLocalFilePath(tempLocalFilePath);
                msgbean.setLocalFileThumbPath(tempThumbPath);

                // Translation is merged only when both old and new copies are type 0 or both are
                // type 10; a type change skips the merge.
                if (msgbean.getMessageType() == 0 && msgBean2.getMessageType() == 0
                        ||
                        10 == msgbean.getMessageType() && 10 == msgBean2.getMessageType()
                ) {
                    // Either copy may hold only raw content, so the parsed TextMsgContent is
                    // rebuilt from JSON when the object is missing.
                    TextMsgContent oldTextContent = msgBean2.getTextMsgContent();
                    if (oldTextContent == null) {
                        oldTextContent = TextMsgContent.from(msgBean2.getContent());
                    }
                    TextMsgContent nowTextContent = msgbean.getTextMsgContent();
                    if (nowTextContent == null) {
                        nowTextContent = TextMsgContent.from(msgbean.getContent());
                    }
                    // 内容没变的时候，直接采用以前的翻译内容。
                    if (msgBean2.getMsgStatus() == 1 && Objects.equals(oldTextContent.getContent(), nowTextContent.getContent())) {
                        // The stored local translation is reused only when the stored message has
                        // status 1 and the same text.
                        nowTextContent.setTranslateLocal(oldTextContent.getTranslateLocal());
                    } else if (1 == msgBean2.getTranslateStatus()) {
                        // When the text changed, a stored translate status of 1 is reset to 0 on
                        // msgBean2; this changes the check below, so an edited message never keeps
                        // status 1.
                        msgBean2.setTranslateStatus(0);
                    }

                    // Content is written back as Gson JSON so the string form matches the object,
                    // including any reused translation.
                    msgbean.setTextMsgContent(nowTextContent);
                    msgbean.setContent(new Gson().toJson(nowTextContent));
                    // Example: stored status 1 and unchanged text gives 1; stored status 1 and
                    // changed text was reset to 0, so an empty translation gives 0 and a non-empty
                    // one gives 2.
                    int now = 2;
                    if (msgBean2.getTranslateStatus() == 1) {
                        now = 1;
                    } else if (TextUtils.isEmpty(nowTextContent.getRealShowTranslate())) {
                        now = 0;
                    }
                    msgbean.setTranslateStatus(now);

                }
            }

            // A stored message with the same client sequence may hold game-sticker ext data that
            // the server row lacks.
            MsgBean gameContent = imCore.getDbManager().getMessageStore().findByClientSeq(toUid, msgbean.getClientSeq());
            if (gameContent != null && gameContent.getmGameStickersMsgContent() != null) {
                // The byte content is rebuilt from the new type and result but the stored ext, so
                // both the bytes and the parsed object carry the local ext.
                msgbean.setContent(GameStickersMessage.newBuilder()
                        .setType(msgbean.getmGameStickersMsgContent().getType())
                        .setResult(msgbean.getmGameStickersMsgContent().getResult())
                        .setExt(gameContent.getmGameStickersMsgContent().getExt()).build().toByteArray());
                msgbean.getmGameStickersMsgContent().setExt(gameContent.getmGameStickersMsgContent().getExt());
                // This branch saves and returns early; the save below is the same call without the
                // ext merge.
                imCore.getDbManager().getMessageStore().saveMessage(msgbean, toUid, true);
                return msgbean;
            }
            // Every non-system message reaching this point is saved when isResponse is true,
            // whether or not a local copy existed.
            imCore.getDbManager().getMessageStore().saveMessage(msgbean, toUid, true);
        }
        // With isResponse false the bean is returned without any save, although the store lookups
        // above still ran.
        return msgbean;
    }

    // ----------------- 按消息类型填充消息体 -----------------
    public static void fillMessageContent(IMChatMessage.Builder b, FindMessageBean.RowsBean r, String toUid, int depth) throws JSONException {
        // 按消息类型的序号解析消息体
        switch (b.getMType().ordinal()) {
            // The switch uses the enum ordinal, not the protobuf number. Cases 0, 15 and 18 parse
            // outside a try, so a bad body throws a JSONException to the caller; the other cases
            // swallow errors.
            case 0:
                JSONObject textBody = new JSONObject(r.getBody());
                b.setTextMessage(TextMessage.newBuilder()
                        .setContent(optString(textBody, StringScrambler.scramble("").intern()))
                        .setTranslate(optString(textBody, StringScrambler.scramble("").intern()))
                        .setExt(optString(textBody, StringScrambler.scramble("").intern()))
                        .build());
                break;
            case 1:
                // A parse error here is printed and leaves the image body unset; the message is
                // still built with only its header.
                try {
                    JSONObject body = new JSONObject(r.getBody());
                    b.setImageMessage(ImageMessage.newBuilder()
                            .setWidth(optInt(body, StringScrambler.scramble("").intern()))
                            .setHeight(optInt(body, StringScrambler.scramble("").intern()))
                            .setSize(optLong(body, StringScrambler.scramble("").intern()))
                            .setName(optString(body, StringScrambler.scramble("").intern()))
                            .setIImg(optString(body, StringScrambler.scramble("").intern()))
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Voice length uses optInt while video length below uses optLong, so a missing value
            // becomes -1 in both cases.
            case 4:
                try {
                    JSONObject body = new JSONObject(r.getBody());
                    b.setVoiceMessage(VoiceMessage.newBuilder()
                            .setLength(optInt(body, StringScrambler.scramble("").intern()))
                            .setName(optString(body, StringScrambler.scramble("").intern()))
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject body = new JSONObject(r.getBody());
                    b.setVideoMessage(VideoMessage.newBuilder()
                            .setLength(optLong(body, StringScrambler.scramble("").intern()))
                            .setName(optString(body, StringScrambler.scramble("").intern()))
                            .setCImg(optString(body, StringScrambler.scramble("").intern()))
                            .setCHeight(optInt(body, StringScrambler.scramble("").intern()))
                            .setCWidth(optInt(body, StringScrambler.scramble("").intern()))
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    JSONObject body = new JSONObject(r.getBody());
                    b.setStickersMessage(StickersMessage.newBuilder()
                            .setWidth(optInt(body, StringScrambler.scramble("").intern()))
                            .setHeight(optInt(body, StringScrambler.scramble("").intern()))
                            .setSize(optLong(body, StringScrambler.scramble("").intern()))
                            .setId(optString(body, StringScrambler.scramble("").intern()))
                            .setName(optString(body, StringScrambler.scramble("").intern()))
                            .setImg(optString(body, StringScrambler.scramble("").intern()))
                            .setThumbImg(optString(body, StringScrambler.scramble("").intern()))
                            .setIsStickersSet(optBoolean(body, StringScrambler.scramble("").intern()))
                            .setExt(optString(body, StringScrambler.scramble("").intern()))
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Game stickers are read from the row's parsed game body, not from the body string; a
            // null game body is caught by the try.
            case 20:
                try {
                    b.setGameStickersMessage(GameStickersMessage.newBuilder()
                            .setType(r.getGameBody().getType())
                            .setResult(r.getGameBody().getResult())
                            .setExt(r.getGameBody().getExt())
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Read receipts carry a list of server message ids; when the array key is missing,
            // optJSONArray returns null and the loop throws inside the try, so the body stays
            // unset.
            case 13:
                try {
                    JSONObject body = new JSONObject(r.getBody());
                    JSONArray jsonArray = optJSONArray(body, StringScrambler.scramble("").intern());
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                    b.setHaveReadMessage(HaveReadMessage.newBuilder()
                            .setExt(optString(body, StringScrambler.scramble("").intern()))
                            .addAllSMsgId(list)
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Each @ entry is reduced to uid and nickname, with empty strings for missing keys.
            case 10:
                try {
                    List<AtInfo> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(r.getBody());
                    JSONArray jsonArray = optJSONArray(jsonObject, StringScrambler.scramble("").intern());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String uId = optString(obj, StringScrambler.scramble("").intern());
                        String uNick = optString(obj, StringScrambler.scramble("").intern());
                        AtInfo atInfo = AtInfo.newBuilder()
                                .setUId(uId)
                                .setUNick(uNick)
                                .build();
                        list.add(atInfo);
                    }
                    b.setAtMessage(AtMessage.newBuilder()
                            .setContent(optString(jsonObject, StringScrambler.scramble("").intern()))
                            .setTranslate(optString(jsonObject, StringScrambler.scramble("").intern()))
                            .addAllAtInfo(list)
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    JSONObject body = new JSONObject(r.getBody());
                    b.setCardMessage(CardMessage.newBuilder()
                            .setUrl(optString(body, StringScrambler.scramble("").intern()))
                            .setName(optString(body, StringScrambler.scramble("").intern()))
                            .setUserId(optString(body, StringScrambler.scramble("").intern()))
                            .setHeadPicUrl(optString(body, StringScrambler.scramble("").intern()))
                            .setNickName(optString(body, StringScrambler.scramble("").intern()))
                            .setUserName(optString(body, StringScrambler.scramble("").intern()))
                            .setExt(optString(body, StringScrambler.scramble("").intern()))
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    JSONObject body = new JSONObject(r.getBody());
                    b.setFileMessage(FileMessage.newBuilder()
                            .setPath(optString(body, StringScrambler.scramble("").intern()))
                            .setSize(optLong(body, StringScrambler.scramble("").intern()))
                            .setName(optString(body, StringScrambler.scramble("").intern()))
                            .setExt(optString(body, StringScrambler.scramble("").intern()))
                            .setType(optString(body, StringScrambler.scramble("").intern()))
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                try {
                    JSONObject body = new JSONObject(r.getBody());
                    b.setCustomMessage(CustomMessage.newBuilder()
                            .setContent(optString(body, StringScrambler.scramble("").intern()))
                            .setType(optInt(body, StringScrambler.scramble("").intern()))
                            .setExt(optString(body, StringScrambler.scramble("").intern()))
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 14:
                // 只有内容和扩展字段的文本消息
                try {
                    JSONObject body = new JSONObject(r.getBody());
                    b.setTextMessage(TextMessage.newBuilder()
                            .setContent(optString(body, StringScrambler.scramble("").intern()))
                            .setExt(optString(body, StringScrambler.scramble("").intern()))
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // No try here, so a group notice with a bad body makes the whole message build fail.
            case 15:
                //群公告
                JSONObject noticeObj = new JSONObject(r.getBody());
                b.setGroupNotice(GroupNotice.newBuilder()
                        .setContent(optString(noticeObj, StringScrambler.scramble("").intern()))
                        .setTransContent(optString(noticeObj, StringScrambler.scramble("").intern()))
                        .setNoticeId(optString(noticeObj, StringScrambler.scramble("").intern()))
                        .setExt(optString(noticeObj, StringScrambler.scramble("").intern()))
                        .build());
                break;
            // The informed-user ids come from a JSON array; a missing array leaves the whole
            // BackDelMessage unset.
            case 8:
                try {
                    JSONObject body = new JSONObject(r.getBody());
                    List<String> list = new ArrayList<>();
                    JSONArray jsonArray = optJSONArray(body, StringScrambler.scramble("").intern());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                    b.setBackDelMessage(BackDelMessage.newBuilder()
                            .setSMsgId(optString(body, StringScrambler.scramble("").intern()))
                            .setExt(optString(body, StringScrambler.scramble("").intern()))
                            .setInformSwitch(optInt(body, StringScrambler.scramble("").intern()))
                            .addAllInformUid(list)
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 16: {
                try {
                    JSONObject body = new JSONObject(r.getBody());
                    b.setGroupShock(GroupShock.newBuilder()
                            .setBubbleMessage(optString(body, StringScrambler.scramble("").intern()))
                            .setGroupId(optString(body, StringScrambler.scramble("").intern()))
                            .setGroupName(optString(body, StringScrambler.scramble("").intern()))
                            .setOwnerName(optString(body, StringScrambler.scramble("").intern()))
                            .setTopMessage(optString(body, StringScrambler.scramble("").intern()))
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 继续执行下面的位置消息解析
            }
            case 3:
                try {
                    JSONObject body = new JSONObject(r.getBody());
                    b.setGeoMessage(GEOMessage.newBuilder()
                            .setLng(optString(body, StringScrambler.scramble("").intern()))
                            .setLat(optString(body, StringScrambler.scramble("").intern()))
                            .setName(optString(body, StringScrambler.scramble("").intern()))
                            .setCImg(optString(body, StringScrambler.scramble("").intern()))
                            .setCHeight(optInt(body, StringScrambler.scramble("").intern()))
                            .setCWidth(optInt(body, StringScrambler.scramble("").intern()))
                            .setExt(optString(body, StringScrambler.scramble("").intern()))
                            .setDetails(optString(body, StringScrambler.scramble("").intern()))
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // No try here either; a bad body throws out of fillMessageContent.
            case 18: {
                JSONObject body = new JSONObject(r.getBody());
                b.setSystemMessage(NoticeMessage.newBuilder().setTitle(optString(body, StringScrambler.scramble("").intern()))
                        .setNotice(optString(body, StringScrambler.scramble("").intern()))
                        .setImages(optString(body, StringScrambler.scramble("").intern()))
                        .build());
                break;
            }
            // buildForwardMessage receives the same depth, and each nested row is built at depth +
            // 1, so nesting is limited by its depth check.
            case 17: {
                // 自递归
                b.setForwardMessage(buildForwardMessage(r.getBody(), toUid, depth));
                break;
            }
            // Other ordinals, including 7, 9 and 19, leave the body unset and keep only the
            // header.
            default:
                break;
        }
    }

    /**
     * Builds a text or @ message from a row with its translation merged from the local copy;
     * nothing is saved. The caller gets null for any other type.
     */
    public static MsgBean buildTranslatedTextMsg(IMCore imCore, FindMessageBean.RowsBean r, String toUid) throws JSONException {
        IMChatMessage chat = buildChatMessageSimple(r);
        MsgBean bean = null;
        if (chat.getMType() != IMChatMessage.MessageType.TextMessage &&
                chat.getMType() != IMChatMessage.MessageType.AtMessage) {
            // The type check runs after the build; fillTextContent leaves other types without a
            // body, so no work is wasted on parsing them.
            return null;
        }
        bean = IMMessageFactory.createMsgBean(chat);
        // msgStatus is set to 1 without checking the server status string, unlike
        // processHistoryMessage.
        bean.setMsgStatus(1);
        // The parsed text object is set from the content, so the merge below starts from a
        // non-null value.
        bean.setTextMsgContent(TextMsgContent.from(bean.getContent()));

        // The merge needs a stored copy with translate status 2 and both copies of type 0 or both
        // of type 10.
        MsgBean msgBean = imCore.getDbManager().getMessageStore().findBySMsgId(toUid, bean.getsMsgId());
        //沿用本地已有的翻译结果
        if (msgBean != null && msgBean.getTranslateStatus() == 2 && (
                bean.getMessageType() == 0 && msgBean.getMessageType() == 0
                        ||
                        10 == bean.getMessageType() && 10 == msgBean.getMessageType()
        )) {
            TextMsgContent oldTextContent = msgBean.getTextMsgContent();
            if (oldTextContent == null) {
                oldTextContent = TextMsgContent.from(msgBean.getContent());
            }
            TextMsgContent nowTextContent = bean.getTextMsgContent();
            if (nowTextContent == null) {
                nowTextContent = TextMsgContent.from(bean.getContent());
            }
            // As in processHistoryMessage, the local translation is kept only when the stored
            // status is 1 and the text is unchanged.
            if (msgBean.getMsgStatus() == 1 && Objects.equals(oldTextContent.getContent(), nowTextContent.getContent())) {
                nowTextContent.setTranslateLocal(oldTextContent.getTranslateLocal());
            } else if (1 == msgBean.getTranslateStatus()) {
                msgBean.setTranslateStatus(0);
            }
            bean.setTextMsgContent(nowTextContent);
            bean.setContent(new Gson().toJson(nowTextContent));
            // The bean is marked translated whenever a stored copy with status 2 qualified,
            // whether or not the text matched.
            bean.setTranslateStatus(2);
        }
        return bean;
    }

    /**
     * This covers the same two ordinals as cases 0 and 10 of fillMessageContent, with the same
     * rules; case 0 throws on a bad body, while case 10 prints the error and leaves the body
     * unset.
     */
    public static void fillTextContent(IMChatMessage.Builder b, FindMessageBean.RowsBean r) throws JSONException {
        // 只解析文本消息和 @ 消息
        switch (b.getMType().ordinal()) {
            case 0:
                JSONObject textBody = new JSONObject(r.getBody());
                b.setTextMessage(TextMessage.newBuilder()
                        .setContent(optString(textBody, StringScrambler.scramble("").intern()))
                        .setTranslate(optString(textBody, StringScrambler.scramble("").intern()))
                        .setExt(optString(textBody, StringScrambler.scramble("").intern()))
                        .build());
                break;
            case 10:
                try {
                    List<AtInfo> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(r.getBody());
                    JSONArray jsonArray = optJSONArray(jsonObject, StringScrambler.scramble("").intern());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String uId = optString(obj, StringScrambler.scramble("").intern());
                        String uNick = optString(obj, StringScrambler.scramble("").intern());
                        AtInfo atInfo = AtInfo.newBuilder()
                                .setUId(uId)
                                .setUNick(uNick)
                                .build();
                        list.add(atInfo);
                    }
                    b.setAtMessage(AtMessage.newBuilder()
                            .setContent(optString(jsonObject, StringScrambler.scramble("").intern()))
                            .setTranslate(optString(jsonObject, StringScrambler.scramble("").intern()))
                            .addAllAtInfo(list)
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Parses a forward body holding a type, a title and a JSON string of rows. Returns null when
     * the body itself is not valid JSON.
     */
    public static ForwardMessage buildForwardMessage(String body, String toUid, int depth) {
        ForwardMessage forwardMessage = null;
        try {
            JSONObject obj =new  JSONObject(body);
            ForwardMessage.Builder builder = ForwardMessage.newBuilder().setType(optInt(obj, StringScrambler.scramble("").intern()))
                    .setTitle(optString(obj, StringScrambler.scramble("").intern()));
            // For example, if getPort() returns 2, levels 0 to 2 parse their child rows, and level
            // 3 returns only type and title.
            if (depth > OIM.getInstance().getPort()) {
                // 超过最大深度时不再解析子消息
                return builder.build();
            }
            // The child rows are a JSON string inside the body; parseRowsBeans returns only the
            // rows parsed before any error.
            List<FindMessageBean.RowsBean> list = parseRowsBeans(optString(obj, StringScrambler.scramble("").intern()));

            List<IMChatMessage> subList = new ArrayList<>();
            for (FindMessageBean.RowsBean item : list) {
                // Each child is built one level deeper; a forwarded child reaches this method
                // again through fillMessageContent case 17.
                IMChatMessage chat = buildChatMessage(item, toUid, depth + 1);// 注意这里递归
                if(chat.getMType() == IMChatMessage.MessageType.ForwardMessage) {
                    IMChatMessage.Builder b = copyToBuilder(chat);
                    b.setForwardMessage(buildForwardMessage(item.getBody(), toUid, depth + 1));
                }
                subList.add(chat);
            }
            // Children keep their order in the JSON array.
            forwardMessage = builder.addAllMessageList(subList).build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result stays null when a JSONException occurs before the build.
        return forwardMessage;
    }



    /**
     * Gson target for the group-invite body in processHistoryMessage; its field names are the JSON
     * keys Gson matches by default.
     */
    public static class JoinGroupReqModel implements Serializable {


        private String nick;
        private String uid;
        private String gid;
        private String g_name;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        /**
         * reason is mapped by Gson but never read in this class.
         */
        private String reason;

        /**
         * Null when the JSON has no invite list.
         */
        private List<InviteUidBean> inviteUid;

        public List<InviteUidBean> getInviteUid() {
            return inviteUid;
        }

        public void setInviteUid(List<InviteUidBean> inviteUid) {
            this.inviteUid = inviteUid;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        /**
         * One invited user; processHistoryMessage reads only uId and uNick.
         */
        public static class InviteUidBean implements Serializable {

            private String uHeader;
            private String uId;
            private String uNick;

            public String getuHeader() {
                return uHeader;
            }

            public void setuHeader(String uHeader) {
                this.uHeader = uHeader;
            }

            public String getuId() {
                return uId;
            }

            public void setuId(String uId) {
                this.uId = uId;
            }

            public String getuNick() {
                return uNick;
            }

            public void setuNick(String uNick) {
                this.uNick = uNick;
            }
        }
    }

    /** A message of the server's history as a local message of the chat {@code toUid}. */
    public static MsgBean toMsgBean(IMCore imCore, FindMessageBean.RowsBean rowsBean, String toUid) throws JSONException {
        // Read-only variant of processHistoryMessage: isResponse is false and depth is 0, so no
        // save happens here, but BilateralDel and BackMessage rows still go to their parsers, and
        // BackMessage rows also yield a bean.
        return processHistoryMessage(imCore, rowsBean, toUid, false, 0);
    }
}
