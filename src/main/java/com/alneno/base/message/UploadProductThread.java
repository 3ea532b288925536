/*
 * Feeds upload tasks into a shared upload queue from its own thread. enqueue adds tasks to
 * pendingTasks; run takes them one at a time and, for image messages, waits for the thumbnail
 * callback before dispatching the original, so a thumbnail task enters uploadQueue ahead of its
 * image. thumbnailLatch is shared between the run loop and that callback.
 */
package com.alneno.base.message;

import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.Utils;
import com.alneno.mediapick.ImageThumbnails;
import com.alneno.jimsdk.jetim.model.content.chat.MsgImageContent;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadProductThread implements Runnable {
    public BlockingQueue pendingTasks = new LinkedBlockingQueue();
    public BlockingQueue uploadQueue;
    public CountDownLatch thumbnailLatch;

    public UploadProductThread(BlockingQueue uploadQueue) {
        this.uploadQueue = uploadQueue;
    }

    public void enqueue(UploadTask uploadTask) {
        // Null tasks are dropped; if interrupted while waiting, the task is dropped and the
        // interrupt flag restored.
        if (uploadTask == null) {
            return;
        }
        try {
            this.pendingTasks.put(uploadTask);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    public final void dispatchTask(UploadTask uploadTask) {
        if (uploadTask == null) {
            return;
        }
        Object[] args = new Object[]{uploadTask.getLocalPath(), uploadTask.getUploadKey(), uploadTask.getFileName(),
                Thread.currentThread().getName()};
        String format = String.format(StringScrambler.scramble("").intern(), args);
        Log.d(StringScrambler.scramble("").intern(), format);
        try {
            this.uploadQueue.put(uploadTask);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    public final void onThumbnailGenerated(UploadTask uploadTask, String absolutePath, String thumbPath) {
        try {
            if (!TextUtils.isEmpty(thumbPath)) {
                // The thumbnail task reuses the upload key and message, with a suffix appended to
                // the file name.
                UploadTask thumbUploadTask = new UploadTask(thumbPath, uploadTask.getUploadKey(),
                        uploadTask.getFileName() + StringScrambler.scramble("").intern(), uploadTask.getMessage());
                this.dispatchTask(thumbUploadTask);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Counted down in finally so run resumes even when the path is empty or building the
            // task throws.
            if (null != this.thumbnailLatch) {
                this.thumbnailLatch.countDown();
            }
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                UploadTask uploadTask = (UploadTask) this.pendingTasks.take();
                // Reset for each task so a non-image task never waits on an old latch.
                this.thumbnailLatch = null;
                if (uploadTask.getMessage().getMessageTypeBaseModel() instanceof MsgImageContent) {
                    this.thumbnailLatch = new CountDownLatch(1);
                    ImageThumbnails.generateThumbnail(Utils.getApp(), new File(uploadTask.getLocalPath()),
                            (absolutePath, thumbPath) -> {
                                this.onThumbnailGenerated(uploadTask, absolutePath, thumbPath);
                            });
                }
                if (null != this.thumbnailLatch) {
                    // Waits until onThumbnailGenerated counts down.
                    this.thumbnailLatch.await();
                }
                this.dispatchTask(uploadTask);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
