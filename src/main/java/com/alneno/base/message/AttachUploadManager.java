/*
 * Uploads media attached to outgoing chat messages one file at a time and turns each finished
 * upload into a message ready to send. startUpload records the message under its clientSeq and
 * queues UploadTask objects. A loop on a pooled thread takes each task, starts the upload through
 * UploadManager and waits on a CountDownLatch until an UploadListener callback releases it.
 * Callback keys are split at a separator, so suffixed cover keys map back to the same clientSeq.
 * When the main file succeeds, the updated message goes to the PreprocessingCallback; on failure
 * or cancel the message is marked failed and reported to OIM.
 */
package com.alneno.base.message;

import android.text.TextUtils;
import android.util.ArrayMap;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;
import com.drasano.RecordHelper;
import com.drasano.code.ErrorCodeBuilder;
import com.luck.picture.lib.config.PictureMimeType;
import com.owen.im.OIM;
import com.owen.im.internal.cache.file.FileUtil;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.listener.PreprocessingCallback;
import com.alneno.base.oss.UploadException;
import com.alneno.base.oss.UploadListener;
import com.alneno.base.oss.UploadManager;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.MessageTempEntity;
import com.alneno.jimsdk.jetim.callback.interfaces.OnMessageUploadListener;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgFileContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgImageContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVideoContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgVoiceContent;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Singleton registered as an UploadManager listener. Callbacks whose key does not map to a message
 * in messageMap change nothing, though onSuccess, onFailure and onCancel still release the latch.
 */
public class AttachUploadManager implements UploadListener {

    //上传任务队列
    public BlockingQueue<UploadTask> taskQueue = new LinkedBlockingQueue<>();

    /**
     * Latch for the upload in flight. performUpload replaces it with a fresh count of 1 before
     * each upload, and any terminal callback counts it down, which lets the loop move on to the
     * next task.
     */
    public CountDownLatch uploadLatch;

    /**
     * Two threads for the two jobs submitted in the constructor, runUploadLoop and
     * uploadProductThread; runUploadLoop keeps its thread until it is interrupted.
     */
    public ExecutorService uploadExecutor;

    public UploadProductThread uploadProductThread;
    // key 为消息的 clientSeq
    public Map<String, MessageModel> messageMap = new ConcurrentHashMap<>();

    /**
     * Listeners keyed by chat id, because onProgress looks them up with getChatId; a second
     * addListener for the same chat replaces the first.
     */
    public ArrayMap<String, OnMessageUploadListener> listenerMap;

    /**
     * A single slot that each accepted startUpload call overwrites, so every later main-file
     * success goes to the callback passed most recently.
     */
    public PreprocessingCallback preprocessingCallback;

    /**
     * Time of the last progress notification. It is reset to 0 for each upload so the first
     * progress callback always passes the 500 ms check.
     */
    public long lastProgressTime;

    //私有构造方法，防止外部通过new的方式创建对象而导致单例失效
    private AttachUploadManager() {
        uploadExecutor = Executors.newFixedThreadPool(2);
        listenerMap = new ArrayMap<>();
        // The loop starts before uploadProductThread exists, but it only blocks in taskQueue.take
        // until a task arrives.
        startUploadLoop();

        // Built around the same taskQueue that runUploadLoop drains; enqueueUpload passes tasks
        // through it.
        uploadProductThread = new UploadProductThread(taskQueue);
        uploadExecutor.execute(uploadProductThread);
        // 接收上传回调
        UploadManager.getInstance().addListener(this);
    }

    /**
     * INSTANCE, and with it the constructor's threads, is created when getInstance first touches
     * this class, and JVM class initialisation makes that happen once.
     */
    public static class InstanceHolder {
        public static final AttachUploadManager INSTANCE = new AttachUploadManager();
    }

    public static AttachUploadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 上传失败的回调
     */
    @Override
    public void onFailure(String key, Exception throwable) {
        Logger.logInfo(StringScrambler.scramble("").intern() + throwable.getMessage());
        // The part before the separator is the clientSeq. A key without the separator splits into
        // just itself, so plain keys and suffixed keys resolve to the same message.
        String clientSeqStr = key.split(StringScrambler.scramble("").intern())[0];
        MessageModel messageModel = messageMap.remove(clientSeqStr);
        // Released so the loop can go on. Removing the model first makes a still-queued task for
        // the same message, such as the video after its cover, return early in performUpload.
        releaseUploadLatch();
        if (messageModel != null) {
            handleUploadError(messageModel, throwable);
        }
    }

    //进度回调
    @Override
    public void onProgress(String key, long total, long current) {
        Logger.logInfo(StringScrambler.scramble("").intern() + total + StringScrambler.scramble("").intern() + current);
        String clientSeqStr = key.split(StringScrambler.scramble("").intern())[0];
        MessageModel messageModel = messageMap.get(clientSeqStr);
        if (messageModel == null) return;

        // Float division avoids integer truncation: current 512 of total 2048 gives 0.25 * 100 =
        // 25. A total of 0 gives NaN when current is also 0, which casts to 0, and otherwise
        // Infinity, which casts to Integer.MAX_VALUE.
        int percent = (int) ((float) current / total * 100.0F);
        // Stored on every callback, even when the listener is not notified, so the model holds the
        // latest percentage.
        messageModel.setProgress(percent);
        long now = System.currentTimeMillis();
        //时间差大于500毫秒再去执行操作,有效减少ui操作次数
        if (now - lastProgressTime >= 500) {
            lastProgressTime = now;
            OnMessageUploadListener listener = getListener(messageModel.getChatId());
            if (listener != null) {
                listener.onUploadProgress(messageModel);
            }
        }
    }

    /**
     * 当上传成功的时候回调这里的逻辑
     */
    @Override
    public void onSuccess(String key, UploadResult uploadResult) {
        String clientSeqStr = key.split(StringScrambler.scramble("").intern())[0];
        MessageModel messageModel = messageMap.get(clientSeqStr);
        // Unknown key: the latch is still released so the loop is not left waiting.
        if (messageModel == null) {
            releaseUploadLatch();
            return;
        }
        // Suffixed keys belong to auxiliary files; the model stays in messageMap so the main
        // upload queued after it can still find it.
        if (key.endsWith(StringScrambler.scramble("").intern())) {
            // 图片缩略图
            releaseUploadLatch();
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + key);
            ((MsgImageContent) messageModel.getMessageTypeBaseModel()).setThumbPath(uploadResult.getUrl());
        } else if (key.endsWith(StringScrambler.scramble("").intern())) {
            // 视频封面
            releaseUploadLatch();
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern() + key + StringScrambler.scramble("").intern() + uploadResult.getUrl());
            ((MsgVideoContent) messageModel.getMessageTypeBaseModel()).setThumbOriginPath(uploadResult.getUrl());
        } else {
            // Removed before the latch is released so the next task cannot see this message. A
            // null result means another callback already removed it, and then nothing is delivered
            // a second time.
            MessageModel removedModel = messageMap.remove(clientSeqStr);
            releaseUploadLatch();
            if (removedModel == null) {
                return;
            }

            applyUploadResult(removedModel, uploadResult);
            MsgBean messageBean = OIMMsgBeanConverterUtils.toMsgBean(removedModel);

            // Read into a local once, so a concurrent startUpload replacing the field cannot
            // change the callback between the null check and the call.
            PreprocessingCallback callback = preprocessingCallback;
            if (callback != null) {
                callback.onPreprocessed(messageBean);
            }

        }
    }

    /**
     * Handled like a failure: the model is removed, the latch released and the message marked
     * failed with an IllegalStateException as the cause.
     */
    @Override
    public void onCancel(String key) {
        Logger.logInfo(StringScrambler.scramble("").intern());
        String clientSeqStr = key.split(StringScrambler.scramble("").intern())[0];
        MessageModel messageModel = messageMap.remove(clientSeqStr);
        releaseUploadLatch();
        if (messageModel != null) {
            handleUploadError(messageModel, new IllegalStateException(StringScrambler.scramble("").intern()));
        }
    }

    /**
     * Reports the failure first and then marks the message failed. The report is sent even when
     * model is null; only the later steps need a model.
     */
    public final void handleUploadError(MessageModel model, Exception error) {
        ErrorCodeBuilder builder = ErrorCodeBuilder.create();
        builder.withModule(StringScrambler.scramble("").intern());

        if (model != null) {
            // Sub-module chosen by message type: 1, 2, 5 and 4 each get their own label, and any
            // other type, including 3, gets an empty one.
            if (model.getMessageType() == 1) {
                builder.withMediaSubModule(StringScrambler.scramble("").intern());
            } else if (model.getMessageType() == 2) {
                builder.withMediaSubModule(StringScrambler.scramble("").intern());
            } else if (model.getMessageType() == 5) {
                builder.withMediaSubModule(StringScrambler.scramble("").intern());
            }else if(model.getMessageType() == 4){
                builder.withMediaSubModule(StringScrambler.scramble("").intern());
            } else {
                builder.withMediaSubModule("");
            }
        }

        // Only UploadException carries a media error type. Other errors, such as the one built in
        // onCancel, get an empty type here and leave the failure reason unchanged below.
        boolean isUploadException = error instanceof UploadException;
        if (isUploadException) {
            builder.withMediaErrorType(((UploadException) error).getMediaErrorType());
        } else {
            builder.withMediaErrorType("");
        }

        String sessionId = model == null ? null : model.getChatId();
        RecordHelper.getInstance()
                .reportTcpWithTag(
                        sessionId,
                        model,
                        StringScrambler.scramble("").intern(),
                        builder.build(),
                        error
                );

        if (model == null) {
            return;
        }

        if (isUploadException) {
            model.setSendFailureReason(6);  // 文件上传失败
        }
        Logger.logInfo(String.format(StringScrambler.scramble("").intern(), model));
        // Set before the conversion below, so the MsgBean passed to onSendFailed carries these
        // statuses.
        model.setUploadFileStatus(-1);
        model.setMsgStatus(3);

        // Deletes the temp record that enqueueUpload inserted for the same chatId and clientSeq.
        DbManager.getInstance().getMessageTempManager().delete(new MessageTempEntity(model.getChatId(), model.getClientSeq()));

        MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(model);
        OIM.getInstance().getMessageManager().onSendFailed(msgBean, error);
    }

    public void addListener(String key, OnMessageUploadListener listener) {
        listenerMap.put(key, listener);
    }

    public void removeListener(String key) {
        listenerMap.remove(key);
    }

    public OnMessageUploadListener getListener(String key) {
        return listenerMap.get(key);
    }

    /**
     * 执行上传任务
     *
     * @param task 任务
     */
    public final void performUpload(UploadTask task) {
        // Reset so the first progress callback of this upload is shown at once.
        lastProgressTime = 0L;
        // 获取 clientSeq，去掉 key 的后缀
        String key = task.getKey().split(StringScrambler.scramble("").intern())[0];
        // 查找对应的消息模型
        MessageModel messageModel = messageMap.get(key);
        // 如果消息模型不存在，直接返回
        if (messageModel == null) return;
        // 创建一个上传锁
        uploadLatch = new CountDownLatch(1);
        // 执行上传
        UploadManager.getInstance().upload(task.getFilePath(), task.getType(), task.getKey());
        // 上传latch不为空
        if (uploadLatch != null) {
            // 等待上传完成
            try {
                // Blocks the loop thread until onSuccess, onFailure or onCancel releases the
                // latch. After an interrupt the flag is restored, so the next taskQueue.take
                // throws and the loop stops.
                uploadLatch.await();
            } catch (InterruptedException e) {
                // 上传中断
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * 启动上传管理循环，上传任务将从上传队列中获取
     */
    public final void startUploadLoop() {
        //开启异步线程
        uploadExecutor.execute(this::runUploadLoop);
    }

    /**
     * Runs until interrupted. Each path is resolved just before upload, so queued tasks hold the
     * paths as startUpload gave them.
     */
    public final void runUploadLoop() {
        while (true) {
            try {
                UploadTask uploadTask = taskQueue.take();
                // 需要时先转换文件路径
                if (FileUtil.shouldResolve(uploadTask.getFilePath())) {
                    uploadTask.setFilePath(FileUtil.resolvePath(uploadTask.getFilePath()));
                }

                performUpload(uploadTask);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    /**
     * Counting down a latch already at zero has no effect, so extra callbacks for one upload
     * change nothing.
     */
    public final void releaseUploadLatch() {
        if (uploadLatch != null) {
            uploadLatch.countDown();
        }
    }

    /**
     * 记录临时消息并入队上传任务
     */
    public final void enqueueUpload(UploadTask task) {
        // A null task, or a task without a model, is dropped without recording anything.
        if (task == null) {
            return;
        }
        MessageModel messageModel = task.getMessageModel();
        if (messageModel == null) {
            return;
        }
        // Recorded before queuing; handleUploadError deletes this record. For a video message the
        // insert runs twice with the same chatId and clientSeq, once for the cover and once for
        // the video.
        DbManager.getInstance()
                .getMessageTempManager()
                .insert(new MessageTempEntity(messageModel.getChatId(), messageModel.getClientSeq()));
        uploadProductThread.enqueue(task);
    }

    /**
     * Sets status 1 and progress 100, then stores the URL in the content field for the message's
     * type. Type 3 matches none of the branches, so its content is not updated here.
     */
    public final void applyUploadResult(MessageModel messageModel, UploadResult uploadResult) {
        String fileUrl = uploadResult.getUrl();
        messageModel.setUploadFileStatus(1);
        messageModel.setProgress(100);
        if (messageModel.getMessageType() == 1) {
            MsgImageContent imageContent =
                    (MsgImageContent) messageModel.getMessageTypeBaseModel();
            // For a GIF URL the thumbnail always becomes the uploaded file. Otherwise a thumbnail
            // set earlier, for example by the thumbnail branch of onSuccess, is kept, and only an
            // empty one is filled.
            if (PictureMimeType.isUrlHasGif(fileUrl)) {
                imageContent.setThumbPath(fileUrl);
            }
            if (TextUtils.isEmpty(imageContent.getThumbPath())) {
                imageContent.setThumbPath(fileUrl);
            }
            imageContent.setOriginPath(fileUrl);
        }
        if (messageModel.getMessageType() == 2) {
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + fileUrl);
            MsgVideoContent videoContent =
                    (MsgVideoContent) messageModel.getMessageTypeBaseModel();
            videoContent.setVideoOriginPath(fileUrl);
        }
        if (messageModel.getMessageType() == 4) {
            MsgVoiceContent voiceContent =
                    (MsgVoiceContent) messageModel.getMessageTypeBaseModel();
            voiceContent.setOriginPath(fileUrl);
        }
        if (messageModel.getMessageType() == 5) {
            MsgFileContent fileContent =
                    (MsgFileContent) messageModel.getMessageTypeBaseModel();
            fileContent.setOriginPath(fileUrl);
        }
    }

    /**
     * 开始上传流程
     */
    public void startUpload(final MessageModel messageModel, PreprocessingCallback preprocessingCallback) {
        // A null message, or a type outside 1 to 5, returns before anything is stored, so the
        // previous preprocessingCallback stays in place.
        if (messageModel == null) {
            return;
        }
        int messageType = messageModel.getMessageType();

        if (messageType != 5
                && messageType != 3
                && messageType != 1
                && messageType != 2
                && messageType != 4) {
            return;
        }

        this.preprocessingCallback = preprocessingCallback;

        String localFilePath = messageModel.getMessageTypeBaseModel().getLocalFilePath();
        // This string is both the messageMap key and the base of every upload key for this
        // message.
        String clientseq = messageModel.getClientSeq() + "";
        // Stored before queuing so performUpload can find the model; a repeated clientSeq replaces
        // the earlier model.
        messageMap.put(clientseq, messageModel);

        // 1 图片, 2 视频, 4 语音, 5 文件
        switch (messageType) {
            case 1:
            // Types 1 and 3 upload a single file with upload type 4 under the bare clientSeq key.
            case 3: {
                enqueueUpload(new UploadTask(localFilePath, 4, clientseq, messageModel));
                return;
            }

            case 2: {
                //这里先上传封面
                MsgVideoContent videoContent = (MsgVideoContent) messageModel.getMessageTypeBaseModel();
                String thumbLocalPath = videoContent.getThumbLocalPath();
                // The suffixed key makes onSuccess take the cover branch and leave the model in
                // the map; this task is queued before the video task.
                String videoPicKey = clientseq + StringScrambler.scramble("").intern();
                UploadTask videoPicTask = new UploadTask(thumbLocalPath, 4, videoPicKey, messageModel);
                enqueueUpload(videoPicTask);
                // 视频最后上传，其成功回调完成整条消息
                UploadTask videoTask = new UploadTask(localFilePath, 5, clientseq, messageModel);
                enqueueUpload(videoTask);
                return;
            }
            // Voice uses upload type 6; the file case below uses 7.
            case 4: {
                enqueueUpload(new UploadTask(localFilePath, 6, clientseq, messageModel));
                return;
            }
            case 5: {
                enqueueUpload(new UploadTask(localFilePath, 7, clientseq, messageModel));
                return;
            }
            default:
        }

    }

}
