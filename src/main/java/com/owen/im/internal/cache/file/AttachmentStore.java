/*
 * Static helpers that copy, create and delete files and directory trees on local storage. copyFile
 * calls createFile to prepare the target, then streams bytes between NIO channels taken from
 * Sentry-instrumented file streams. deleteFile and deleteDirectoryContents first move their target
 * with renameForDeletion and fall back to the original path when that rename fails. No state is
 * kept between calls.
 */
package com.owen.im.internal.cache.file;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class AttachmentStore {

    /**
     * 复制文件
     *
     * @return -1 复制失败
     */
    public static long copyFile(String fromFile, String toFile) {
        // A null or empty path on either side fails with -1 before the file system is touched.
        if (TextUtils.isEmpty(fromFile) || TextUtils.isEmpty(toFile)) {
            return -1;
        }
        File oldFile = new File(fromFile);
        if (!oldFile.exists()) {
            return -1;
        }

        // Copying a path onto itself copies nothing and reports the current length; opening that
        // same path with FileOutputStream would truncate the source before it could be read.
        if(fromFile.equals(toFile)) {
            return oldFile.length();
        }

        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            // Both streams go through Sentry's factories so the file I/O is recorded, and the
            // channels are taken from the wrapped streams.
            inputChannel = SentryFileInputStream.Factory.create(new FileInputStream(oldFile), oldFile).getChannel();
            File newFile = createFile(toFile);
            outputChannel = SentryFileOutputStream.Factory.create(new FileOutputStream(newFile), newFile).getChannel();
            // The 4096-byte direct buffer is reused: flip exposes what was just read for writing,
            // and clear readies it for the next read. A 10,000-byte file takes reads of 4096, 4096
            // and 1808 bytes.
            ByteBuffer buffer = ByteBuffer.allocateDirect(4096);
            while (inputChannel.read(buffer) != -1) {
                buffer.flip();
                outputChannel.write(buffer);
                buffer.clear();
            }
            // The result is the source's length, not a count of bytes written.
            return oldFile.length();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both channels are closed whether the copy succeeded or threw.
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception was caught above.
        return -1;
    }

    /**
     * Creates missing parent directories, then an empty file. An existing file is kept as it is,
     * because createNewFile returns false rather than throwing. Returns null for an empty path, or
     * on IOException after removing whatever exists at that path.
     */
    public static File createFile(String localFile) {
        if (TextUtils.isEmpty(localFile)) {
            return null;
        }

        File file = new File(localFile);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            if (file.exists()) {
                file.delete();
            }
            return null;
        }
        return file;
    }

    public static boolean deleteFile(String localFile) {
        if (TextUtils.isEmpty(localFile)) {
            return false;
        }
        File f = new File(localFile);
        // The file is renamed first and the renamed file is deleted; if the rename fails, the
        // original is deleted instead.
        if (f.exists()) {
            f = renameForDeletion(f);
            return f.delete();
        }
        return false;
    }

    public static boolean deleteDirectory(String fileOrDirectory) {
        return deleteDirectoryContents(fileOrDirectory, true);
    }

    /**
     * Only the top-level target can be renamed, since recursive calls pass false and children are
     * deleted in place. deleteSuccess is cleared only when a direct child file fails to delete;
     * the result of a nested directory's call is not used. A missing path returns false, and a
     * plain file lists no children and is deleted directly.
     */
    public static boolean deleteDirectoryContents(String fileOrDirectory,
                                                  boolean renameDirectory) {
        File file = new File(fileOrDirectory);
        boolean deleteSuccess = false;
        if (file.exists()) {
            if (renameDirectory) {
                file = renameForDeletion(file);
            }
            File[] files = file.listFiles();
            deleteSuccess = true;
            if (files != null) {
                for (File child : files) {
                    if (child.isDirectory()) {
                        deleteDirectoryContents(child.getPath(), false);
                    } else {
                        if (!child.delete()) {
                            deleteSuccess = false;
                        }
                    }
                }
            }
        }
        if (deleteSuccess) {
            file.delete();
        }
        return deleteSuccess;
    }

    public static File renameForDeletion(File file) {
        // The new name joins the parent path, a scrambled string, the current millisecond time and
        // another scrambled string. If the time is 12345, the result is parent + s1 + "12345" +
        // s2.
        final String newName = file.getParent() +
                StringScrambler.scramble("").intern() + System.currentTimeMillis() + StringScrambler.scramble("").intern();
        File removedNameFile = new File(newName);
        if (file.renameTo(removedNameFile)) {
            return removedNameFile;
        } else {
            return file;
        }
    }
}
