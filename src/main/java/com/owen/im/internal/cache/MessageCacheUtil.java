/*
 * Manages the local attachment cache of each conversation target, split by storage type (file,
 * image, video, voice) and by cache kind (sent or thumbnail). The cacheSend* methods copy a
 * message's local file into a freshly named path under the target's cache, point the MsgBean at
 * the copy and persist it through the IMCore message DAO. Names are built by createUniquePair and
 * resolveStoragePath, and directories by buildCachePath on top of StorageUtil, so StorageUtil must
 * be initialised through setupStorage first. The same path rules drive isInCache, which decides
 * which files the delete helpers may remove.
 */
package com.owen.im.internal.cache;

import static com.owen.im.internal.cache.MessageCacheType.TYPE_SEND;
import static com.owen.im.internal.cache.MessageCacheType.TYPE_THUMB;
import static com.owen.im.internal.cache.storage.StorageType.TYPE_FILE;
import static com.owen.im.internal.cache.storage.StorageType.TYPE_IMAGE;
import static com.owen.im.internal.cache.storage.StorageType.TYPE_VIDEO;
import static com.owen.im.internal.cache.storage.StorageType.TYPE_VOICE;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.internal.cache.file.AttachmentStore;
import com.owen.im.internal.cache.file.FileUtil;
import com.owen.im.internal.cache.storage.StorageType;
import com.owen.im.internal.cache.storage.StorageUtil;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.proto.message.FileMessage;

import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageCacheUtil {

    /**
     * Errors are printed and swallowed, so a failed copy leaves the bean and database unchanged
     * and the caller gets no signal.
     */
    public static void cacheSendFile(String targetId, String messageHeader, MsgBean msg, IMCore core) {
        try {
            Pair<String, String> pair = createUniquePair(targetId, messageHeader, msg.getLocalFilePath(), TYPE_FILE, TYPE_SEND);
            //Copy localFilePath to new path
            final long result = AttachmentStore.copyFile(msg.getLocalFilePath(), pair.second);
            // A copy result of -1 means the copy failed. Only a successful copy renames the
            // attachment, rewrites its protobuf and updates the database.
            if (result != -1) {
                msg.setFileName(pair.first);
                msg.setLocalFilePath(pair.second);
                //update protobuf
                try {
                    FileMessage oldFileMessage = FileMessage.parseFrom(msg.getContentByte());
                    // The FileMessage is rebuilt with the new cached name, while path, type and
                    // size are carried over from the stored one. If parsing fails, the bean keeps
                    // its old content bytes but the new name and path are still saved.
                    FileMessage fileMessage = FileMessage.newBuilder()
                            .setName(pair.first)
                            .setPath(oldFileMessage.getPath())
                            .setType(oldFileMessage.getType())
                            .setSize(oldFileMessage.getSize())
                            .build();
                    msg.setContent(fileMessage.toByteArray());
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

                //update db
                core.getDbManager().getMsgDao().updateMsg(msg, targetId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cacheSendImage(String targetId, String messageHeader, MsgBean msg, IMCore core) {
        try {
            Pair<String, String> pair = createUniquePair(targetId, messageHeader, msg.getLocalFilePath(), TYPE_IMAGE, TYPE_SEND);
            // The main image and its thumbnail are copied independently. One can succeed while the
            // other fails, and the database is updated in either case.
            final long result = AttachmentStore.copyFile(msg.getLocalFilePath(), pair.second);
            if (result != -1) {
                msg.setLocalFilePath(pair.second);
            }

            Pair<String, String> pairThumb = createUniquePair(targetId, messageHeader, msg.getLocalFileThumbPath(), TYPE_IMAGE, TYPE_THUMB);
            final long resultThumb = AttachmentStore.copyFile(msg.getLocalFileThumbPath(), pairThumb.second);
            if (resultThumb != -1) {
                // The original thumbnail is removed only when it lay outside this target's image
                // cache, so an earlier cached copy still used elsewhere is kept.
                if (!isInCache(targetId, msg.getLocalFileThumbPath(), TYPE_IMAGE)) {
                    deleteFile(msg.getLocalFileThumbPath());
                }
                msg.setLocalFileThumbPath(pairThumb.second);
            }

            //update db
            core.getDbManager().getMsgDao().updateMsg(msg, targetId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cacheSendVideo(String targetId, String messageHeader, MsgBean msg, IMCore core) {
        try {
            Pair<String, String> pair = createUniquePair(targetId, messageHeader, msg.getLocalFilePath(), TYPE_VIDEO, TYPE_SEND);
            final long result = AttachmentStore.copyFile(msg.getLocalFilePath(), pair.second);
            // Success is tested here as a result greater than -1, unlike the != -1 test in the
            // other methods.
            if (result > -1) {
                msg.setLocalFilePath(pair.second);
            }

            Pair<String, String> pairThumb = createUniquePair(targetId, messageHeader, msg.getLocalFileThumbPath(), TYPE_VIDEO, TYPE_THUMB);
            final long resultThumb = AttachmentStore.copyFile(msg.getLocalFileThumbPath(), pairThumb.second);
            if (resultThumb != -1) {
                if (!isInCache(targetId, msg.getLocalFileThumbPath(), TYPE_VIDEO)) {
                    deleteFile(msg.getLocalFileThumbPath());
                }
                msg.setLocalFileThumbPath(pairThumb.second);
            }

            //update db
            core.getDbManager().getMsgDao().updateMsg(msg, targetId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cacheSendVoice(String targetId, String messageHeader, MsgBean msg, IMCore core) {
        try {
            Pair<String, String> pair = createUniquePair(targetId, messageHeader, msg.getLocalFilePath(), TYPE_VOICE, TYPE_SEND);
            final long result = AttachmentStore.copyFile(msg.getLocalFilePath(), pair.second);
            if (result != -1) {
                // The source recording is deleted only when it was outside the target's voice
                // cache, and only after it was copied.
                if (!isInCache(targetId, msg.getLocalFilePath(), TYPE_VOICE)) {
                    deleteFile(msg.getLocalFilePath());
                }
                msg.setLocalFilePath(pair.second);

                //update db
                core.getDbManager().getMsgDao().updateMsg(msg, targetId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Names ending with either of the two StringScrambler suffixes get a further StringScrambler
     * string appended. Other names, and null or empty ones, are returned as given.
     */
    public static String ensureTrailingSuffix(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        if (name.endsWith(StringScrambler.scramble("").intern()) ||
                name.endsWith(StringScrambler.scramble("").intern())) {
            name += StringScrambler.scramble("").intern();
        }
        return name;
    }

    public static boolean hasCacheSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.endsWith(StringScrambler.scramble("").intern()) ||
                path.endsWith(StringScrambler.scramble("").intern());
    }

    /**
     * When either suffix matches, exactly one character is dropped from the end. Null passes
     * through.
     */
    public static String stripSuffix(String path) {
        if (path != null && (path.endsWith(StringScrambler.scramble("").intern()) ||
                path.endsWith(StringScrambler.scramble("").intern()))) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    public static void setupStorage(Context context, String ip) {
        StorageUtil.init(context, ip);
    }

    /**
     * Each storage type is removed at the target level, which covers both sent and thumbnail
     * subfolders.
     */
    public static void deleteAllAttachments(String targetId) {
        deleteAttachments(targetId, TYPE_FILE);
        deleteAttachments(targetId, TYPE_IMAGE);
        deleteAttachments(targetId, TYPE_VIDEO);
        deleteAttachments(targetId, TYPE_VOICE);
    }

    public static void deleteAttachments(String targetId, StorageType type) {
        try {
            String cachePath = buildCachePath(targetId, type, null);
            AttachmentStore.deleteDirectory(cachePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String path) {
        try {
            AttachmentStore.deleteFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null cacheType yields the target-level directory shared by all cache kinds. That is the
     * form used by isInCache and deleteAttachments.
     */
    public static String buildCachePath(String targetId, StorageType storageType, MessageCacheType cacheType) {
        String type = "";
        if (cacheType != null) {
            type = cacheType.getType();
        }
        return StorageUtil.getDirectory(storageType) + targetId + StringScrambler.scramble("").intern() + type;
    }

    /**
     * Everything up to and including the first separator is dropped. Null or empty input gives "",
     * and a title without the separator is returned unchanged.
     */
    public static String stripLeadingSegment(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        int i = title.indexOf(StringScrambler.scramble("").intern());
        if (i > -1) {
            title = title.substring(i + 1);
        }
        return title;
    }

    /**
     * cacheType must not be null here, since its type string is read directly.
     */
    public static String resolveStoragePath(String targetId, String title, StorageType type, MessageCacheType cacheType) {
        String cachePath = targetId + StringScrambler.scramble("").intern()
                + cacheType.getType() + title;
        return StorageUtil.getWritePath(cachePath, type);
    }

    public static Pair<String, String> createPairFromSource(String targetId, String messageHeader, String title, StorageType type, MessageCacheType cacheType) {
        String separator = StringScrambler.scramble("").intern();
        // If the separator is absent, indexOf gives -1 and the whole title is kept. With separator
        // S, header "h", clock 1000 and title "xSpic", the new title is "h1000Spic".
        String notLanguageCode = title.substring(title.indexOf(separator) + 1);
        title = messageHeader + System.currentTimeMillis() + separator + notLanguageCode;
        String cachePath = resolveStoragePath(targetId, title, type, cacheType);
        return new Pair<>(title, cachePath);
    }

    /**
     * Only a file already inside this target's cache has its leading segment stripped before
     * re-prefixing, so names do not pile up prefixes on re-caching. Any other file keeps its full
     * name, after ensureTrailingSuffix. Uniqueness rests on the header plus the millisecond clock.
     */
    public static Pair<String, String> createUniquePair(String targetId, String messageHeader, String path, StorageType type, MessageCacheType cacheType) {
        String originalPath = ensureTrailingSuffix(FileUtil.getFileName(path));
        boolean isCache = isInCache(targetId, path, type);
        String separator = StringScrambler.scramble("").intern();
        String notLanguageCode = isCache
                ? originalPath.substring(originalPath.indexOf(separator) + 1) : originalPath;

        String newFile = messageHeader + System.currentTimeMillis() + separator + notLanguageCode;
        String newPath = resolveStoragePath(targetId, newFile, type, cacheType);
        return new Pair<>(newFile, newPath);
    }

    /**
     * Directories are skipped, so listings contain regular files only.
     */
    public static FileFilter fileFilter = (file) -> isRegularFile(file);

    public static Comparator<File> newestFirstComparator = (f1, f2) ->
            compareByLastModified(f1, f2);

    public static boolean isRegularFile(File file) {
        return file != null && file.isFile();
    }

    /**
     * The arguments are reversed inside Long.compare, which sorts newest files first.
     */
    public static int compareByLastModified(File f1, File f2) {
        return Long.compare(f2.lastModified(), f1.lastModified());
    }

    public static List<File> listCachedFiles(String targetId, StorageType type) {
        return listCachedFilesOfType(targetId, type, null);
    }

    /**
     * An empty target or a null type returns an empty immutable list instead of scanning storage.
     * A null messageCacheType lists the whole target-level directory.
     */
    public static List<File> listCachedFilesOfType(String targetId, StorageType type,
                                                   MessageCacheType messageCacheType) {
        if (TextUtils.isEmpty(targetId)) {
            return Collections.emptyList();
        }
        if (type == null) {
            return Collections.emptyList();
        }

        return FileUtil.listFiles(buildCachePath(targetId, type, messageCacheType),
                fileFilter, true, newestFirstComparator);
    }

    /**
     * This is a substring test on the target-level directory, not a prefix test, and an empty path
     * counts as not cached.
     */
    public static boolean isInCache(String targetId, String filePath, StorageType type) {
        String cachePath = buildCachePath(targetId, type, null);
        return !TextUtils.isEmpty(filePath) && filePath.contains(cachePath);
    }

    public static void deleteMessageFiles(String targetId, MsgBean msg, IMCore core) {
        // Only messages sent by this user have their local files cleaned.
        if (msg == null || !msg.isMeSend()) {
            return;
        }
        switch (msg.getMessageType()) {
            case 1:
                if (isInCache(targetId, msg.getLocalFilePath(), TYPE_IMAGE)) {
                    deleteFile(msg.getLocalFilePath());
                }
                if (isInCache(targetId, msg.getLocalFileThumbPath(), TYPE_IMAGE)) {
                    deleteFile(msg.getLocalFileThumbPath());
                }
                break;
            case 2:
                if (isInCache(targetId, msg.getLocalFilePath(), TYPE_VIDEO)) {
                    deleteFile(msg.getLocalFilePath());
                }
                if (isInCache(targetId, msg.getLocalFileThumbPath(), TYPE_VIDEO)) {
                    deleteFile(msg.getLocalFileThumbPath());
                }
                break;
            // For type 4 the local file is deleted without checking whether it lies in the cache.
            case 4:
                deleteFile(msg.getLocalFilePath());
                break;
            case 5:
                if (isInCache(targetId, msg.getLocalFilePath(), TYPE_FILE)) {
                    deleteFile(msg.getLocalFilePath());
                }
                break;
            // Other types return before any path is cleared, so their bean and database rows stay
            // as they are.
            default:
                return;
        }

        msg.setLocalFilePath("");
        msg.setLocalFileThumbPath("");
        //update db
        core.getDbManager().getMsgDao().updateLocalFilePath(targetId, msg.getClientSeq(), "");
        core.getDbManager().getMsgDao().updateLocalFileThumbPath(targetId, msg.getClientSeq(), "");
    }

    // ---- other names that MessageManager uses ----

    public static void cacheImageMessage(String targetId, String messageHeader, MsgBean msg, IMCore core) {
        cacheSendImage(targetId, messageHeader, msg, core);
    }

    public static void cacheVoiceMessage(String targetId, String messageHeader, MsgBean msg, IMCore core) {
        cacheSendVoice(targetId, messageHeader, msg, core);
    }

    public static void cacheVideoMessage(String targetId, String messageHeader, MsgBean msg, IMCore core) {
        cacheSendVideo(targetId, messageHeader, msg, core);
    }

    public static void cacheFileMessage(String targetId, String messageHeader, MsgBean msg, IMCore core) {
        cacheSendFile(targetId, messageHeader, msg, core);
    }

    public static void clearCache(String targetId) {
        deleteAllAttachments(targetId);
    }

    /**
     * Delegates to createPairFromSource, so the title's leading segment is always stripped, unlike
     * createUniquePair.
     */
    public static Pair<String, String> getCachePath(String targetId, String messageHeader, String title, StorageType type,
                                                    MessageCacheType cacheType) {
        return createPairFromSource(targetId, messageHeader, title, type, cacheType);
    }
}
