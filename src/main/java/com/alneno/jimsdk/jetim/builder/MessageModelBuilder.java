/*
 * Every create method fills a content object from its arguments and local files and passes it to
 * newMessage, which stamps the fields all outgoing messages share. Image and video sizes come from
 * a bounds-only bitmap decode. Voice and video lengths come from media metadata rounded to whole
 * seconds.
 */
package com.alneno.jimsdk.jetim.builder;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBaseContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgFileContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgGameStickersContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgImageContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgStickersContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgTextContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVideoContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVoiceContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Makes the {@link MessageModel} of a message the user is about to send: its type, its content and the
 * sender (the logged-in user). The chat screen then fills the chat it goes to and hands it to the
 * message manager.
 */
public final class MessageModelBuilder {

    /**
     * Numeric message type codes written into MessageModel; an @ text has its own code, separate
     * from plain text.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_VOICE = 4;
    public static final int TYPE_FILE = 5;
    public static final int TYPE_AT_TEXT = 10;
    public static final int TYPE_STICKERS = 12;
    public static final int TYPE_GAME_STICKERS = 21;

    private static final MessageModelBuilder INSTANCE = new MessageModelBuilder();

    private MessageModelBuilder() {
    }

    public static MessageModelBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * Sets type and content, marks the message as sent by this device, gives it status 1 and the
     * current time, and copies the sender from the logged-in user.
     */
    private MessageModel newMessage(int type, MsgBaseContent content) {
        MessageModel model = new MessageModel();
        model.setMessageType(type);
        model.setMessageTypeBaseModel(content);
        model.setMeSend(true);
        model.setMsgStatus(1);
        model.setMsgTime(System.currentTimeMillis());
        LoginModel user = SpManager.getInstance().getLoginModel();
        // With no logged-in user, the sender fields are left unset and the message is still
        // returned.
        if (user != null) {
            model.setSenderId(user.getUserUID());
            model.setSenderNickName(user.getNickname());
            model.setSenderAvatar(user.getAvatar());
        }
        return model;
    }

    /** A text message; with @mentions it is an @ message. */
    public MessageModel createText(String text, ArrayList<HashMap<String, Object>> atUsers) {
        MsgTextContent content = MsgTextContent.obtain(text, atUsers);
        // Null or empty atUsers give a plain text message (type 0); one or more mentions give type
        // 10.
        boolean hasAt = atUsers != null && !atUsers.isEmpty();
        return newMessage(hasAt ? TYPE_AT_TEXT : TYPE_TEXT, content);
    }

    /** A message from plain text (the test-send screen); same as {@link #createText}. */
    public MessageModel build(String text, ArrayList<HashMap<String, Object>> atUsers) {
        return createText(text, atUsers);
    }

    /** An image message from a local file; its size is read from the file. */
    public MessageModel createImage(File image, File thumb) {
        MsgImageContent content = new MsgImageContent();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, so no bitmap is allocated; decodeFile
        // returns null and just fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), options);
        // A failed decode leaves the sizes at -1, which the max clamps to 0.
        content.setWidth(Math.max(options.outWidth, 0));
        content.setHeight(Math.max(options.outHeight, 0));
        // File.length() is 0 for a missing file, so the size becomes 0 rather than an error.
        content.setSize(image.length());
        content.setLocalPath(image.getPath());
        // Without a thumbnail, the image file itself serves as the thumb path.
        content.setThumbLocalPath(thumb != null ? thumb.getPath() : image.getPath());
        return newMessage(TYPE_IMAGE, content);
    }

    /** A video message from a local file and its cover picture. */
    public MessageModel createVideo(File video, File thumb) {
        MsgVideoContent content = new MsgVideoContent();
        content.setVideoLocalPath(video.getPath());
        // Width and height come from the cover picture, so without one no size is set on the video
        // content.
        if (thumb != null) {
            content.setThumbLocalPath(thumb.getPath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumb.getPath(), options);
            content.setWidth(Math.max(options.outWidth, 0));
            content.setHeight(Math.max(options.outHeight, 0));
        }
        content.setDuring(durationSeconds(video.getPath()));
        return newMessage(TYPE_VIDEO, content);
    }

    /** A voice message from a recorded file. */
    public MessageModel createVoice(String path) {
        MsgVoiceContent content = new MsgVoiceContent();
        content.setLocalPath(path);
        content.setDuring(durationSeconds(path));
        return newMessage(TYPE_VOICE, content);
    }

    /** A file message: the file's name and its local path. */
    public MessageModel createFile(String name, String path) {
        MsgFileContent content = new MsgFileContent();
        // Only the length is read from the file; the stored name is the one passed in, which may
        // differ from the file's own name.
        File file = new File(path);
        content.setName(name);
        content.setSize(file.length());
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // Takes the extension after the last dot, lower-cased. "Report.PDF" has its dot at 6,
        // before the last index 9, giving "pdf". "notes" and "archive." have no extension, so the
        // type is empty.
        content.setType(dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase() : "");
        content.setLocalPath(path);
        return newMessage(TYPE_FILE, content);
    }

    /** A sticker from the sticker mall, a package or the collected list. */
    public MessageModel createStickers(String id, String packageId, String thumbImg, String img, int width,
                                       int height, long size, boolean isStickersSet) {
        // The sticker content carries no package id; its name is left empty.
        MsgStickersContent content = MsgStickersContent.obtain(id, "", thumbImg, img, width, height, size,
                isStickersSet);
        return newMessage(TYPE_STICKERS, content);
    }

    /** An interactive game sticker (e.g. a dice) with its result. */
    public MessageModel createGameStickers(int gameType, String result, String ext) {
        return newMessage(TYPE_GAME_STICKERS, MsgGameStickersContent.obtain(gameType, result, ext));
    }

    private static int durationSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // METADATA_KEY_DURATION is in milliseconds and is rounded to the nearest second:
            // "2500" gives 3 and "1400" gives 1; a missing duration gives 0.
            return ms == null ? 0 : (int) Math.round(Long.parseLong(ms) / 1000.0);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // release is guarded so that a failure while freeing the retriever cannot replace the
            // result or escape.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
