/*
 * run() reads the received-file entries of one chat from the message cache and wraps each in a
 * FileEntity. It then posts the finished list to the callback through the main looper, so the
 * callback runs on the main thread whichever thread executed run().
 */
package com.alneno.jimsdk.jetim.task.buss;

import android.os.Handler;
import android.os.Looper;

import com.owen.im.internal.cache.FileEntity;
import com.owen.im.internal.cache.MessageCacheType;
import com.owen.im.internal.cache.MessageCacheUtil;
import com.owen.im.internal.cache.storage.StorageType;

import java.io.File;
import java.util.ArrayList;

/** Lists the files received in a chat (its attachment cache, newest first) and hands them over on the main thread. */
public class StorageGetAllFileMsgCacheTask implements Runnable {
    private final String chatId;
    private final Callback callback;

    public StorageGetAllFileMsgCacheTask(String chatId, Callback callback) {
        this.chatId = chatId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Filled completely on the running thread and handed over only after the loop, so the
        // callback never sees a partly filled list.
        ArrayList<FileEntity> files = new ArrayList<>();
        // Only entries cached as TYPE_FILE storage in the receive direction for this chat id are
        // listed, kept in the order returned.
        for (File file : MessageCacheUtil.listCachedFilesOfType(chatId, StorageType.TYPE_FILE, MessageCacheType.TYPE_RECEIVE)) {
            files.add(new FileEntity(file));
        }
        // A main-looper Handler is created per run; an empty cache still produces a callback with
        // an empty list.
        new Handler(Looper.getMainLooper()).post(() -> callback.onFiles(files));
    }

    public interface Callback {
        void onFiles(ArrayList<FileEntity> files);
    }
}
