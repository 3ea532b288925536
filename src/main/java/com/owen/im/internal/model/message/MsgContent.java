package com.owen.im.internal.model.message;

/** Base of the parsed message bodies (text, image, voice, video, file, location, stickers, merged forward). */
public abstract class MsgContent {
}
